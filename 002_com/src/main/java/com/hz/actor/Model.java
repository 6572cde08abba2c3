package com.hz.actor;

import com.hz.common.Tool;
import com.hz.main.GameWorld;
import com.hz.net.Message;
import com.hz.sprite.GameSprite;
import com.hz.string.PowerString;
import com.hz.ui.UIHandler;

import javax.microedition.lcdui.Graphics;

/** Base of every actor on the map: NPCs, monsters, players, pets and mercenaries. */
public class Model {
	/** Model types, as getType() returns them. */
	public static final byte TYPE_NPC = 1;
	public static final byte TYPE_MONSTER = 2;
	public static final byte TYPE_PLAYER = 3;
	public static final byte TYPE_PET = 4;
	public static final byte TYPE_MERCENARY = 5;
	public static final byte TYPE_OTHER_PET = 7;

	/** One map tile is GRID pixels wide and high; pixel positions are tile centres. */
	public static final int GRID = 24;

	/** Money types passed to getMoneyText and as get() ids. */
	public static final int MONEY1 = 11;
	public static final int MONEY2 = 12;
	public static final int MONEY3 = 13;


	/** Highest VIP level the account has reached this session. */
	public static int maxVIP = -1;

	public int id;
	public String name;
	public short level;
	public String info;
	/** Note the local player keeps about this player in a relation list. */
	public String remark;
	public int icon1;
	public int icon2;
	public int icon3;
	public byte job;
	public byte sex;
	public byte race;
	public byte model;

	public int hp;
	public int mp;
	public int hpMax;
	public int mpMax;
	public int exp;
	public int expMax;
	public int sp;
	public short cp;
	public short str;
	public short con;
	public short agi;
	public short ilt;
	public short wis;
	public int money1;
	public int money2;
	public int money3;

	public int speed;
	public int atkMin;
	public int atkMax;
	public byte atk_time;
	public int dodge;
	public int atk_str;
	public int atk_agi;
	public int atk_magic;
	public int def_str;
	public int def_agi;
	public int def_magic;
	public int hitrate;
	public int hitMagic;
	public int critical;
	public int wil;
	public int tough;
	public int block;
	public int brkArmor;
	public int insight;
	public int def_field;
	public int back;
	public int magic_back;
	public int life_absorption;
	public int mana_absorption;
	public int magic_penetration;

	public byte vipLevel;
	public byte vipLevel2;

	/** Stall state: open or not, its name and type (0 goods, 1 enchanting). */
	public boolean shopMode;
	public String shopName;
	public byte shopType;

	public GameSprite playerSprite;
	/** Battle text bubble shown above the model. */
	public com.hz.core.MessageFrame dialogAIFrame;

	protected byte type;
	protected int px;
	protected int py;
	/** Tile the model is walking to; -1 when it stands. */
	protected int targetGx = -1;
	protected int targetGy = -1;
	/** Pixels moved per frame while walking. */
	protected int moveStep = 4;

	/** Bits for data already loaded or UI state (16 mercenary data, 32 pet details, 64 ...). */
	private int tabStatus;
	/** Bits describing list state (1 online, 4 deletion pending, ...). */
	private int statusBit;

	protected Model pet;
	/** The model whose pet this one is; null for a model standing on its own. */
	protected Model followMaster;

	public Model() {
		this.type = TYPE_PLAYER;
	}

	public Model(byte type) {
		this.type = type;
	}

	/** A player known only by id and name (a chat sender, a list entry). */
	public Model(int id, String name) {
		this();
		this.id = id;
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name == null ? "" : name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = (short) level;
	}

	public byte getType() {
		return type;
	}

	public void setType(byte type) {
		this.type = type;
	}

	public boolean isPlayerType() {
		return type == TYPE_PLAYER;
	}

	public byte getJob() {
		return job;
	}

	public byte getSex() {
		return sex;
	}

	public byte getRace() {
		return race;
	}

	public byte getModel() {
		return model;
	}

	public String getInfo() {
		return info == null ? "" : info;
	}

	public void setIcon1(int icon) {
		this.icon1 = icon;
	}

	public void setIcon2(int icon) {
		this.icon2 = icon;
	}

