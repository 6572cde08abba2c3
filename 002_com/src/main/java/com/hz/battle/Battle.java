package com.hz.battle;

import com.hz.actor.ListPlayer;
import com.hz.actor.Model;
import com.hz.actor.Monster;
import com.hz.actor.Player;
import com.hz.common.Tool;
import com.hz.core.Item;
import com.hz.core.MessageFrame;
import com.hz.core.Skill;
import com.hz.gui.GWidget;
import com.hz.main.GameWorld;
import com.hz.main.MjSpawnVisibility;
import com.hz.main.MsgHandler;
import com.hz.net.Message;
import com.hz.ui.UIHandler;
import com.hz.ui.UIListener;

import java.util.Random;
import java.util.Vector;

/** A fight between two sides of up to five models each (slots 0..4 and 5..9). */
public class Battle implements UIListener {
	public static final int MAX_POS = 10;
	public static final int SIDE_SIZE = 5;

	/** Results: the local player's side lost, won or ran away. */
	public static final byte RESULT_LOSE = 1;
	public static final byte RESULT_WIN = 2;
	public static final byte RESULT_ESCAPE = 3;

	/** The battle screen's type and its commands: attack, use the skill or item of a row, run away, auto-fight, stop it. */
	public static final int UI_BATTLE = 230;
	public static final int CMD_ATTACK = 1;
	public static final int CMD_USE = 6;
	public static final int CMD_ESCAPE = 4;
	public static final int CMD_AUTO = 5;
	public static final int CMD_STOP_AUTO = 11319;

	/** Frames between two rounds of auto-fight. */
	private static final int AUTO_FRAMES = 12;
	/** Round lines the screen keeps. */
	private static final int LOG_LINES = 8;

	/** The battle being fought; null outside battle. */
	public static Battle curBattle;

	private final Model[] models = new Model[MAX_POS];
	private final Random random = new Random();
	private final Vector lines = new Vector();
	public byte result;
	private int round;
	private int autoWait;
	private UIHandler ui;

	public static int sideOf(int pos) {
		return pos < SIDE_SIZE ? 0 : 1;
	}

	public Model getModel(int pos) {
		if (pos < 0 || pos >= MAX_POS) {
			return null;
		}
		return models[pos];
	}

	public void setModel(int pos, Model m) {
		if (pos >= 0 && pos < MAX_POS) {
			models[pos] = m;
		}
	}

	/** Side (0 or 1) of a model in this battle; -1 when it is not in it. */
	public int getSide(Model m) {
		for (int i = 0; i < MAX_POS; i++) {
			if (models[i] == m) {
				return sideOf(i);
			}
		}
		return -1;
	}

	/** A slot that holds a living model. */
	public boolean isValidPos(byte pos) {
		Model m = getModel(pos);
		return m != null && m.get(2) > 0;
	}

	public int nextRandom(int bound) {
		return (random.nextInt() >>> 1) % bound;
	}

	/** Starts a battle from the server's reply: battle id (int). */
	public static Battle startBattle(Message msg) {
		Battle b = new Battle();
		msg.getInt(); // battle id
		int n = msg.getByte();
		Player me = GameWorld.myPlayer;
		for (int i = 0; i < n; i++) {
			byte pos = msg.getByte();
			byte kind = msg.getByte();
			Model m;
			if (kind == Model.TYPE_PLAYER) {
				m = Player.fromBytesOtherPlayer(msg);
				ListPlayer seen = new ListPlayer();
				if (me != null && m != null && m.getId() == me.getId()) {
					m = me;
				} else if (ListPlayer.doSeePlayerMsg(m, seen)) {
					m = seen;
				}
			} else {
				m = Monster.fromBytes(msg);
			}
			int hp = msg.getInt();
			int mp = msg.getInt();
			if (m instanceof Monster) {
				readMonster((Monster) m, msg);
			}
			if (m != null) {
				m.hp = hp;
				m.mp = mp;
				b.setModel(pos, m);
			}
		}
		curBattle = b;
		b.ui = UIHandler.createBattleUI(b);
		for (int pos = 0; pos < MAX_POS; pos++) {
			if (b.models[pos] instanceof Monster) {
				Monster mo = (Monster) b.models[pos];
				Skill skill = mo.getSkillByAI(b, true);
				if (skill != null) {
					b.act(mo, skill, mo.getAttackTarget(b));
				}
				b.say(mo);
			}
		}
		UIHandler.updateDataToBattleUI(b.ui, b);
		return b;
	}

	/** A monster's battle block. */
	private static void readMonster(Monster mo, Message msg) {
		mo.escapeCond = msg.getByte();
		mo.escapeRate = msg.getByte();
		mo.rewardMoney = msg.getInt();
		mo.rewardExp = msg.getInt();
		mo.message = msg.getString();
		Vector skills = new Vector();
		int n = msg.getByte();
		for (int i = 0; i < n; i++) {
			skills.addElement(Skill.fromBytes(msg));
		}
		mo.skillList = skills;
		if (msg.getBoolean()) {
			mo.setAI(MonsterAI.fromBytes(msg, skills));
		}
	}

	/**
	 * One round: the local player's command (CMD_ATTACK, CMD_USE with a Skill or an Item, or
	 * CMD_ESCAPE), then each living monster acts by its AI.
	 */
	public void doRound(int cmd, Object arg) {
		Player me = GameWorld.myPlayer;
		if (result != 0 || me == null) {
			return;
		}
		Vector words = ui == null ? null : ui.getFrameContainer().topDrawVector;
		if (words != null) {
			words.removeAllElements();
		}
		if (cmd == CMD_USE && arg instanceof Skill) {
			Skill skill = (Skill) arg;
			if (!canPay(me, skill)) {
				line("Kh\u00F4ng \u0111\u1EE7 MP/HP cho " + skill.name);
				UIHandler.updateDataToBattleUI(ui, this);
				return;
			}
		} else if (cmd == CMD_USE && !useItem(me, (Item) arg)) {
			return;
		}
		round++;
		line("Hi\u1EC7p " + round);
		if (cmd == CMD_ESCAPE) {
			if (escape()) {
				result = RESULT_ESCAPE;
				end();
				return;
			}
			line(me.getName() + " ch\u1EA1y kh\u00F4ng tho\u00E1t!");
		} else if (cmd != CMD_USE || arg instanceof Skill) {
			act(me, (Skill) arg, firstAlive(1));
		}
		// then the player's allies (mercenaries, pet) and the other side, each at the side facing it
		for (int pos = 0; pos < MAX_POS && me.hp > 0; pos++) {
			if (models[pos] instanceof Monster && models[pos].get(2) > 0) {
				Monster mo = (Monster) models[pos];
				act(mo, mo.getSkillByAI(this, false), mo.getAttackTarget(this));
				say(mo);
			} else if (models[pos] != me && isValidPos((byte) pos)) {
				act(models[pos], null, firstAlive(1 - sideOf(pos)));      // a player fought in a duel attacks
			}
		}
		if (firstAlive(1) < 0) {
			result = RESULT_WIN;
		} else if (me.hp <= 0) {
			result = RESULT_LOSE;
		}
		if (result != 0) {
			end();
		} else {
			UIHandler.updateDataToBattleUI(ui, this);
		}
	}

	/** The first slot of side with a living model; -1 when the side has fallen. */
	private int firstAlive(int side) {
		for (int pos = side * SIDE_SIZE; pos < (side + 1) * SIDE_SIZE; pos++) {
			if (isValidPos((byte) pos)) {
				return pos;
			}
		}
		return -1;
	}

	private void act(Model atk, Skill skill, int pos) {
		Model target = getModel(pos);
		if (!(atk instanceof Player) || !(target instanceof Player)) {
			return;
		}
		Player a = (Player) atk;
		Player d = (Player) target;
		int damage = calc(1, a, d, skill);
		StringBuffer sb = new StringBuffer(a.getName());
		if (skill != null) {
			a.mp -= skill.useMP;
			a.hp -= skill.useHP;
			damage += calc(2, a, d, skill);
			sb.append(" d\u00F9ng ").append(skill.name);
		}
		if (nextRandom(100) < calc(14, a, d, skill) && nextRandom(100) >= calc(22, d, a, skill)) {
			damage *= 2;
			sb.append(" ch\u00ED m\u1EA1ng");
		}
		if (nextRandom(100) < calc(21, d, a, skill)) {
			damage /= 2;
			sb.append(", b\u1ECB \u0111\u1EE1");
		}
		d.hp = Math.max(0, d.hp - damage);
		line(sb.append(": ").append(d.getName()).append(" -").append(damage).append(" HP").toString());
	}