	public void setIcon3(int icon) {
		this.icon3 = icon;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setJob(byte job) {
		this.job = job;
	}

	public byte getVipLevel() {
		return vipLevel;
	}

	public byte getVipLevel2() {
		return vipLevel2;
	}

	public void setVipLevel2(byte level) {
		this.vipLevel2 = level;
	}

	/** The id shown to users and used as a mail recipient. */
	public String getClientUid(boolean brackets) {
		String uid = String.valueOf(id);
		if (brackets) {
			return new StringBuffer("(ID:").append(uid).append(")").toString();
		}
		return uid;
	}

	public int getPx() {
		return px;
	}

	public int getPy() {
		return py;
	}

	public int getGx() {
		return px / GRID;
	}

	public int getGy() {
		return py / GRID;
	}

	/** Places the model at pixel position (x, y) and stops any walk. */
	public void setPos(int x, int y) {
		this.px = x;
		this.py = y;
		this.targetGx = -1;
		this.targetGy = -1;
	}

	/** Places the model at the centre of tile (gx, gy). */
	public void setPosition(int gx, int gy) {
		setPos(gx * GRID + GRID / 2, gy * GRID + GRID / 2);
	}

	/** Starts walking in a straight line to the centre of tile (gx, gy). */
	public void moveTo(int gx, int gy) {
		this.targetGx = gx;
		this.targetGy = gy;
	}

	public boolean isMoving() {
		return targetGx >= 0 && targetGy >= 0;
	}

	public void stopMove() {
		this.targetGx = -1;
		this.targetGy = -1;
	}

	/** One frame of walking. */
	public boolean updateMove() {
		if (!isMoving()) {
			return false;
		}
		int tx = targetGx * GRID + GRID / 2;
		int ty = targetGy * GRID + GRID / 2;
		int dx = tx - px;
		int dy = ty - py;
		if (dx != 0) {
			int step = Math.min(moveStep, Math.abs(dx));
			px += dx > 0 ? step : -step;
		} else if (dy != 0) {
			int step = Math.min(moveStep, Math.abs(dy));
			py += dy > 0 ? step : -step;
		}
		if (px == tx && py == ty) {
			stopMove();
			return false;
		}
		return true;
	}

	public GameSprite getPlayerSprite() {
		return playerSprite;
	}

	public void setPlayerSprite(GameSprite sprite) {
		this.playerSprite = sprite;
	}

	/** Builds the sprite for this model from its look: icon1 is the body animation. */
	public GameSprite createSprite(boolean world) {
		if (icon1 <= 0) {
			return null;
		}
		return GameSprite.createSprite(icon1);
	}

	/** Rebuilds the map sprite after the look has changed. */
	public void refreshWorldSprite() {
		setPlayerSprite(createSprite(true));
	}

	/**
	 * Draws the model with its feet at its pixel position shifted by (offX, offY), then its name
	 * above the sprite. Models without a sprite show a small marker.
	 */
	public void draw(Graphics g, int offX, int offY) {
		int x = px + offX;
		int y = py + offY;
		int top = y - GRID;
		GameSprite sprite = getPlayerSprite();
		if (sprite == null && icon1 > 0) {
			sprite = createSprite(true);
			setPlayerSprite(sprite);
		}
		if (sprite != null) {
			sprite.draw(g, x, y);
			top = y - sprite.getHeight();
		} else {
			g.setColor(getNameColor());
			g.fillArc(x - 6, y - 12, 12, 12, 0, 360);
		}
		drawName(g, x, top);
		if (dialogAIFrame != null) {
			// The bubble counts down its frames; it is dropped once logic() reports it finished.
			if (dialogAIFrame.logic()) {
				dialogAIFrame = null;
			} else {
				dialogAIFrame.doUpdate(x, top - 14, com.hz.core.MessageFrame.FRC_MIDDLE);
			}
		}
	}

	/** The colour of the name above the model, by type. */
	public int getNameColor() {
		switch (type) {
		case TYPE_NPC:
			return 0xffff00;
		case TYPE_MONSTER:
			return 0xff6040;
		case TYPE_PET:
		case TYPE_OTHER_PET:
		case TYPE_MERCENARY:
			return 0x9acaff;
		default:
			return 0xffffff;
		}
	}

	public void drawName(Graphics g, int centerX, int bottomY) {
		String text = getName();
		if (Tool.isNullText(text)) {
			return;
		}
		g.setColor(0);
		g.drawString(text, centerX + 1, bottomY + 1, Graphics.HCENTER | Graphics.BOTTOM);
		g.setColor(getNameColor());
		g.drawString(text, centerX, bottomY, Graphics.HCENTER | Graphics.BOTTOM);
	}

	public boolean isTabStatus(int bit) {
		return (tabStatus & bit) != 0;
	}

	public void setTabStatus(boolean on, int bit) {
		if (on) {
			tabStatus |= bit;
		} else {
			tabStatus &= ~bit;
		}
	}

	public boolean isStatusBit(int bit) {
		return (statusBit & bit) != 0;
	}

	public void setStatusBit(int bit) {
		statusBit |= bit;
	}

	public void clearStatusBit(int bit) {
		statusBit &= ~bit;
	}

	public Model getPet() {
		return pet;
	}

	/** Sets the pet (or a mercenary's companion); the pet then counts as a follower. */
	public void setPet(Model p) {
		if (this.pet != null && this.pet != p && this.pet.followMaster == this) {
			this.pet.followMaster = null;
		}
		this.pet = p;
		if (p != null) {
			p.followMaster = this;
		}
	}

	public boolean isFollower() {
		return followMaster != null;
	}

	public boolean isShopMode() {
		return shopMode;
	}

	public void setShopMode(boolean mode) {
		this.shopMode = mode;
		if (!mode) {
			this.shopName = null;
		}
	}

	public byte getShoptype() {
		return shopType;
	}

	public void setShoptype(byte type) {
		this.shopType = type;
	}

	/** Raw attribute by id. */
	public int get(int type) {
		switch (type) {
		case 0:
			return exp;
		case 1:
			return expMax;
		case 2:
			return hp;
		case 3:
			return mp;
		case 4:
			return cp;
		case 5:
			return sp;
		case 6:
			return str;
		case 7:
			return con;
		case 8:
			return agi;
		case 9:
			return ilt;
		case 10:
			return wis;
		case 11:
			return money1;
		case 12:
			return money2;
		case 13:
			return money3;
		case 29:
			return hpMax;
		case 30:
			return mpMax;
		case 31:
			return speed;
		case 33:
		case 73:
			return atkMin;
		case 34:
		case 74:
			return atkMax;
		case 35:
		case 77:
			return atk_time + 1;
		case 36:
			return atk_str;
		case 37:
			return atk_agi;
		case 38:
			return atk_magic;
		case 39:
			return def_str;
		case 40:
			return def_agi;
		case 41:
			return def_magic;
		case 42:
			return dodge;
		case 43:
			return hitrate;
		case 44:
			return hitMagic;
		case 45:
			return critical;
		case 48:
			return wil;
		case 49:
			return tough;
		case 51:
			return block;
		case 52:
			return brkArmor;
		case 53:
			return insight;
		case 54:
			return def_field;
		case 55:
			return back;
		case 56:
			return magic_back;
		case 57:
			return life_absorption;
		case 58:
			return mana_absorption;
		case 59:
			return magic_penetration;
		case 106:
			return level;
		default:
			return 0;
		}
	}

	/** Reads the short form that the map sends for any model. */
	public boolean fromBytesBase(Message msg) {
		int mid = msg.getInt();
		if (mid < 0) {
			return false;
		}
		this.id = mid;
		this.type = msg.getByte();
		this.name = msg.getString();
		this.level = msg.getShort();
		this.icon1 = msg.getInt();
		this.icon2 = msg.getInt();
		this.icon3 = msg.getInt();
		int gx = msg.getShort();
		int gy = msg.getShort();
		setPosition(gx, gy);
		return true;
	}

	/** Name of money type 11 (KNB), 12 (Lá) or 13 (Bạc); other types give "". */
	public static String getMoneyText(int moneyType) {
		switch (moneyType) {
		case MONEY1:
			return "KNB";
		case MONEY2:
			return "Lá";
		case MONEY3:
			return "Bạc";
		default:
			return "";
		}
	}

	/** The colour the money type is shown in. */
	public static int getMoneyColor(int moneyType) {
		switch (moneyType) {
		case MONEY1:
			return 0xffff00;
		case MONEY2:
			return 0x9acaff;
		default:
			return 0xc45712;
		}
	}

	public static boolean checkEnoughMoney(int m1, int m2, int m3) {
		return checkEnoughMoney(m1, m2, m3, true);
	}

	/** True when the local player holds at least the three amounts. */
	public static boolean checkEnoughMoney(int m1, int m2, int m3, boolean showMsg) {
		Model player = GameWorld.myPlayer;
		if (player == null) {
			return false;
		}
		StringBuffer sb = new StringBuffer();
		if (m1 > 0 && player.money1 < m1) {
			appendShort(sb, MONEY1, m1 - player.money1);
		}
		if (m2 > 0 && player.money2 < m2) {
			appendShort(sb, MONEY2, m2 - player.money2);
		}
		if (m3 > 0 && player.money3 < m3) {
			appendShort(sb, MONEY3, m3 - player.money3);
		}
		if (sb.length() == 0) {
			return true;
		}
		if (showMsg) {
			UIHandler.alertMessage("Không đủ tiền! Còn thiếu:\n" + sb.toString());
		}
		return false;
	}

	private static void appendShort(StringBuffer sb, int moneyType, int amount) {
		sb.append(PowerString.makeColorString(getMoneyText(moneyType) + " " + amount,
				getMoneyColor(moneyType)));
		sb.append("\n");
	}

	/** Replaces the local player's three money totals with the server's values. */
	public static void setPlayerMoney(int m1, int m2, int m3, StringBuffer sb) {
		Model player = GameWorld.myPlayer;
		if (player == null) {
			return;
		}
		if (sb != null) {
			appendChange(sb, MONEY1, m1 - player.money1);
			appendChange(sb, MONEY2, m2 - player.money2);
			appendChange(sb, MONEY3, m3 - player.money3);
		}
		player.money1 = m1;
		player.money2 = m2;
		player.money3 = m3;
	}

	private static void appendChange(StringBuffer sb, int moneyType, int change) {
		if (change == 0) {
			return;
		}
		sb.append(getMoneyText(moneyType)).append(" ");
		if (change > 0) {
			sb.append("+");
		}
		sb.append(change).append("\n");
	}

	/** Sets one money kind (11, 12 or 13) to an absolute amount. */
	public void setMoneyByType(int moneyType, int amount) {
		switch (moneyType) {
		case MONEY1:
			money1 = amount;
			break;
		case MONEY2:
			money2 = amount;
			break;
		case MONEY3:
			money3 = amount;
			break;
		}
	}
}