	/** The monster's battle words (checkBattleMsg) show above the sides until the next round. */
	private void say(Monster mo) {
		String words = mo.message;
		mo.checkBattleMsg();
		GWidget sides = ui == null ? null : ui.getGWidgetByEventType(8);
		if (words != null && mo.message == null && sides != null) {
			mo.dialogAIFrame.doUpdate(words, sides, false, MessageFrame.FRC_MIDDLE);
			ui.getFrameContainer().addTopDraw(mo.dialogAIFrame);
			line(mo.getName() + ": " + words);
		}
	}

	/** A living monster with an escape rule holds the player; else he gets away at the lowest escape chance. */
	private boolean escape() {
		int rate = 100;
		for (int pos = SIDE_SIZE; pos < MAX_POS; pos++) {
			if (models[pos] instanceof Monster && models[pos].get(2) > 0) {
				Monster mo = (Monster) models[pos];
				if (mo.escapeCond != 0) {
					line(mo.getName() + " kh\u00F4ng cho ch\u1EA1y!");
					return false;
				}
				rate = Math.min(rate, mo.escapeRate);
			}
		}
		return nextRandom(100) < rate;
	}

	/** A battle item: the hp and mp fought down so far reach the server, which uses the item on them. */
	private boolean useItem(Player me, Item item) {
		if (item == null || !item.isCanUse(Item.CAN_USE_BATTLE)) {
			return false;
		}
		if (GameWorld.doBattleEnd((byte) 0, me.hp, me.mp) == null) {
			return false;
		}
		if (!GameWorld.doWorldUseItemAction(me, item, true, null, null, 1, false)) {
			return false;
		}
		line(me.getName() + " d\u00F9ng " + item.name);
		return true;
	}

	/** A skill cast in battle: neither passive nor a formation. */
	public static boolean isBattleSkill(Skill skill) {
		return !skill.isPassive() && skill.type != Skill.TYPE_FORMATION;
	}

	/** The player has the MP and HP the skill costs. */
	private static boolean canPay(Player me, Skill skill) {
		return me.mp >= skill.useMP && me.hp > skill.useHP;
	}

	/** The active skill auto-fight casts: the first one the player can pay for; null to attack. */
	private Skill getAutoSkill(Player me) {
		for (int i = 0; me.skillList != null && i < me.skillList.size(); i++) {
			Skill skill = (Skill) me.skillList.elementAt(i);
			if (isBattleSkill(skill) && canPay(me, skill)) {
				return skill;
			}
		}
		return null;
	}

	/** Each frame: the battle screen comes back when another screen closed it. */
	public void logic() {
		if (ui != null && ui.isClosed()) {
			UIHandler.addUI(ui);
		}
		if (GameWorld.TAG_IS_AUTO_FIGHT_FLAG && UIHandler.getTopUI() == ui && ++autoWait >= AUTO_FRAMES) {
			autoWait = 0;
			Skill skill = getAutoSkill(GameWorld.myPlayer);
			doRound(skill != null ? CMD_USE : CMD_ATTACK, skill);
		}
	}

	/** The end, settled through the server. */
	private void end() {
		Player me = GameWorld.myPlayer;
		curBattle = null;
		UIHandler screen = ui;
		ui = null;
		if (screen != null) {
			screen.close();
		}
		Message r = GameWorld.doBattleEnd(result, me.hp, me.mp);
		MjSpawnVisibility.battleResult(result);
		if (r == null) {
			return;
		}
		StringBuffer sb = new StringBuffer(getLogText());
		int exp = r.getInt();
		int m1 = r.getInt();
		int m2 = r.getInt();
		int m3 = r.getInt();
		me.addValue(0, exp);
		me.hp = r.getInt();
		me.mp = r.getInt();
		Model.setPlayerMoney(m1, m2, m3, sb);
		if (exp > 0) {
			sb.append("EXP +").append(exp).append("\n");
		}
		String items = MsgHandler.processAddItemMsg(r, 2);
		if (!Tool.isNullText(items)) {
			sb.append(items).append("\n");
		}
		if (result == RESULT_WIN) {
			for (int pos = SIDE_SIZE; pos < MAX_POS; pos++) {
				Model m = models[pos];
				for (int i = 0; m instanceof Monster && me.missionList != null && i < me.missionList.length; i++) {
					me.missionList[i].updateKillMission(m.getId(), 1, sb);
				}
				if (m instanceof Monster) {
					GameWorld.removeMonster(m.getId());
				}
			}
			GameWorld.checkNPCRelaMissions(true);
		}
		if (me.hp <= 0) {
			sb.append("H\u1EBFt m\u00E1u: h\u00E3y H\u1ED3i sinh (Menu, H\u1EC7 th\u1ED1ng).");
		}
		UIHandler.alertMessage(getResultText(result), sb.toString());
	}

	/** Both sides: per slot its number, name, level, hp and mp. */
	public String getSidesText() {
		StringBuffer sb = new StringBuffer();
		for (int pos = 0; pos < MAX_POS; pos++) {
			if (pos % SIDE_SIZE == 0) {
				sb.append(pos == 0 ? "Phe ta" : "Phe \u0111\u1ECBch").append("\n");
			}
			Model m = models[pos];
			if (m != null) {
				sb.append(" [").append(pos + 1).append("] ").append(m.getName()).append(" Lv").append(m.getLevel())
						.append("  HP ").append(m.get(2)).append("/").append(m.get(29))
						.append("  MP ").append(m.get(3)).append("/").append(m.get(30)).append("\n");
			}
		}
		return sb.toString();
	}

	/** The last rounds' lines. */
	public String getLogText() {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < lines.size(); i++) {
			sb.append(lines.elementAt(i)).append("\n");
		}
		return sb.toString();
	}

	private void line(String text) {
		lines.addElement(text);
		if (lines.size() > LOG_LINES) {
			lines.removeElementAt(0);
		}
	}

	/** The battle screen's commands: a row's skill or item, attack, run away, auto-fight on and off; back runs away. */
	public void processLayerAction(UIHandler handler, int actionType) {
		GWidget w = handler.getActionGWidget();
		int cmd = actionType == UIHandler.ACTION_BACK ? CMD_ESCAPE : w == null ? 0 : w.getEventType();
		if (cmd == CMD_AUTO || cmd == CMD_STOP_AUTO) {
			GameWorld.TAG_IS_AUTO_FIGHT_FLAG = cmd == CMD_AUTO;
			UIHandler.updateWorldIconPoint();
			UIHandler.updateDataToBattleUI(handler, this);
		} else if (cmd == CMD_ATTACK || cmd == CMD_ESCAPE || cmd == CMD_USE) {
			doRound(cmd, cmd == CMD_USE ? w.getObj() : null);
		}
	}

	/** The battle screen is left only by the battle's end: it stays, redrawn. */
	public void processLayerClose(UIHandler handler) {
		UIHandler.updateDataToBattleUI(handler, this);
	}

	public static String getResultText(byte result) {
		switch (result) {
		case RESULT_WIN:
			return "Thắng";
		case RESULT_LOSE:
			return "Thua";
		case RESULT_ESCAPE:
			return "Bỏ chạy";
		default:
			return "Chiến đấu";
		}
	}

	/** Battle formulas of atk against def (skill is the skill used, may be null). */
	public int calc(int type, Player atk, Player def, Object skill) {
		if (atk == null || def == null) {
			return 0;
		}
		int lv = Math.max(1, def.getLevel());
		switch (type) {
		case 1: {
			int base = (atk.get(33) + atk.get(34)) / 2 + atk.get(36) + atk.get(37);
			return Math.max(1, base * (100 - calc(8, def, atk, skill)) / 100);
		}
		case 2: {
			int base = atk.get(38) * 2;
			return Math.max(1, base * (100 - calc(10, def, atk, skill)) / 100);
		}
		case 3:
			return Tool.sumValue(atk.get(44) * 100 / (atk.get(44) + lv * 5), 0, 0, 100);
		case 8:
			return reduce(atk.get(39), lv);
		case 9:
			return reduce(atk.get(40), lv);
		case 10:
			return reduce(atk.get(41), lv);
		case 14:
			return chance(atk.get(45), lv);
		case 21:
			return chance(atk.get(51), lv);
		case 22:
			return chance(atk.get(53), lv);
		case 23:
			return chance(atk.get(55), lv);
		case 24:
			return chance(atk.get(56), lv);
		default:
			return 0;
		}
	}

	/** Percent of damage a defence removes against a foe of level lv, at most 75. */
	private static int reduce(int defence, int lv) {
		if (defence <= 0) {
			return 0;
		}
		return Tool.sumValue(defence * 100 / (defence + lv * 20 + 100), 0, 0, 75);
	}

	/** Percent chance from a rating against a foe of level lv, at most 50. */
	private static int chance(int rating, int lv) {
		if (rating <= 0) {
			return 0;
		}
		return Tool.sumValue(rating * 100 / (rating + lv * 10 + 50), 0, 0, 50);
	}
}
