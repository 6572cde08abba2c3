/*
 * Builds and drives the character information screens for the local player, other players, pets
 * and mercenaries, plus a separate view handled under type 127 with its own tab ids 12702 to
 * 12705, and turns their button presses into actions. processLayerAction routes each event by
 * handler type to a tab dispatcher, which picks a handler by the focused tab and calls the static
 * update methods that fill widgets looked up by event type, loading extra panels from XML on first
 * use. An instance keeps the state for distributing points over the five stats (str, con, agi,
 * ilt, wis): opePlayer is the player shown, baseAtt the stats at the last init, buffAtt the
 * pending values, and basePlayer a clone used to list the derived attributes that changed. Points
 * are moved with the +/- buttons and then go through a confirmation dialog whose answer either
 * sends the change through MsgHandler or restores the snapshot, after which init takes a fresh
 * snapshot.
 */
package com.hz.ui;

import com.hz.actor.ListPlayer;
import com.hz.actor.Mercenary;
import com.hz.actor.Model;
import com.hz.actor.MyPet;
import com.hz.actor.Player;
import com.hz.battle.Battle;
import com.hz.common.Tool;
import com.hz.common.Utilities;
import com.hz.core.Define;
import com.hz.core.Item;
import com.hz.core.MessageFrame;
import com.hz.core.Photo;
import com.hz.core.PlayerCard;
import com.hz.core.PlayerRaiders;
import com.hz.core.Skill;
import com.hz.core.SpriteGuide;
import com.hz.gui.GContainer;
import com.hz.gui.GGameBar;
import com.hz.gui.GGameIcon;
import com.hz.gui.GIcon;
import com.hz.gui.GLabel;
import com.hz.gui.GLinePanel;
import com.hz.gui.GTextArea;
import com.hz.gui.GWidget;
import com.hz.gui.GWindow;
import com.hz.main.GameText;
import com.hz.main.GameWorld;
import com.hz.main.MsgHandler;
import com.hz.main.SafeLock;
import com.hz.main.WorldMessage;
import com.hz.net.Message;
import com.hz.sprite.GameSprite;

import java.util.Vector;

/**
 * Serves as the UIListener for the screens it opens. The instance fields at the end of the class
 * hold the point-distribution state, while the static update methods can run on any handler and
 * reach that state only through handler.getListener().
 */
public class PlayerInfoUIAction implements UIListener {
	/**
	 * ATTR_ codes are stored as each attribute row's object and later choose its help text: codes
	 * 0 to 31 index ATTRIBUTE_TEXT and CHANGE_TEXT directly, while 39 to 44 are shifted down by 7
	 * first.
	 */
	public static final int		ATTR_HP											= 0;
	public static final int		ATTR_MP											= 1;

	public static final int		ATTR_LEVEL2										= 2;
	public static final int		ATTR_BORNSTATUS									= 3;

	public static final int		ATTR_SPEED										= 4;
	public static final int		ATTR_DMG										= 5;
	public static final int		ATTR_ATK_TIME									= 6;

	public static final int		ATTR_ATK_STR									= 7;
	public static final int		ATTR_ATK_AGI									= 8;
	public static final int		ATTR_ATK_MAGIC									= 9;

	public static final int		ATTR_DEF_STR									= 10;
	public static final int		ATTR_DEF_AGI									= 11;
	public static final int		ATTR_DEF_MAGIC									= 12;

	public static final int		ATTR_DODGE										= 13;
	public static final int		ATTR_HIT_RATE									= 14;

	public static final int		ATTR_HIT_MAGIC									= 15;

	public static final int		ATTR_CRITICAL									= 16;
	public static final int		ATTR_WIL										= 17;
	public static final int		ATTR_TOUGH										= 18;

	public static final int		ATTR_BLOCK										= 19;
	public static final int		ATTR_BRK										= 20;

	public static final int		ATTR_MAGIC_PEN									= 21;
	public static final int		ATTR_FORCE_HIT									= 22;
	public static final int		ATTR_AUTO_HP									= 23;
	public static final int		ATTR_AUTO_MP									= 24;

	public static final int		ATTR_DEF_FIELD									= 25;
	public static final int		ATTR_BACK										= 26;
	public static final int		ATTR_MAGIC_BACK									= 27;

	public static final int		ATTR_GET_HP										= 28;
	public static final int		ATTR_GET_MP										= 29;

	public static final int		ATTR_INSIGHT									= 30;
	public static final int		ATTR_KEEPOUT_ATK_TIME							= 31;

	/**
	 * Codes 32 to 37 label society window rows; addPlayerAttributeToWindow subtracts 32 to get
	 * icon values 0 to 5, so ATTR_COMBAT (38) gives 6 and gets no icon.
	 */
	public static final int		ATTR_MONEY1										= 32;
	public static final int		ATTR_MONEY2										= 33;
	public static final int		ATTR_MONEY3										= 34;
	public static final int		ATTR_INTEGRAL									= 35;
	public static final int		ATTR_ARENA										= 36;
	public static final int		ATTR_SKY_ARENA									= 37;
	public static final int		ATTR_COMBAT										= 38;

	/**
	 * getAttributeText and getPlayerAttributeText map these six codes onto entries 32 to 37 of the
	 * text tables, e.g. ATTR_IGNORE_WIL (43) reads entry 36.
	 */
	public static final int		ATTR_IGNORE_BACK								= 39;
	public static final int		ATTR_IGNORE_MAGIC_BACK							= 40;
	public static final int		ATTR_IGNORE_BLOCK								= 41;
	public static final int		ATTR_IGNORE_INSIGHT								= 42;
	public static final int		ATTR_IGNORE_WIL									= 43;
	public static final int		ATTR_IGNORE_TOUCH								= 44;
	// money type, cost per removed point, maximum
	public static int[]			DEL_ARRTIBUTE									= new int[] { 12, 2, 100 };

	/**
	 * Clones the row template model, writes the caption into its child 3102 and the value into
	 * child 3103, stores p as the row object and appends the row to win. Nothing is added when
	 * model is null. The stored object is what processAttributeAction later casts to Integer to
	 * choose a help text, so attribute rows must be given their ATTR_ code.
	 */
	private static final void addPlayerAttributeToWindow(
		GWindow win,
		GContainer model,
		Object p,
		String title,
		String value)
		throws Exception{
		if (model != null) {
			GContainer con = (GContainer) model.getClone();
			GLabel label = (GLabel) con.getJavaChildByEvent(3102);
			if (label != null) {
				label.setText(title);
				if (p != null && p instanceof Integer) {
					// Only society codes produce an icon: ATTR_ARENA (36) gives index 4, while any
					// attribute code below 32 goes negative and anything from 38 up is above 5, so
					// both are skipped.
					int index = ((Integer) p).intValue() - 32;
					if (index >= 0 && index <= 5) {
						label.setIconValue((byte)index,4096);
					}
				}
			}
			// The value child is looked up separately, so a template without a caption child still
			// gets its value.
			label = (GLabel) con.getJavaChildByEvent(3103);
			if (label != null) {
				label.setText(value);
			}
			con.setObj(p);
			win.add(con);
		}
	}

	/**
	 * Row without a code: its object is null, so it gets no icon and carries nothing for
	 * processAttributeAction to read.
	 */
	private static final void addPlayerAttributeToWindow(
		GWindow win,
		GContainer model,
		String title,
		String value)
		throws Exception {
		addPlayerAttributeToWindow(win, model, null, title, value);
	}

	/**
	 * Re-adds the tab strip after a tab's content: line panel 54 first, then window 2 with focus
	 * set to its child whose event type equals the tab code, e.g. 30 for the attribute tab.
	 * updateDataToPlayerPetMerInfoUI calls it last, after cleanPlayerInfoTabGWidget removed the
	 * same two widgets.
	 */
	private final static void addPlayerInfoTabGWidget(UIHandler handler, int type)
		throws Exception {
		GLinePanel panel = (GLinePanel) handler
			.getGWidgetByEventType(54);
		if (panel != null) {
			handler.getFrameContainer().add(panel);
		}
		GWindow win = (GWindow) handler.getGWidgetByEventType(2);
		if (win != null) {
			win.setFocus(win.getJavaChildByEvent(type));
			handler.getFrameContainer().add(win);
		}
	}

	/**
	 * Counterpart of addPlayerInfoTabGWidget for tab window 12701. For tab 12702 it also makes
	 * sure panel 12708 exists, loading UI 127 from XML the first time, and adds it before the
	 * window itself. The tab window gets a first focus if it has none, so
	 * processRaidersPlayerInfoAction later finds a focused tab. Any exception is swallowed,
	 * leaving whatever was already added.
	 */
	private final static void addRaidersPlayerInfoTabGWidget(
		UIHandler handler,
		int type) throws Exception {
		if(handler!=null){
			try{
				GWindow win = (GWindow) handler.getGWidgetByEventType(12701);
				if (win != null) {
					GWidget item=win.focusWidget;
					if(item==null){
						win.setFirstFocus();
					}
					GContainer c=handler.getFrameContainer();
					switch(type){
						case 12702:
							GWidget widget=handler.getGWidgetByEventType(12708);
							if(widget==null){
								handler.addEventGWidget(UIHandler.createUIFromXML(127));
								widget=handler.getGWidgetByEventType(12708);
							}
							// Each widget is removed before it is added again;
							// cleanRadiersPlayerInfoTabGWidget also removes 12708 before a
							// rebuild.
							c.remove(widget,false);
							c.add(widget);
							break;
					}
					c.remove(win,false);
					c.add(win);
					c.show();
				}
			}catch(Exception _ex){
				
			}
		}
	}

	/**
	 * Loads the skill panel from XML UI 32 on first use and registers window 37 together with the
	 * widgets updatePlayerSkillUI reads: list window 38, row template 39, section title 40 and
	 * labels 21, 3201 and 3202. Later calls only add window 37 back to the frame, since both clean
	 * methods remove it on each tab change.
	 */
	private final static void addSkillPanelTab(UIHandler handler) throws Exception{
		if(handler!=null){
			GWidget win = handler.getGWidgetByEventType(37);
			if (win == null) {
				UIHandler skillHandler=UIHandler.createUIFromXML(32);
				if(skillHandler!=null){
					win=skillHandler.getGWidgetByEventType(37);
					handler.addEventGWidget(win);
					handler.addEventGWidget(skillHandler.getGWidgetByEventType(38));
					handler.addEventGWidget(skillHandler.getGWidgetByEventType(39));
					handler.addEventGWidget(skillHandler.getGWidgetByEventType(40));
					handler.addEventGWidget(skillHandler.getGWidgetByEventType(21));
					handler.addEventGWidget(skillHandler.getGWidgetByEventType(3201));
					handler.addEventGWidget(skillHandler.getGWidgetByEventType(3202));
				}
			}
			handler.getFrameContainer().add(win);
		}
	}

	/**
	 * Rolls the five stats back to baseAtt and restores cp, hp and mp from baseCP, baseHP and
	 * baseMP. buffAtt is left unchanged, so the pending values match the stats again only after
	 * init, as processPlayerInfoAction does for cmdType 14.
	 */
	private void cancelChangeAttValue() {
		opePlayer.str = baseAtt[0];
		opePlayer.con = baseAtt[1];
		opePlayer.agi = baseAtt[2];
		opePlayer.ilt = baseAtt[3];
		opePlayer.wis = baseAtt[4];
		opePlayer.cp = (short)baseCP;
		opePlayer.hp = baseHP;
		opePlayer.mp = baseMP;
	}

	/**
	 * Removes every tab's content from the frame before a rebuild: the pet and mercenary base
	 * widgets 55, 58 and 59, or the player base widgets 3, 5, 4 and the photo container 3301, then
	 * skill window 37, window 35 shared by the attribute and society tabs, and the tab strip 54
	 * and 2. updatePlayerBaseUI with process set, the photo branch, addSkillPanelTab,
	 * updatePlayerAttributeUI, updatePlayerSocietyUI and addPlayerInfoTabGWidget add them back.
	 */
	private static final void cleanPlayerInfoTabGWidget(UIHandler handler,boolean isPetMer) throws Exception{
		GContainer con=handler.getFrameContainer();
		if(isPetMer){
			con.remove(handler.getGWidgetByEventType(55), false);
			con.remove(
					handler.getGWidgetByEventType(58),
					false);
			con.remove(
					handler.getGWidgetByEventType(59),
					false);
		}else{
			con.remove(handler.getGWidgetByEventType(3), false);
			con.remove(handler.getGWidgetByEventType(5), false);
			con.remove(handler.getGWidgetByEventType(4), false);
			con.remove(handler.getGWidgetByEventType(3301), false);
		}
		con.remove(handler.getGWidgetByEventType(37), false);
		con.remove(handler.getGWidgetByEventType(35), false);
		con.remove(
			(GLinePanel) handler.getGWidgetByEventType(54),
			false);
		con.remove((GWindow) handler.getGWidgetByEventType(2), false);
	}

	/**
	 * Only panel 12708, skill window 37 and window 35 are removed; tab window 12701 stays and is
	 * re-added by addRaidersPlayerInfoTabGWidget.
	 */
	private static final void cleanRadiersPlayerInfoTabGWidget(UIHandler handler)
		throws Exception {
		GContainer con=handler.getFrameContainer();
		con.remove(handler.getGWidgetByEventType(12708), false);
		con.remove(handler.getGWidgetByEventType(37), false);
		con.remove(handler.getGWidgetByEventType(35), false);
	}

	/**
	 * Opens the confirmation dialog for pending point changes and returns true, or returns false
	 * with no dialog when buffAtt still equals baseAtt. The message joins the deduction notice
	 * from getNeedMoneyArray with the change list from getChangeAttDesc. This instance becomes the
	 * dialog's listener, so its events arrive in processLayerAction, where handler type 14 goes to
	 * processTwiceSureAction; the parent set here decides in doSureAddValue whether a screen is
	 * refreshed or all UI is closed.
	 */
	private final boolean doChangeAttAction(final UIHandler handler,
			boolean flag) {
		if (!isChangeAttValue())
			return false;
		StringBuffer buf = new StringBuffer();
		// Only the notice text is used here; the amounts are computed again when the change is
		// confirmed.
		getNeedMoneyArray(buf);
		UIHandler sureHandler = UIHandler.createTwiceSureUI(
				GameText.getText(139),
				Utilities
						.manageString("Mi đồng ý phân phối như vậy không? \n%U",
								buf.toString() + "\n" + getChangeAttDesc()), 6);
		sureHandler.setListener(this);
		sureHandler.setParent(handler);
		// With status flag 256 on the dialog, doSureAddValue closes all UI and moves to guide 24
		// once the answer is handled.
		if (flag) {
			sureHandler.setStatusFlag(true, 256);
			GameWorld.setGuide(23);
		}
		return true;
	}

	/**
	 * Asks for skill to be dropped and, when the request succeeds, applies the reply to player.
	 * The money type sent is 1 for a player of type 4 and 0 otherwise. The reply is read in a
	 * fixed order: skill id, remaining sp, money type and amount. The skill is looked up again by
	 * the returned id, so nothing changes locally if player no longer has it, and the money is set
	 * on GameWorld.myPlayer whichever player lost the skill.
	 */
	public static void doDropSkill(Player player, Skill skill) {
		byte moneyType = 0;
		if (player.getType() == 4)
			moneyType = 1;
		if (MsgHandler.waitForRequest(MsgHandler.createDropSkill(skill.id,
				moneyType))) {
			Message msg = MsgHandler.getReceiveMsg();
			int id = msg.getInt();
			int sp = msg.getInt();
			byte type = msg.getByte();
			int money = msg.getInt();
			skill = player.getSkillByID(id);
			if (skill != null) {
				player.removeSkill(skill);
				player.sp = sp;
				GameWorld.myPlayer.setMoneyByType(type, money);
			}
		}
	}

	/**
	 * Moves one point into (dir 1) or out of (dir -1) the focused stat row of window 4. It does
	 * nothing unless the edited player is GameWorld.myPlayer and SafeLock.doSafeLockVerify passes.
	 * Adding also needs a positive pool at index 4, while removing is limited only by
	 * isVaileAttBuff. The row object is the stat's attribute index stored by updatePlayerBaseUI,
	 * e.g. 7 for con, and after an accepted move the base panel is redrawn without rewriting
	 * captions.
	 */
	private final void doPlayerInfoAttrChange(
		final UIHandler handler,
		int dir) {
		if (opePlayer != GameWorld.myPlayer || !SafeLock.doSafeLockVerify())
			return ;
		GWindow win = (GWindow) handler.getGWindowByEventType(4);
		if (win != null) {
			// Status flag 128 puts the editor in guide mode, in which isVaileAttBuff refuses to go
			// below the snapshot.
			boolean guide = handler.isStatusFlag(128);

			if (dir <= 0 || opePlayer.get(4) > 0) {
				final GWidget widget = win.focusWidget;
				if (widget != null && widget.getObj()!=null) {
					 if (isVaileAttBuff((Integer)widget.getObj(), dir ,guide)){
								try {
									updatePlayerBaseUI(handler, opePlayer,

										false, false, false);
								} catch (Exception e) {
									return;
								}
								return;
						}
				}
			}
		}
	}

	/**
	 * Applies the dialog answer. For yes it checks the deduction from getNeedMoneyArray with
	 * Model.checkEnoughMoney and just returns when that fails, leaving the dialog open and the
	 * points pending; a failed request rolls the stats back. For no it rolls back at once. init
	 * then snapshots the current values, so a sent change becomes the new base and a rollback
	 * clears the pending points.
	 */
	private void doSureAddValue(UIHandler handler, boolean flag) {
		if (flag) {
			int[] need = getNeedMoneyArray(null);
			if (!Model.checkEnoughMoney(need[0], need[1], need[2], false))
				return;
			// The request carries the {attribute index, delta} pairs from getChangeAttVector.
			if (!MsgHandler.waitForRequest(MsgHandler
					.createAttrAddMessage(getChangeAttVector()))) {
				cancelChangeAttValue();
				return;
			}
		} else {
			cancelChangeAttValue();
		}
		// The parent is the screen given to doChangeAttAction; it is null when the dialog came
		// from cmdType 1 in processPlayerInfoAction, and then all UI is closed instead of
		// refreshing a screen.
		UIHandler saveHander = handler.getParent();
		if (saveHander == null) {
			init(opePlayer, true);
			UIHandler.closeAllUI();
		} else {
			handler.close();
			init(opePlayer, true);
			try {
				updatePlayerBaseUI(saveHander, opePlayer,
					true, false, false);
			} catch (Exception e) {
				
			}
		}

		// Guide-mode dialogs end the guide step here, after the answer has been applied.
		if (handler.isStatusFlag(256)) {
			UIHandler.closeAllUI();
			GameWorld.setGuide(24);
		}
	}

	/**
	 * Returns the help template for an ATTR_ code, or an empty string outside the table. Example:
	 * 42 becomes 35, while 38 stays 38 and is past the last entry (37), so it gives an empty
	 * string.
	 */
	public static String getAttributeText(int index) {
		if (index >= 39 && index <= 44)
			index -= 7;
		if (index < 0 || index >= ATTRIBUTE_TEXT.length)
			return "";
		return ATTRIBUTE_TEXT[index];
	}

	/**
	 * Lists each derived attribute whose value on opePlayer differs from the basePlayer clone, one
	 * line per change under a heading. Thirteen attribute indices are compared, each with a
	 * caption given here rather than taken from ATTRIBUTE_TEXT. The result is empty while
	 * basePlayer is null, which lasts until isVaileAttBuff or init with flag true creates the
	 * clone.
	 */
	private String getChangeAttDesc() {

		StringBuffer changeStr = new StringBuffer();
		if (basePlayer != null) {
			changeStr.append("Thuộc tính thay đổi như sau: \n");

			getChangeAttDesc(changeStr, 29, "HP Tối Đa");
			getChangeAttDesc(changeStr, 30, "MP Tối Đa");
			getChangeAttDesc(changeStr, 31, "Tốc độ");

			getChangeAttDesc(changeStr, 36, "Lực Chém");
			getChangeAttDesc(changeStr, 37, "Lực Đâm");
			getChangeAttDesc(changeStr, 38, "Ma Công");

			getChangeAttDesc(changeStr, 39, "Phòng Chém");
			getChangeAttDesc(changeStr, 40, "Phòng Đâm");
			getChangeAttDesc(changeStr, 41, "Ma Thủ");

			getChangeAttDesc(changeStr, 42, "Né Tránh");
			getChangeAttDesc(changeStr, 48, "Kháng Trạng Thái");
			getChangeAttDesc(changeStr, 49, "Miễn Sát Thương");
			getChangeAttDesc(changeStr, 53, "Thấu Rõ");
		}
		return changeStr.toString();
	}

	/**
	 * Builds the change request: one pair of shorts {attribute index, delta} for each stat whose
	 * pending value differs from the snapshot, where the attribute index is the array slot plus 6.
	 * Example: baseAtt {10,8,5,5,5} and buffAtt {12,7,5,5,5} give {6,2} and {7,-1}. Unchanged
	 * stats are left out, so an empty vector means nothing to send.
	 */
	private Vector getChangeAttVector() {
		Vector vec = new Vector();
		for (int i = 0; i < baseAtt.length; i++)
			if (baseAtt[i] != buffAtt[i])
				vec.addElement(new short[] { (short) (i + 6),
						(short) (buffAtt[i] - baseAtt[i]) });
		return vec;
	}

	/**
	 * Works out the deduction for removing points and, when sb is given, appends a notice of it.
	 * Only negative deltas count: with pairs {6,2} and {7,-1} one point is removed, so the amount
	 * is DEL_ARRTIBUTE[1] times 1, that is 2, in money type DEL_ARRTIBUTE[0]. Added points cost
	 * nothing here. The {type, amount} pair is passed with DEL_ARRTIBUTE[2] to
	 * GameWorld.getMoneyArrayValue, whose result is returned.
	 */
	private int[] getNeedMoneyArray(StringBuffer sb) {
		// A null buffer is replaced so the notice can be built in every case; doSureAddValue
		// passes null because it needs only the amounts.
		if (sb == null) {
			sb = new StringBuffer();
		}

		Vector vec = getChangeAttVector();

		int subAttNum = 0;
		for (int i = 0; i < vec.size(); i++) {
			short att[] = (short[]) vec.elementAt(i);
			if (att == null) {
				continue;
			}
			// Deltas are differences of shorts, so the sum is taken over their magnitudes, e.g. -3
			// adds 3.
			if (att[1] < 0) {
				subAttNum += -att[1];
			}
		}
		if (subAttNum > 0) {
			// The notice has two %U markers: the money text followed by the amount, then the limit
			// from DEL_ARRTIBUTE[2].
			sb.append(Utilities.manageString("/cFFFF00(C"
					+ "ầ"
					+ "n kh"
					+ "ấ"
					+ "u tr"
					+ "ừ "
					+ "%U, t"
					+ "ố"
					+ "i "
					+ "đ"
					+ "a tr"
					+ "ừ" + " %U)/p",
					new String[] {
							Model.getMoneyText(DEL_ARRTIBUTE[0])
									+ DEL_ARRTIBUTE[1] * subAttNum,
							DEL_ARRTIBUTE[2] + "" }));
		}
		int[] ret = new int[] { DEL_ARRTIBUTE[0],
				DEL_ARRTIBUTE[1] * subAttNum };

		ret = GameWorld.getMoneyArrayValue(ret, DEL_ARRTIBUTE[2]);

		return ret;
	}

	/**
	 * Fills CHANGE_TEXT with the current values that ATTRIBUTE_TEXT's templates need, one row per
	 * template and one value per %U marker, in the same order. Defences, magic hit, critical,
	 * block, counter and insight come from Battle.calc against a new Player of the same level; the
	 * rest come from player.get, some formatted by Tool.getPointValue. It runs on every help
	 * request, so the text shows the latest values.
	 */
	private void initAttributeText(Player player) {
	
		// This local shadows the field basePlayer; it only serves as the opponent for Battle.calc
		// and leaves the point-change snapshot alone.
		Player basePlayer = new Player();
		basePlayer.setLevel(player.getLevel());
		Battle battle = new Battle();
		String levelStr = new StringBuffer().append(player.getLevel())
				.toString();

		String minAtkStr = new StringBuffer().append(player.get(33))
				.toString();
		String maxAtkStr = new StringBuffer().append(player.get(34))
				.toString();
		String atkTimesStr = new StringBuffer().append(player.get(35))
				.toString();

		String powDefStr = new StringBuffer().append(
				battle.calc(8, player, basePlayer, null)).toString();
		String arcDefStr = new StringBuffer().append(
				battle.calc(9, player, basePlayer, null)).toString();
		String magicDefStr = new StringBuffer().append(
				battle.calc(10, player, basePlayer, null)).toString();

		// Capped so the help text shows at most 100.
		int magicHit = battle.calc(3, player, basePlayer, null);
		if (magicHit > 100) {
			magicHit = 100;
		}
		String magicHitStr = new StringBuffer().append(magicHit).toString();
		String magicHitAddStr = Tool.getPointValue(player.get(44), 1);
		String critStr = new StringBuffer().append(
				battle.calc(14, player, basePlayer, null)).toString();
		// Capped at 700 before formatting, so a stored 850 is formatted as 700.
		int rigid = player.get(48);
		if (rigid > 700) {
			rigid = 700;
		}
		String rigidStr = Tool.getPointValue(rigid, 1);
		String immuneStr = Tool.getPointValue(player.get(49), 1);
		String blockStr = new StringBuffer().append(
				battle.calc(21, player, basePlayer, null)).toString();
		String brkStr = new StringBuffer().append(player.get(52)).toString();
		String magicPenStr = new StringBuffer().append(player.get(59)).toString();
		String forceHitStr = new StringBuffer().append(player.get(46)).toString();
		String autoHpStr = new StringBuffer().append(player.get(60)).toString();
		String autoMpStr = new StringBuffer().append(player.get(61)).toString();
		String counterStr = new StringBuffer().append(
				battle.calc(23, player, basePlayer, null)).toString();
		String magicCounterStr = new StringBuffer().append(
				battle.calc(24, player, basePlayer, null)).toString();
		String getHpStr = Tool.getPointValue(player.get(57), 1);
		String getMpStr = Tool.getPointValue(player.get(58), 1);
		String insightStr = new StringBuffer().append(
				battle.calc(22, player, basePlayer, null)).toString();
		Utilities.manageString(GameText.getText(177), new StringBuffer()
				.append(player.getLevel2()).toString());

		// Difference between current and previous max values as given by getOld, with a plus sign
		// only when positive: 1200 against 1000 shows +200, a drop of 50 shows -50 and no change
		// shows 0.
		int maxHpChange = player.get(29) - player.getOld(29);
		String maxHpChangeStr;
		if (maxHpChange > 0) {
			maxHpChangeStr = new StringBuffer("+").append(maxHpChange).toString();
		} else {
			maxHpChangeStr = new StringBuffer().append(maxHpChange).toString();
		}
		int maxMpChange = player.get(30) - player.getOld(30);
		String maxMpChangeStr;
		if (maxMpChange > 0) {
			maxMpChangeStr = new StringBuffer("+").append(maxMpChange).toString();
		} else {
			maxMpChangeStr = new StringBuffer().append(maxMpChange).toString();
		}
		String hpStr = new StringBuffer().append(player.get(2)).append("/")
				.append(player.get(29)).toString();
		String mpStr = new StringBuffer().append(player.get(3)).append("/")
				.append(player.get(30)).toString();
		
		// Only types 4 and 7 are cast to MyPet for their innate status text; other types leave row
		// 3 with an empty string.
		String bornStatus = "";
		if (player.getType() == 4 || player.getType() == 7){
			String str = ((MyPet)player).getPetBornStatusInfo(false, 0, true);		
			if(Tool.isNullText(str)){
				bornStatus="Trân thú này không có trạng thái bẩm sinh.";
			}else{
				bornStatus=new StringBuffer().append("Trân thú có trạng thái bẩm sinh: ").append("\n")
					.append(str).toString();
			}
		}
		String dmgStr = new StringBuffer().append(minAtkStr).append("~")
				.append(maxAtkStr).toString();

		String antiHarmStr = new StringBuffer().append(player.get(250)).toString();
		String ignoreBackStr = new StringBuffer().append(player.get(200)).toString();
		String ignoreMagicBackStr = new StringBuffer().append(player.get(201)).toString();
		String ignoreBlockStr = new StringBuffer().append(player.get(202)).toString();
		String ignoreInsightStr = new StringBuffer().append(player.get(203)).toString();
		String ignoreRigidStr = new StringBuffer().append(player.get(204)).toString();
		String ignoreImmuneStr = new StringBuffer().append(player.get(205)).toString();

		// Rows line up with ATTRIBUTE_TEXT entries 0 to 37; empty rows belong to templates with no
		// %U marker, and row 22 passes the fixed 70 for its second marker.
		CHANGE_TEXT = new String[][] {
				new String[] { hpStr },
				new String[] { mpStr },
				new String[] { maxHpChangeStr, maxMpChangeStr },
				new String[] { bornStatus },
				new String[] {  },
				new String[] { dmgStr },
				new String[] { atkTimesStr },
				new String[] {  },
				new String[] {  },
				new String[] {  },
				new String[] { levelStr, powDefStr },
				new String[] { levelStr, arcDefStr },
				new String[] { levelStr, magicDefStr },
				new String[] {  },
				new String[] {  },
				new String[] { levelStr, magicHitStr, magicHitAddStr },
				new String[] { levelStr, critStr },
				new String[] { rigidStr, rigidStr },
				new String[] { immuneStr, immuneStr },
				new String[] { levelStr, blockStr },
				new String[] { brkStr },
				new String[] { magicPenStr },
				new String[] { forceHitStr, "70" },
				new String[] { autoHpStr },
				new String[] { autoMpStr },
				new String[] {  },
				new String[] { counterStr, counterStr },
				new String[] { magicCounterStr, magicCounterStr },
				new String[] { getHpStr },
				new String[] { getMpStr },
				new String[] { insightStr },
				new String[] { antiHarmStr },
				new String[] { ignoreBackStr },
				new String[] { ignoreMagicBackStr },
				new String[] { ignoreBlockStr },
				new String[] { ignoreInsightStr },
				new String[] { ignoreRigidStr },
				new String[] { ignoreImmuneStr }
	};

	}

	/**
	 * Fills SOCIETY_CHANGE_TEXT, the values for SOCIETY_EXPLAIN, one row per society window row.
	 * The title text joins Define.getPowerDesc for each title power above 0, with a hint when both
	 * give nothing. The VIP text is one of ten entries chosen by the local player's getVipLevel2,
	 * so that value must lie from 0 to 9; it gets the remaining VIP time when the viewed player is
	 * the local one and is VIP. A null player builds nothing and leaves the previous table.
	 */
	private void initSocietyText(Player player) {
		if (player != null) {
			String moneyStr = new StringBuffer().append(player.get(11)).toString();
			String moneyBadStr = new StringBuffer().append(player.get(12)).toString();
			String moneyGoodStr = new StringBuffer().append(player.get(13)).toString();
			String titleStr = "";
			if (player.titlePower1 > 0) {
				titleStr += Define.getPowerDesc(player.titlePower1,
						player.titlePowerValue1);
			}
			if (player.titlePower2 > 0) {
				titleStr += Define.getPowerDesc(player.titlePower2,
						player.titlePowerValue2);
			}
			if (Tool.isNullText(titleStr)) {
				titleStr = "Dùng danh hiệu mới có thể giúp nhân vật nhận được mọi thuộc tính của danh hiệu ";
			}
			byte vipLevel = GameWorld.myPlayer.getVipLevel2();
			String infoStr = new String[] {
					// 1
					"Mọi nhân vật tài khoản này có đặc quyền VIP:\n1.Có/c00ff00VIPTinh Linh/p，thuộc tính tăng thêm của Tinh Linh Bảo Hộ。\n2.Có/c00ff00VIP đánh dấu thân phân tôn quý/phiển thị。\n3.Có/c00ff00VIPshop/pquyền mua。\n4.Có/c00ff00VIPđạo cụ và trang bị/p quyền sử dụng。\n5.Có/c00ff00VIPThành tụ riêng/p。\n6.Tiến hành/c00ff00VIPVấn đáp/p，Mỗi ngày nhận phần thưởng。\n7.Có/c00ff00VIP kho riêng/p。\n8.Mỗi ngày Login，đều được tặng/c00ff00VIP quà/p。\n9.Sử dụng shop Lò Dung，có nhiều lượt dung luyện。\n10.mỗi ngày độ năng động+100。",
					// 2
					"Tất cả nhân vật của tài khoản đều có quyền VIP:\n1. Có /c00ff00Tinh Linh VIP/p, tăng thuộc tính Tinh Linh Thủ Hộ.\n2. Có hiện /c00ff00Biểu Tượng VIP tôn quý/p.\n3. Có quyền mua trong /c00ff00Shop VIP/p.\n4. Có quyền dùng /c00ff00đạo cụ và trang bị VIP/p.\n5. Có /c00ff00thành tích VIP/p.\n6. Tiến hành /c00ff00Vấn Đáp VIP/p nhận quà.\n7. Có /c00ff00kho cá nhân VIP/p.\n8. Login mỗi ngày /c00ff00nhận quà VIP/p.\n9. Dùng Shop Dung Luyện, thêm lần dung luyện.\n10.Mỗi ngày Sôi Nổi +100。\n",
					// 3
					"Đặc quyền VIP2 (chỉ nhân vật này):\n1. Có tất cả Đ.Quyền /c00ff00VIP1/p.\n2. Trên cơ bản VIP1 /c00ff00thêm số lần Vấn Đáp VIP/p.\n3. Có /c00ff00Quà Login Ngày VIP2/p.\n4. Trên cơ bản VIP1 /c00ff00thêm số lần Dung Luyện VIP/p.\n5. Có /c00ff00Shop VIP/p.\n6. Thêm giới hạn bạn bè, DS ẩn.\n",
					// 4
					"Đặc quyền VIP3 (chỉ nhân vật này)\n1. Có tất cả Đ.Quyền /c00ff00VIP2/p.\n2. Trên cơ bản VIP2/c00ff00thêm số lần Vấn Đáp VIP/p.\n3. Có /c00ff00Quà Login Ngày VIP3/p.\n4. Trên cơ bản VIP2/c00ff00thêm số lần Dung Luyện VIP/p.\n",
					// 5
					"Đặc quyền VIP4 (chỉ nhân vật này)\n1. Có tất cả Đ.Quyền /c00ff00VIP3/p.\n2. Có /c00ff00thành tích VIP4/p.\n",
					// 6
					"Đặc quyền VIP5 (chỉ nhân vật này)\n1. Có tất cả Đ.Quyền  /c00ff00VIP4/p.\n2. Có /c00ff00thành tích danh hiệu VIP5/p.\n3. Có /c00ff00biểu tượng màu VIP5/p.\n4. Có /c00ff00Shop VIP/p.\n5. Thêm giới hạn bạn bè, DS ẩn.\n6. Mở khóa/c00ff00vipKho VIP cao (20 ô)/p。\n",
					// 7
					"Đặc quyền VIP6 (chỉ nhân vật này)\n1. Có tất cả Đ.Quyền  /c00ff00VIP5/p.\n2. Có /c00ff00thành tích danh hiệu VIP6/p.\n3. Có /c00ff00biểu tượng màu VIP6/p.\n4. /c00ff00Giao dịch miễn thuế/p.\n5./c00ff00Chat không tốn loa nhỏ/p.\n6. Rút ngắn CD chat /c00ff00kênh TG/p.\n7. Tăng số ô/c00ff00viptrong Kho Vip (20 ô)/p。\n",
					// 8
					"Đặc quyền VIP7 (chỉ nhân vật này)\n1. Có tất cả Đ.Quyền /c00ff00VIP6/p.\n2. Có /c00ff00thành tích danh hiệu VIP7/p.\n3. Có /c00ff00biểu tượng màu VIP7/p.\n4. /c00ff00Cộng số ô kho (12 ô)/p.\n5. Tăng số ô/c00ff00viptrong Kho Vip (20 ô)/p。\n",
					// 9
					"Đặc quyền VIP8 (chỉ nhân vật này)\n1. Có tất cả Đ.Quyền /c00ff00VIP7/p.\n2. Có /c00ff00thành tích danh hiệu VIP8/p.\n3. Có /c00ff00biểu tượng màu VIP8/p.\n4. Có /c00ff00Dùng hàng loạt, hợp thành (bao gồm hợp đá, vé EXP, Phù Ma), tính năng bán/p.\n5. Có /c00ff00Shop VIP/p.\n6. /c00ff00Ưu đãi đạo cụ Shop VIP/p.\n7.Thêm giới hạn bạn bè, DS ẩn.\n8. Tăng số ô/c00ff00viptrong Kho Vip (20 ô)/p。\n",
					// 10
					"Đặc quyền VIP9 (chỉ nhân vật này)\n1. Có tất cả Đ.Quyền /c00ff00VIP8/p.\n2. Có /c00ff00thành tích danh hiệu VIP9/p.\n3. Có /c00ff00biểu tượng màu VIP9/p.\n4. /c00ff00Đổi màu chữ kênh chat/p.\n5. Tăng số ô/c00ff00viptrong Kho Vip (20 ô)/p。\n" }[vipLevel];
			String viplvStr = Utilities.manageString("Sau khi mở %U;", "VIP")
					+ infoStr;
			// The remaining time is the expiry of the item from player.bag.getItem(17) minus the
			// current time in milliseconds, and stays 0 when there is no such item.
			if (player == GameWorld.myPlayer) {
				long start = 0;
				if (GameWorld.isVip(player)) {
					if (player.bag != null) {
						Item item = player.bag.getItem(17);
						if (item != null)
							start = item.expireTime - System.currentTimeMillis();
					}
					viplvStr = Utilities
							.manageString(
									"Kì hạn %U của bạn còn:  %U",
									new String[] {
											"VIP",
											ListPlayer.getTime(start)
													+ "\n" + infoStr });
				}
			}

			// Row positions follow updatePlayerSocietyUI's row order, since processSocietyAction
			// indexes this table by focus position: row 9 carries the VIP text and row 16 the
			// title text.
			SOCIETY_CHANGE_TEXT = new String[][] {
					new String[] { moneyStr },
					new String[] { moneyBadStr },
					new String[] { moneyGoodStr },
					new String[] {  },
					new String[] {  },
					new String[] {  },
					new String[] { new StringBuffer().append(
							player.combatPoint).toString() },
					new String[] { new StringBuffer().append(
							player.getEnchantValue()).toString() },
					new String[] { new StringBuffer().append(player.exp2).toString(),new StringBuffer().append(player.expMax2).toString() },
					new String[] { viplvStr },
					new String[] {  },
					new String[] {  },
					new String[] {  },
					new String[] {  },
					new String[] {  },
					new String[] {  },
					new String[] { titleStr },
					new String[] {  },
					new String[] {  }, };
		}
	}

	/**
	 * True when any of the five stats has a pending change.
	 */
	private boolean isChangeAttValue() {
		return isChangeAttValue(buffAtt, baseAtt);
	}

	/**
	 * Both arrays are read up to a's length, so they must be the same length, as init makes them.
	 * A null array counts as no change, which is what the static callers get when the handler's
	 * listener is not a PlayerInfoUIAction.
	 */
	private static boolean isChangeAttValue(int[] a, short[] b) {
		if (a == null || b == null)
			return false;
		for (int i = 0; i < a.length; i++) {
			if (a[i] != b[i])
				return true;
		}
		return false;
	}

	/**
	 * Checks and applies one point move for attribute index p (6 to 10, the row object). Example:
	 * p 7 becomes slot 1; with buffAtt[1] 10 and a pool get(4) of 3, dir 1 gives buffAtt[1] 11,
	 * raises con through addValue(7,1) and lowers the pool to 2. The first accepted move clones
	 * opePlayer into basePlayer before changing it, so getChangeAttDesc compares against the
	 * values from before the edit.
	 */
	private boolean isVaileAttBuff(int p, int dir, boolean guide) {
		p -= 6;
		if (p < 0 || p >= buffAtt.length)
			return false;
		// Removing returns the point to the pool, so dir -1 fails only when the pending value is
		// already 0, and dir 1 fails when the pool is empty.
		if (buffAtt[p] + dir < 0 || opePlayer.get(4) - dir < 0)
			return false;
		// In guide mode the pending value may not drop below the snapshot; a hint is added only
		// while WorldMessage.isPromptEmtry() is true, and the first allowed move, while basePlayer
		// is still null, moves to guide 22.
		if (guide) {
			if (!Tool.isArrayIndexOutOfBounds(p, baseAtt)
				&& buffAtt[p] + dir < baseAtt[p]) {
				if (WorldMessage.isPromptEmtry())
					WorldMessage.addPromptMsg("Nhấn vào /c00ff00“+”/p tiến hành /c00ff00cộng điểm/p");
				return false;
			} else {
				if (basePlayer == null)
					GameWorld.setGuide(22);
			}
		}
		// The pending array and the player's own values change together, so the redraw in
		// updatePlayerBaseUI can compare buffAtt with baseAtt.
		buffAtt[p] += dir;
		if (basePlayer == null)
			basePlayer = opePlayer.clonePlayer();
		opePlayer.addValue(p + 6, dir);
		opePlayer.addValue(4, -dir);
		return true;
	}

	/**
	 * Shows the help dialog for the focused row of window 35, using the Integer code stored on it.
	 * For cmdType 0 the press must come from widget 3104; any other cmdType opens the dialog at
	 * once. The text comes from getPlayerAttributeText, which rebuilds CHANGE_TEXT from opePlayer
	 * first.
	 */
	private final void processAttributeAction(UIHandler handler, int cmdType) {
		GWindow attrWin = (GWindow) handler
			.getGWindowByEventType(35);
		if (attrWin == null)
			return;
		GWidget focusWidget = attrWin.focusWidget;
		if (focusWidget == null)
			return;
		Object eventType = focusWidget.getObj();
		if (cmdType == 0) {
			GWidget widget = handler.getActionGWidget();
			if (widget == null || widget.getEventType() != 3104)
				return;
		}
		UIHandler
			.alertMessage(
				"Miêu tả thuộc tính",
				getPlayerAttributeText(((Integer) eventType).intValue()),
				20, true);
	}

	/**
	 * For cmdType 0 routes base tab buttons: 18 adds a point, 19 removes one, and 44 opens the
	 * confirmation dialog with this screen as its parent, in guide mode when flag 128 is set.
	 * Other commands are ignored on the base tab.
	 */
	private final void processBaseAction(
		final UIHandler handler,
		int cmdType) {
		if (cmdType == 0) {
			final GWidget item = handler.getActionGWidget();
			if (item == null)
				return;
				switch (item.getEventType()) {
					case 18 :
						doPlayerInfoAttrChange(handler, 1);
						break;
					case 19 :
						doPlayerInfoAttrChange(handler, -1);
						break;
					case 44 :
						doChangeAttAction(handler,
							handler.isStatusFlag(128));
						break;
				}

		}
	}
	/**
	 * Draws the base panel for pet in handler with the pet widgets added back, then stores pet as
	 * the frame container's object; a null pet changes nothing.
	 */
	public static void processMerIconAction(final UIHandler handler, final Model pet) {
		if (pet != null) {
			updatePlayerBaseUI(handler, (Player) pet, true, true,
					false);
			handler.getFrameContainer().setObj(pet);
		}
	}

	/**
	 * Handles the pet and mercenary screen. Commands 50 and 107 redraw the base panel and the
	 * button row from the handler's object, using updateMerOpeMenu for handler type 62 and
	 * updatePetOpeMenuNew otherwise; 107 is what processPetMerInfoAction sends to its parent when
	 * it closes. Command 112 is passed to the parent and the handler itself is sent 1.
	 */
	private void processMerPetAction(UIHandler handler, int cmdType) {
		switch (cmdType) {
			case 107 :
			case 50 : // refresh
				updatePlayerBaseUI(handler, opePlayer,
					true, true, false);
				if(handler.getType()==62){
					updateMerOpeMenu(handler,(Mercenary)handler.getObj());
				}else{
					updatePetOpeMenuNew(handler, (MyPet) handler.getObj());
				}
				break;
			case 112:
				if (handler.getParent() != null) {
					handler.getParent().notifyLayerAction(112);
				}
				handler.notifyLayerAction(1);
				break;
			// Icon 73 switches the panel to opePlayer's pet and icon 7 back to opePlayer; then any
			// GLabel press is passed with its event type to UIAction.doMerPetMenuButton.
			case 0 :
				final GWidget item = handler.getActionGWidget();
				if (item == null)
					return;
				final int type = item.getEventType();
				switch (type) {
					case 73 :
						processMerIconAction(handler, opePlayer.getPet());
						break;
					case 7:
						processMerIconAction(handler, opePlayer);
						break;
					
				}
				if (item instanceof GLabel) {
					UIAction.doMerPetMenuButton(opePlayer,handler, type);
				}
				break;
		}
	}

	/**
	 * Entry for handler types 52 and 62. cmdType 1 tells the parent to refresh with 107 and closes
	 * this screen; other commands go to the focused tab of window 2: 60 base, 31 skills, 30
	 * attributes. Nothing happens without a focused tab.
	 */
	private void processPetMerInfoAction(UIHandler handler, int cmdType) {
		if (cmdType == 1) {
			if (handler.getParent() != null)
				handler.getParent().notifyLayerAction(107);
			handler.close();
		} else {
			GWindow infoWin = (GWindow) handler
				.getGWidgetByEventType(2);
			if (infoWin == null || infoWin.focusWidget == null)
				return;
			switch (infoWin.focusWidget.getEventType()) {

				case 60 :
					processMerPetAction(handler, cmdType);
					break;
				case 31 :
					processSkillListAction(handler, cmdType);
					break;
				case 30 :
					processAttributeAction(handler, cmdType);
					break;
			}
		}
	}

	/**
	 * Handles the photo tab using the PlayerCard held by the handler's UIObject. cmdType 50
	 * redraws the list and cmdType 0 resolves a press. A press inside window 3311 stores its focus
	 * index plus 1 as card.style, which updatePlayerPhotoUI turns back into a focus by subtracting
	 * 1, so style 0 means none chosen.
	 */
	private final void processPhotoAction(final UIHandler handler,
			int cmdType) {
		UIObject obj = handler.getUIObject();
		if (obj == null)
			return;
		PlayerCard card = obj.getPlayerCard();
		if (cmdType == 50) {
			updatePlayerPhotoUI(handler, opePlayer, false);
		} else if (cmdType == 0) {
			Photo photo = null;
			GWindow win = (GWindow) handler
				.getGWindowByEventType(3302);
			if (win != null) {
				if (win.focusWidget != null) {
					photo = (Photo) win.focusWidget.getObj();
				}
				GWidget item = handler.getActionGWidget();
				if (item == null)
					return;
				GWindow tempWin = item.getParentWindow();
				if (tempWin != null
					&& tempWin.getEventType() == 3311) {
					card.style = (byte) (tempWin.focusIndex + 1);
					return;
				}
				int type = item.getEventType();
				switch (type) {
					case 11030 :
					case 11029 :
						Photo.doMenuButton(handler, type, photo, opePlayer);
						break;
						case 11221:
						case 11222:
							UIAction.doMenuButton(handler, type, opePlayer);
						break;		
					case 3309 :
						card.doChangeBG(handler);
						break;
					case 3307 :
						card.doChangeTitle(handler);
						break;
					case 3310 :
						card.doEnterSignModify(handler);
						break;
					case 3303 :
						// The photo is the focused row's object of window 3302 and is null for an
						// empty slot; only then does 3303 close all UI and open the camera.
						if (photo == null) {
							UIHandler.closeAllUI();
							Photo.enterCamera((byte) 0);
						}
						break;
					case 11037:
						PlayerCard.doPlayerCardSeeOrCreate(opePlayer, card, handler);
						break;
				}
			}
		}
	}

	/**
	 * Entry for handler type 3. cmdType 14 drops pending points by restoring the snapshot and
	 * calling init. cmdType 1 opens the confirmation dialog without a parent when points are
	 * pending, and otherwise closes the top UI. Other commands go to the focused tab of window 2:
	 * 29 base, 30 attributes, 31 skills, 32 society, 34 photos; with no focus the base tab is
	 * used.
	 */
	private void processPlayerInfoAction(UIHandler handler, int cmdType) {
		if (cmdType == 14) {
			cancelChangeAttValue();
			init(opePlayer, false);
		} else if (cmdType == 1) {
			if (!doChangeAttAction(null,
				handler.isStatusFlag(128)))
				UIHandler.closeTopUI();
		} else {
			GWindow infoWin = (GWindow) handler
				.getGWidgetByEventType(2);
			if (infoWin == null)
				return;
			int type = 29;
			GWidget widget = infoWin.focusWidget;
			if (widget != null)
				type = widget.getEventType();
			switch (type) {
				case 29 :
					processBaseAction(handler, cmdType);
					break;
				case 30 :
					processAttributeAction(handler, cmdType);
					break;
				case 31 :
					processSkillListAction(handler, cmdType);
					break;
				case 32 :
					processSocietyAction(handler, cmdType);
					break;
				case 34 :
					processPhotoAction(handler, cmdType);
					break;
			}
		}
	}

	/**
	 * Handles presses on the 12702 tab. The focused row of window 30 and the player stored on the
	 * frame by updateDataToRadiersPlayerInfoUI must both exist. Widget 11316 toggles status flag
	 * 8192 and redraws the equipment view. A press with event type 0 to 29 opens the pet view for
	 * a pet item or else redraws the tab.
	 */
	private final void processRaidersBaseAction(UIHandler handler, int cmdType) {
		GWindow attrWin = (GWindow) handler
			.getGWindowByEventType(30);
		if (attrWin == null || attrWin.focusWidget == null)
			return;
		Item item = (Item) attrWin.focusWidget.getObj();
		Player player = (Player) handler.getFrameContainer().getObj();
		if (player == null)
			return;
		if (cmdType == 0) {
			GWidget widget = handler.getActionGWidget();
			if (widget == null)
				return;
			if (widget.getEventType() == 11316) {
				if (handler.isStatusFlag(8192))
					handler.setStatusFlag(false, 8192);
				else
					handler.setStatusFlag(true, 8192);
				UIHandler
					.updateDataToSeePlayerEquipItemUI(handler);
			}
			// equipment slots
			if (widget.getEventType() >= 0
				&& widget.getEventType() < 30) {
				if (item != null && item.isPetType())
					PlayerRaiders.doSeePlayerRaidersPet(opePlayer,
						handler);
				else
					updateDataToRadiersPlayerInfoUI(handler,
						opePlayer, -1, false);
			} else {
				// Other presses count only inside window 7210, whose focused row holds an Integer
				// that is passed as the command to UIAction.doMenuButton.
				GWindow win = widget.getParentWindow();
				if(win==null||win.getEventType()!=7210){
					return;
				}
				UIAction.doMenuButton(handler,((Integer)win.focusWidget.getObj()).intValue(), opePlayer);
						
			}
		}
	}

	/**
	 * Entry for handler type 127. It first sends the command to the focused tab of window 12701,
	 * giving the window a first focus if needed and defaulting to 12702.
	 */
	private void processRaidersPlayerInfoAction(UIHandler handler, int cmdType) {
		GWindow infoWin = (GWindow) handler
			.getGWidgetByEventType(12701);
		if (infoWin == null)
			return;
		if (infoWin.focusWidget == null) {
			infoWin.setFirstFocus();
		}
		GWidget item = infoWin.focusWidget;
		int type = 12702;
		if (item != null)
			type = item.getEventType();
		switch (type) {
			case 12702 :
				processRaidersBaseAction(handler, cmdType);
				break;
			case 12703 :
				processAttributeAction(handler, cmdType);
				break;
			case 12704 :
				processSkillListAction(handler, cmdType);
				break;
			case 12705 :
				processSocietyAction(handler, cmdType);
				break;
		}
		// When the press is one of the tab buttons 12702 to 12705, the view is rebuilt for the
		// focused tab with flag true, which removes and re-adds the tab panels, and the message
		// frame is cleared.
		item = handler.getActionGWidget();
		if (item == null)
			return;
		switch (item.getEventType()) {
			case 12702 :
			case 12703 :
			case 12704 :
			case 12705 :
				updateDataToRadiersPlayerInfoUI(handler, opePlayer,
					type, true);
				MessageFrame
					.clearUIMsgFrame(handler.getFrameContainer());
				break;
		}
	}

	/**
	 * Handles the skill tab. cmdType 109 only redraws the list, keeping focus and scroll position
	 * since flag is false. Otherwise the focused row of window 38 must hold a Skill, so section
	 * titles, which carry no object, are ignored; for cmdType 0 the pressed widget's event type
	 * goes with it to Skill.doMenuButton.
	 */
	private final void processSkillListAction(
		final UIHandler handler,
		int cmdType) {
		if (cmdType == 109) {
			updatePlayerSkillUI(handler, opePlayer, false);
			return;
		}
		final GWindow skillWin = (GWindow) handler
			.getGWindowByEventType(38);
		if (skillWin == null)
			return;
		GWidget item = skillWin.focusWidget;
		if (item == null)
			return;
		Skill skill = (Skill) item.getObj();
		if (skill == null)
			return;
		if (cmdType == 0) {
			item = handler.getActionGWidget();
			if (item == null)
				return;
			Skill.doMenuButton(handler, opePlayer, skill, item
				.getEventType());
		}
	}

	/**
	 * Shows the explanation for the focused society row; for cmdType 0 the press must come from
	 * widget 3104. Example for handler type 127: focus index 0 is the row captioned Vinh dự, so
	 * entry 3 of SOCIETY_EXPLAIN is shown.
	 */
	private final void processSocietyAction(final UIHandler handler,
			int cmdType) {
		GWindow societyWin = (GWindow) handler
			.getGWidgetByEventType(35);
		if (societyWin == null || societyWin.focusWidget == null)
			return;
		int focusIndex = societyWin.getFocusIndex();
		if (cmdType == 0) {
			GWidget widget = handler.getActionGWidget();
			if (widget == null || widget.getEventType() != 3104)
				return;
		}
		// the raiders view has no money rows
		if(127==handler.getType()){
			focusIndex+=3;
		}
		UIHandler
			.alertMessage(
				GameText.getText(15),
				getSocietyExplain(focusIndex),
				6,true);
	}

	/**
	 * Button 2 confirms, button 3 rejects and cmdType 1 counts as rejecting; any other widget or
	 * command leaves the dialog open with the points still pending.
	 */
	private void processTwiceSureAction(UIHandler handler, int cmdType) {
		if (cmdType == 0) {
			GWidget widget = handler.getActionGWidget();
			if (widget != null) {
				if (widget.getEventType() == 2) {
					doSureAddValue(handler, true);
				} else if (widget.getEventType() == 3) {
					doSureAddValue(handler, false);
				}
			}
		} else if (cmdType == 1) {
			doSureAddValue(handler, false);
		}
	}

	/**
	 * Writes c into the label, green when it is above s, red when below and in color when equal.
	 * Example: snapshot 10 and pending 12 show a green 12; color is -1 when no reference colour
	 * was read.
	 */
	private static void setText(
		GLabel label,
		int c,
		int s,
		int color) {
		if (c > s) {
			label.setLabelColor(0x00ff00);
		} else if (c < s) {
			label.setLabelColor(0xff0000);
		} else {
			label.setLabelColor(color);
		}
		label.setText(new StringBuffer().append(c).toString());
	}

	/**
	 * Pet and mercenary entry: the default tab is 60 and a rebuild removes the pet base widgets.
	 */
	public static void updateDataToPetMerInfoUI(UIHandler handler,
			Object obj, int objType, boolean flag) {
		updateDataToPlayerPetMerInfoUI(handler, obj, objType, flag, true);
	}

	/**
	 * Player entry: the default tab is 29 and a rebuild removes the player base widgets.
	 */
	public static void updateDataToPlayerInfoUI(UIHandler handler,
			Object obj, int objType, boolean flag) {
		updateDataToPlayerPetMerInfoUI(handler, obj, objType, flag, false);
	}

	/**
	 * Shows tab objType for the Player obj and stores it as the frame's object. With flag set the
	 * screen is rebuilt: all tab content is removed, the tab is drawn with its panels added back,
	 * and the tab strip is added last with that tab focused; without flag only values are
	 * refreshed. Any exception ends the update silently.
	 */
	private final static void updateDataToPlayerPetMerInfoUI(
			UIHandler handler, Object obj, int objType, boolean flag,
			boolean isPetMer) {
		if (handler == null || obj == null)
			return;
		try {
			final Player player = (Player) obj;
			handler.getFrameContainer().setObj(player);
			if (objType == -1)
				objType = isPetMer ? 60
						: 29;
			// The photo tab needs the viewed player's card and the local photo list, fetched on a
			// rebuild only while the UIObject has no card yet.
			if (objType == 34) {
				UIObject o = (UIObject) handler.getObj();
				if (flag && o.getPlayerCard() == null) {
					o.setPlayerCard(PlayerCard.doGetPlayerCard(player));
					o.object = Photo.doViewMyPhotoList();
				}
			}
			if (flag) {
				cleanPlayerInfoTabGWidget(handler, isPetMer);
			}
			// Tabs 60 and 29 both pass process true, so the base widgets removed by the clean step
			// are added back.
			switch (objType) {
				case 60 :
					updatePlayerBaseUI(handler, player,
						flag, true, true);
					break;
				case 29 :
					updatePlayerBaseUI(handler, player,
						flag, false, true);
					break;
				case 30 :
					updatePlayerAttributeUI(handler, player,
						flag);
					break;
				case 31 :
					addSkillPanelTab(handler);
					updatePlayerSkillUI(handler, player, true);
					break;
				case 32 :
					updatePlayerSocietyUI(handler, player,
						flag);
					break;
				case 34 :
					GContainer con = null;
					if (flag) {
						con = (GContainer) handler
							.getGWidgetByEventType(3301);
						if (con == null) {
							handler
								.addEventGWidget(UIHandler
									.createUIFromXML(33));
							con = (GContainer) handler
								.getGWidgetByEventType(3301);
						}
						handler.getFrameContainer().add(con);
						con.show();
					}
					updatePlayerPhotoUI(handler, player, flag);
					break;
			}
			if (flag) {
				addPlayerInfoTabGWidget(handler, objType);
			}
		} catch (Exception _ex) {

		}
	}

	/**
	 * Counterpart with default tab 12702. The tab window is re-added on every call, while flag
	 * only decides whether old tab content is removed first. The 12702 tab also puts a clone of
	 * the player's sprite into icon 33 and fills the equipment icons from player.bag before
	 * drawing the point rows.
	 */
	public final static void updateDataToRadiersPlayerInfoUI(
		UIHandler handler,
		Object obj,
		int objType,
		boolean flag) {
		if (handler == null || obj == null)
			return;
		try {
			final Player player = (Player) obj;
			handler.getFrameContainer().setObj(player);
			if (objType == -1)
				objType = 12702;
			if (flag) {
				cleanRadiersPlayerInfoTabGWidget(handler);
			}
			switch (objType) {
				case 12702 :
					GGameIcon icon = (GGameIcon) handler
						.getGWidgetByEventType(33);
					if (icon != null) {
						icon.setSprite(GameSprite
							.cloneSprite(player.getPlayerSprite()));
					}
					UIHandler.updateBagEquipItemToGIcon(handler,
						player.bag);
					updateRaidersPlayerBaseUI(handler, player,
						flag, true);
					break;
				case 12703 :
					updatePlayerAttributeUI(handler, player,
						flag);
					break;
				case 12704 :
					addSkillPanelTab(handler);
					updatePlayerSkillUI(handler, player, true);
					break;
				case 12705 :
					updatePlayerSocietyUI(handler, player,
						flag);
					break;
			}
			addRaidersPlayerInfoTabGWidget(handler, objType);
		} catch (Exception _ex) {
		}
	}

	/**
	 * Rebuilds the mercenary button row in window 59 from library widget 1. Sub type 3 gets no
	 * buttons, sub type 0 a single button 11136, and any other sub type a toggle plus button
	 * 11134. The toggle looks for mer.groupId among the local player's mercenaries: when found it
	 * is "Nghỉ" with 11132, otherwise "Chiến" with 11131.
	 */
	public static void updateMerOpeMenu(UIHandler handler, Mercenary mer) {
		if (handler == null || mer == null)
			return;
		final GWindow win = (GWindow) handler
				.getGWidgetByEventType(59);
		if (win == null)
			return;
		win.clear();
		GWidget label = handler.getLibGWidget(1);
		if (label == null)
			return;
		short uiType = handler.getSubType();
		if (uiType!=3) {
			boolean full = uiType == 0;
			if (full) {
				GLabel button = (GLabel) label.getClone();
				button.setText("Thuê");
				button.setEventType(11136);

				win.add(button);

			} else {
				Player player = GameWorld.myPlayer;
				if (player != null) {
					GLabel button = (GLabel) label.getClone();
					boolean cantFight = player
							.getMercenaryById(mer.groupId) != null;
					button.setText(cantFight ? "Nghỉ" : "Chiến");
					button
							.setEventType(cantFight ? 11132
									: 11131);
					win.add(button);

				}
				GLabel button = (GLabel) label.getClone();
				button.setText("Không thuê");
				button.setEventType(11134);

				win.add(button);
				
			}
		}
		handler.show();
	}

	/**
	 * Rebuilds the pet button row in window 59 from library widget 4. Sub types 4 to 7 are read as
	 * flags, and a pet without petItem is shown only under one of them. For the local player's
	 * pet, sub type 4 gets a single button 998; otherwise there is a toggle (11132 for the current
	 * pet, 11131 for others) and six more buttons.
	 */
	public static void updatePetOpeMenuNew(UIHandler handler, MyPet pet) {
		boolean petMer = handler.getSubType() == 4;
		boolean plugins = handler.getSubType() == 5;
		boolean appendix = handler.getSubType() == 6;
		boolean pra = handler.getSubType() == 7;
		if (handler == null || pet == null || (pet.petItem == null && !petMer && !plugins && !appendix && !pra))
			return;
		GWindow win = (GWindow) handler
				.getGWidgetByEventType(59);
		if (win == null)
			return;
		win.clear();
		GLabel label =(GLabel) handler.getLibGWidget(4);
		if (label == null)
			return;
		UIHandler parent = handler.getParent();
		int uiType = -1;
		if (parent != null) {
			uiType = parent.getType();
		}
		GLabel button;
		if (pet.owner != null && pet.owner == GameWorld.myPlayer) {
			
			if (petMer) {
				GLabel dieLabel = (GLabel) handler
						.getGWidgetByEventType(11130);
				if (dieLabel != null) {
					dieLabel.setShow(false);
				}
				button =(GLabel) label.getClone();
				button.setText(GameText.getText(4));
				button
						.setEventType(998);
				win.add(button);
				handler.show();
				return;
			}
			if (pet == GameWorld.myPlayer.getPet()) {
				button =(GLabel) label.getClone();
				button.setText("Nghỉ");
				button
						.setEventType(11132);
				win.add(button);
			} else {
				button =(GLabel) label.getClone();
				button.setText("Chiến");
				button
						.setEventType(11131);
				win.add(button);
			}
			button =(GLabel) label.getClone();
			button.setText("P.sinh");
			button
					.setEventType(11134);
			win.add(button);
			button =(GLabel) label.getClone();
			button.setText("Đạo cụ");
			button.setEventType(11135);
			win.add(button);
			button =(GLabel) label.getClone();
			button.setText("T.Sinh");
			button.setEventType(11137);
			win.add(button);
			button =(GLabel) label.getClone();
			button.setText("T.Tủy");
			button
				.setEventType(11138);
			win.add(button);
			button =(GLabel) label.getClone();
			button.setText("T.năng");
			button
					.setEventType(11139);
			win.add(button);
			button =(GLabel) label.getClone();
			button.setText("T.hóa");
			button.setEventType(11371);
			win.add(button);
		}else{
			// For any other pet label 11130 is hidden and button 998 added; sub type 4 adds 11327
			// and 11328, and sub type 5 adds 11329.
			GLabel dieLabel = (GLabel) handler
			.getGWidgetByEventType(11130);
			if (dieLabel != null) {
				dieLabel.setShow(false);
			}
			button =(GLabel) label.getClone();
			button.setText(GameText.getText(4));
			button
					.setEventType(998);
			win.add(button);
			if (petMer) {
				button =(GLabel) label.getClone();
				button.setText("Hợp thành ngay");
				button
						.setEventType(11327);
				win.add(button);
				button =(GLabel) label.getClone();
				button.setText("Chọn tài liệu");
				button
						.setEventType(11328);
				win.add(button);
				
			}
			if(plugins){
				button =(GLabel) label.getClone();
				button.setText("Công lược");
				button
						.setEventType(11329);
				win.add(button);
			}
		}
		
		handler.show();
	}

	/**
	 * Fills window 35 with attribute rows, loading UI 31 from XML the first time and registering
	 * its row template 36. Handler type 127 gets max HP and MP rows first, player type 3 a row for
	 * get(118), and types 4 and 7 an innate status row. Optional rows appear when their value is
	 * above 0 or get(106) is above 10; the ATTR_KEEPOUT_ATK_TIME row is always added.
	 */
	private final static void updatePlayerAttributeUI(
			UIHandler handler, Player player, boolean flag) throws Exception {
		GWindow win = (GWindow) handler
				.getGWidgetByEventType(35);
		if (win == null) {
			UIHandler attrHandler = UIHandler.createUIFromXML(31);
			if (attrHandler != null) {
				win = (GWindow) attrHandler
						.getGWidgetByEventType(35);
				handler.addEventGWidget(win);
				handler
						.addEventGWidget(attrHandler
								.getGWidgetByEventType(36));
			}
		}
		// The window is cleared before refilling, as the society tab reuses it.
		handler.getFrameContainer().add(win);
		win.clear();
		GContainer model = (GContainer) handler
				.getGWidgetByEventType(36);
		if (handler.getType() == 127) {
			addPlayerAttributeToWindow(win, model, new Integer(
					ATTR_HP), "HP Tối Đa", player
					.get(29)
					+ "");
			addPlayerAttributeToWindow(win, model, new Integer(
					ATTR_MP), "MP Tối Đa", player
					.get(30)
					+ "");
		}
		if (player.getType()==3) {
			addPlayerAttributeToWindow(win, model, new Integer(ATTR_LEVEL2), "Cấp Thần Kì ", Utilities.manageString(GameText.getText(177), new StringBuffer().append(player.get(118)).toString()));
		}
		if (player.getType()==4||player.getType()==7) {
			String bnStr=((MyPet)player).getPetBornStatusInfo(true,3,false);
			if(Tool.isNullText(bnStr)){
				bnStr="Không";
			}
			addPlayerAttributeToWindow(win, model, new Integer(ATTR_BORNSTATUS), "Trạng thái bẩm sinh", bnStr);
		}
		addPlayerAttributeToWindow(win, model, new Integer(ATTR_SPEED), "Tốc Độ Ra Đòn", player
				.get(31)
				+ "");
		addPlayerAttributeToWindow(win, model, new Integer(ATTR_DMG), player.isPlayerType()?"S.Thương Vũ Khí":"Lực Tấn Công", new StringBuffer().append(player.get(33)).append("~")
				.append(player.get(34)).toString());
		addPlayerAttributeToWindow(win, model, new Integer(
				ATTR_ATK_TIME),
				"Lần Tấn Công", player.get(35)+"");
		addPlayerAttributeToWindow(win, model, new Integer(
				ATTR_ATK_STR),
				"Lực Chém", player.get(36)+"");
		addPlayerAttributeToWindow(win, model, new Integer(
				ATTR_ATK_AGI),
				"Lực Đâm", player.get(37)+"");
		addPlayerAttributeToWindow(win, model, new Integer(
				ATTR_ATK_MAGIC),
				"Ma Công", player.get(38)+"");
		addPlayerAttributeToWindow(win, model, new Integer(
				ATTR_DEF_STR),
				"Phòng Chém", player.get(39)+"");
		addPlayerAttributeToWindow(win, model, new Integer(
				ATTR_DEF_AGI),
				"Phòng Đâm", player.get(40)+"");
		addPlayerAttributeToWindow(win, model, new Integer(
				ATTR_DEF_MAGIC),
				"Ma Thủ", player.get(41)+"");
		addPlayerAttributeToWindow(win, model, new Integer(
				ATTR_DODGE),
				"Né Tránh", player.get(42)+"");
		addPlayerAttributeToWindow(win, model, new Integer(
				ATTR_HIT_RATE),
				"Chuẩn Vật Lý", player.get(43)+"");
		addPlayerAttributeToWindow(win, model, new Integer(
				ATTR_HIT_MAGIC),
				"Chuẩn Ma Pháp", player.get(44)+"");
		addPlayerAttributeToWindow(win, model, new Integer(
				ATTR_CRITICAL),
				"Điểm Chí Mạng", player.get(45)+"");
		int vip=player.get(106);
		// above this level every optional attribute is listed
		boolean vipBuf=vip>10;
		// Example: with get(106) of 5, a get(52) of 0 hides the Phá Giáp row while 3 shows it;
		// with get(106) of 11 it is shown even at 0.
		int rigid = player.get(48);
		if(vipBuf||rigid>0){
			addPlayerAttributeToWindow(win, model, new Integer(
					ATTR_WIL),
					"Kháng Trạng Thái", new StringBuffer().append(rigid).toString());
		}
		int  immune= player.get(49);
		if(vipBuf||immune>0){
			addPlayerAttributeToWindow(win, model, new Integer(
					ATTR_TOUGH),
					"Miễn Sát Thương", new StringBuffer().append(immune).toString());
		}
		int dodgeRate=player.get(51);
		if(vipBuf||dodgeRate>0){
			addPlayerAttributeToWindow(win, model, new Integer(
					ATTR_BLOCK),
					"Đỡ Đòn", new StringBuffer().append(dodgeRate).toString());
		}
		int brk = player.get(52);
		if(vipBuf||brk>0){
			addPlayerAttributeToWindow(win, model, new Integer(
					ATTR_BRK),
					"Phá Giáp", new StringBuffer().append(brk).toString());
		}
		int insight = player.get(53);
		if(vipBuf||insight>0){
			addPlayerAttributeToWindow(win, model, new Integer(
					ATTR_INSIGHT),
					"Thấu Rõ", insight+"");
		}
		
		int shield = player.get(54);
		if(vipBuf||shield>0){
			addPlayerAttributeToWindow(win, model, new Integer(
					ATTR_DEF_FIELD),
					"Thuẫn Pháp Lực", shield+"");
		}
		int counter = player.get(55);
		if(vipBuf||counter>0){
			addPlayerAttributeToWindow(win, model, new Integer(
					ATTR_BACK),
					"Phản Kích", counter+"");
		}
		int magicCounter = player.get(56);
		if(vipBuf||magicCounter>0){
			addPlayerAttributeToWindow(win, model, new Integer(
					ATTR_MAGIC_BACK),
					"Phản Ma", magicCounter+"");
		}
		int getHp=player.get(57);
		if(vipBuf||getHp>0){
			addPlayerAttributeToWindow(win, model, new Integer(
					ATTR_GET_HP),
					"Hút HP", getHp+"");		
		}
		int getMp=player.get(58);
		if(vipBuf||getMp>0){
			addPlayerAttributeToWindow(win, model, new Integer(
					ATTR_GET_MP),
					"Hút MP", getMp+"");
		}
		int dMagicPen=player.get(59);
		if(vipBuf||dMagicPen>0){
			addPlayerAttributeToWindow(win, model, new Integer(
					ATTR_MAGIC_PEN),
					"Xuyên Ma Pháp", dMagicPen+"");
		}
		int forceHit=player.get(46);
		if(vipBuf||forceHit>0){
			addPlayerAttributeToWindow(win, model, new Integer(
					ATTR_FORCE_HIT),
					"Ép Chuẩn Xác", new StringBuffer().append(forceHit).append("%").toString());
		}
		int autoHp=player.get(60);
		if(vipBuf||autoHp>0){
			addPlayerAttributeToWindow(win, model, new Integer(
					ATTR_AUTO_HP),
					"Tự Hồi HP", autoHp+"");
		}
		int autoMp=player.get(61);
		if(vipBuf||autoMp>0){
			addPlayerAttributeToWindow(win, model, new Integer(
					ATTR_AUTO_MP),
					"Tự Hồi MP", autoMp+"");
		}
		int anti=player.get(250);
		addPlayerAttributeToWindow(win, model, new Integer(
				ATTR_KEEPOUT_ATK_TIME),
				"Hộ thuẫn miễn thương", anti+"");
		int ignoreCounter=player.get(200);
		if(vipBuf||ignoreCounter>0){
			addPlayerAttributeToWindow(win, model, new Integer(
					ATTR_IGNORE_BACK),
					"Bỏ qua phản kích", ignoreCounter+"");
		}
		int ignoreMagicBack=player.get(201);
		if(vipBuf||ignoreMagicBack>0){
			addPlayerAttributeToWindow(win, model, new Integer(
					ATTR_IGNORE_MAGIC_BACK),
					"Bỏ qua hồi ma pháp", ignoreMagicBack+"");
		}
		int ignoreBrake=player.get(202);
		if(vipBuf||ignoreBrake>0){
			addPlayerAttributeToWindow(win, model, new Integer(
					ATTR_IGNORE_BLOCK),
					"Bỏ qua đỡ", ignoreBrake+"");
		}
		int ignoreInsight=player.get(203);
		if(vipBuf||ignoreInsight>0){
			addPlayerAttributeToWindow(win, model, new Integer(
					ATTR_IGNORE_INSIGHT),
					"Bỏ qua động sát", ignoreInsight+"");
		}
		int ignoreRigid=player.get(204);
		if(vipBuf||ignoreRigid>0){
			addPlayerAttributeToWindow(win, model, new Integer(
					ATTR_IGNORE_WIL),
					"Bỏ qua kháng trạng thái", ignoreRigid+"");
		}
		int ignoreImmune=player.get(205);
		if(vipBuf||ignoreImmune>0){
			addPlayerAttributeToWindow(win, model, new Integer(
					ATTR_IGNORE_TOUCH),
					"Bỏ qua miễn sát thương", ignoreImmune+"");
		}
		win.setFirstFocus();
		handler.show();
	}

	/**
	 * Redraws the base tab for player. process adds back the base widgets removed by
	 * cleanPlayerInfoTabGWidget (55, 58, 59 when isPet, otherwise 3, 5, 4); flag also rewrites the
	 * header, job and identity labels, the point row captions and the sprite. Name, HP and MP are
	 * refreshed on every call. isPet shows the five stats as plain labels; otherwise the point
	 * rows in window 4 show the pending values against the snapshot. Any exception ends the update
	 * with some labels already written.
	 */
	public final static void updatePlayerBaseUI(
		UIHandler handler,
		Player player,
		boolean flag,
		boolean isPet,
		boolean process) {
		try {
			UIListener listener = handler.getListener();
			int[] buffAtt = null;
			short[] baseAtt = null;
			// The arrays come from whatever listener the handler has; if it is not a
			// PlayerInfoUIAction they stay null, and the non-pet branch then fails on its first
			// array read, ending the update.
			if (listener != null && listener instanceof PlayerInfoUIAction) {
				buffAtt = ((PlayerInfoUIAction) listener).buffAtt;
				baseAtt = ((PlayerInfoUIAction) listener).baseAtt;
			}
			MyPet pet = null;
			Mercenary mer=null;
			if (player instanceof MyPet)
				pet = (MyPet) player;
			else if(player instanceof Mercenary){
				mer=(Mercenary)player;
			}
			if (process) {
				GContainer con = handler.getFrameContainer();
				if (isPet) {
					con.add(handler.getGWidgetByEventType(
						55));
					con.add(handler.getGWidgetByEventType(
						58));
					con.add(handler.getGWidgetByEventType(
						59));
				} else {
					con.add(handler
						.getGWidgetByEventType(3));
					con.add(handler
						.getGWidgetByEventType(5));
					con.add(handler
						.getGWidgetByEventType(4));
				}
				handler.show();
			}
			if (flag) {
				GLabel label = (GLabel) handler
					.getGWidgetByEventType(
						50);
				if (label != null) {
					label.setText(player.getLevel() + "");
				}
				label = (GLabel) handler
					.getGWidgetByEventType(
						51);
				if (label != null) {
					label.setText(player.getClientUid(false));
				}
				label = (GLabel) handler
					.getGWidgetByEventType(
						1);
				if (label != null) {
					label.setText(player.getName()+" "+Utilities.manageString(GameText.getText(177),player.getLevel()+"") + "(ID:" + player.getClientUid(false) + ")");
				}
				label = (GLabel) handler
				.getGWidgetByEventType(
					91);
				if (label != null) {
					label.setText(Utilities.manageString(GameText.getText(177),player.getLevel()+"")+Define.getJobString(player.getJob()));
				}
				label = (GLabel) handler
				.getGWidgetByEventType(
					92);
				if (label != null) {
					label.setText(Utilities.manageString(GameText.getText(177),player.getLevel2()+""));
				}
			}
			 GLabel label = (GLabel) handler
				 	.getGWidgetByEventType(
				 	52);
				 if (label != null) {
				 label.setText(player.getName());
				 }

			label = (GLabel) handler
				.getGWidgetByEventType(9);
			if (label != null) {
				label.setText(new StringBuffer().append(player.get(2))
					.append("/").append(player.get(29))
					.toString());
			}
			GGameBar bar = (GGameBar) handler
				.getGWidgetByEventType(8);
			if (bar != null) {
				// The bar gets the same pair the label above shows, get(2) out of get(29).
				bar.setValue(player.get(29), player.get(2));
			}
			label = (GLabel) handler
				.getGWidgetByEventType(11);
			if (label != null) {
				label.setText(new StringBuffer().append(player.get(3))
					.append("/").append(player.get(30))
					.toString());
			}
			bar = (GGameBar) handler
				.getGWidgetByEventType(10);
			if (bar != null) {
				bar.setValue(player.get(30), player.get(3));
			}
			if (flag) {
				label = (GLabel) handler
					.getGWidgetByEventType(13);
				if (label != null) {
					label.setText(new StringBuffer().append(player.get(0))
						.append("/").append(player.get(1)).toString());
				}
				bar = (GGameBar) handler
					.getGWidgetByEventType(12);
				if (bar != null) {
					bar.setValue(player.get(1), player.get(0));
				}
			}
			if (flag) {
				label = (GLabel) handler
					.getGWidgetByEventType(15);
				if (label != null) {
					label.setText(Define.getJobString(player.getJob()));
				}
				if (isPet) {
					if (pet != null) {
						boolean petMer = handler.getSubType() == 4;
						label = (GLabel) handler
							.getGWidgetByEventType(62);
						if (label != null)
							label.setText(new StringBuffer().append(pet.get(83))
								.toString());
						label = (GLabel) handler
							.getGWidgetByEventType(64);
						if (label != null)
							label.setText(Define.getGradeString(
								(byte) pet.get(82), true));
						label = (GLabel) handler
							.getGWidgetByEventType(66);
						if (label != null) {
								// A sub type 4 pet not owned by the local player shows petmaxage
								// instead of its current age.
								if (petMer && (pet.owner == null||pet.owner!=GameWorld.myPlayer)) {
									label.setText(new StringBuffer().append(pet.petmaxage).toString());
								} else {
									label.setText(new StringBuffer().append(pet.getPetAge()).toString());
								}
							}
						bar = (GGameBar) handler
							.getGWidgetByEventType(6);
						if (bar != null) {
							bar.setValue(10, pet.cp);
						}
						bar = (GGameBar) handler
							.getGWidgetByEventType(80);
						if (bar != null) {
							bar.setValue(100, pet.grow);
						}
							bar = (GGameBar) handler
							.getGWidgetByEventType(81);
						if (bar != null) {
							bar.setValue(100, pet.compre);
						}
						label = (GLabel) handler
							.getGWidgetByEventType(83);
						if (label != null) {
							// Under sub type 4 a grow or compre of -1 shows the "Ngẫu nhiên" label
							// next to the bar; in every other case the label is hidden.
							if (pet.grow == -1&&petMer) {
								label.setShow(true);
								label.setText("Ngẫu nhiên");
							} else {
								label.setShow(false);
							}
						}
						label = (GLabel) handler
							.getGWidgetByEventType(84);
						if (label != null) {
							if (pet.compre == -1&&petMer) {
								label.setShow(true);
								label.setText("Ngẫu nhiên");
							} else {
								label.setShow(false);
							}
						}
						
						// Pets with a VIP level above 0 get the VIP icon from getVipLevel2;
						// otherwise setting 16384 is switched off.
						label = (GLabel) handler
								.getGWidgetByEventType(82);
							if (label != null) {
								if (pet.getVipLevel() > 0) {
									label.setIconValue(pet.getVipLevel2(), 16384);
								}else{
									label.setSetting(16384, false);
								}
							}

					}
					if (mer != null) {
						GTextArea textArea = (GTextArea) handler
							.getGWidgetByEventType(71);
						if (textArea != null) {
							textArea.setText(mer.getInfo());
						}
						bar = (GGameBar) handler
							.getGWidgetByEventType(74);
						if (bar != null) {
							bar.setValue(100, mer.strength);
						}
						label = (GLabel) handler
							.getGWidgetByEventType(70);
						if (label != null) {
							label.setText(Define.getMercenaryFightString(mer.monstertype));
						}
						label = (GLabel) handler
							.getGWidgetByEventType(65);
						if (label != null) {
							label.setText(Define.getAtkTypeString(mer.atkType));
						}
						label = (GLabel) handler
							.getGWidgetByEventType(66);
						// Followers skip the cool-down text and the pet icon; the cool-down form
						// depends on whether the parent's sub type is 0.
						if (label != null&&!mer.isFollower()) {
							short type=-1;
							UIHandler parent=handler.getParent();
							if(parent!=null){
								type=parent.getSubType();
							}
							label.setText(mer.getCoolDownTime(type==0));
						}
						GGameIcon merPetIcon = (GGameIcon) handler
						.getGWidgetByEventType(73);
						if (merPetIcon != null&&!mer.isFollower()) {
							Model model=mer.getPet();
							GameSprite sprite=null;
							if(model!=null){
								sprite=model.createSprite(false);
							}
							merPetIcon.setSprite(sprite);
						}
						if(merPetIcon!=null){
						GWindow win=merPetIcon.getParentWindow();
						if(win!=null&&win.focusWidget==null){
							win.setFirstFocus();}
						}
					}
				}else{
				label = (GLabel) handler
				.getGWidgetByEventType(14);
				if (label != null) {
					label.setText(Define.getRaceString(player.getRace()));
				}
				label = (GLabel) handler
				.getGWidgetByEventType(16);
				if (label != null) {
					label.setText(player.getCountryRankStr());
				}
				label = (GLabel) handler
				.getGWidgetByEventType(17);
				if (label != null) {
					label.setText(player.getCountryName());
				}
				}
			}
			// Label 6 shows the unspent pool at index 4, which every accepted move in
			// isVaileAttBuff changes.
			if (!isPet) {
				label = (GLabel) handler
					.getGWidgetByEventType(6);
				if (label != null) {
					label.setText(new StringBuffer().append(player.get(4))
						.toString());
				}
			}
			if (isPet) {
					GLabel str = (GLabel) handler
						.getGWidgetByEventType(24);
					if (str != null) {
						str
							.setText(Player.getAttDesc(
								player.str,
								player.get(6)));
					}
					GLabel con = (GLabel) handler
						.getGWidgetByEventType(25);
					if (con != null) {
						con
							.setText(Player.getAttDesc(
								player.con,
								player.get(7)));
					}
					GLabel agi = (GLabel) handler
						.getGWidgetByEventType(26);
					if (agi != null) {
						agi
							.setText(Player.getAttDesc(
								player.agi,
								player.get(8)));
					}
					GLabel ilt = (GLabel) handler
						.getGWidgetByEventType(27);
					if (ilt != null) {
						ilt
							.setText(Player.getAttDesc(
								player.ilt,
								player.get(9)));
					}
					GLabel wis = (GLabel) handler
						.getGWidgetByEventType(28);
					if (wis != null) {
						wis
							.setText(Player.getAttDesc(
								player.wis,
								player.get(10)));
					}
			} else {
				// The confirm button 44 is shown only while some stat differs from the snapshot.
				GLabel changeLabel = (GLabel) handler
					.getGWidgetByEventType(44);
				if (changeLabel != null) {
					changeLabel.setShow(isChangeAttValue(buffAtt, baseAtt));
				}
				GWindow spendWin = (GWindow) handler
					.getGWidgetByEventType(4);
				// Reference colour for unchanged values, read from the first child's value label;
				// it stays -1 if the first child is not a stat row.
				int labelColor = (-1);
				for (int i = 0; i < spendWin.getChildNum(); i++) {
					GWidget widget = spendWin.getJavaChild(i);
					if (widget == null)
						continue;
					GLinePanel panel = null;
					if (widget instanceof GLinePanel) {
						panel = (GLinePanel) widget;
					}
					if (panel == null)
						continue;
					String caption = null;
					Object value = null;
					int valueIndex = 0, baseIndex = 0;
					// Each row type maps to its stat field, attribute index and array slot, e.g.
					// 25 gives con, index 7 and slot 1; other children are skipped.
					switch (widget.getEventType()) {
						case 24 :
							valueIndex = 6;
							value = new Short(player.str);
							baseIndex = 0;
							caption = "Sức";
							break;
						case 25 :
							valueIndex = 7;
							value = new Short(player.con);
							baseIndex = 1;
							caption = "Thể";
							break;
						case 26 :
							valueIndex = 8;
							value = new Short(player.agi);
							baseIndex = 2;
							caption = "Nhanh";
							break;
						case 27 :
							valueIndex = 9;
							value = new Short(player.ilt);
							baseIndex = 3;
							caption = "Trí";
							break;
						case 28 :
							valueIndex = 10;
							value = new Short(player.wis);
							baseIndex = 4;
							caption = "Cảm";
							break;
						default :
							continue;
					}
					short baseValue = baseAtt[baseIndex];
					int buffValue = buffAtt[baseIndex];
					if (flag) {
						label = (GLabel) panel
							.getJavaChildByEvent(
								43);
						if (label != null)
							label.setText(caption);
						label = (GLabel) panel
							.getJavaChildByEvent(41);
						if (label != null)
							label
								.setText(Player.getAttDesc(
									((Short) value).shortValue(),
									player.get(valueIndex)));
						// The row object is the attribute index that doPlayerInfoAttrChange later
						// passes to isVaileAttBuff.
						panel.setObj(new Integer(valueIndex));
					}
					if (i == 0) {
						label = (GLabel) panel
							.getJavaChildByEvent(41);
						if (label != null) {
							labelColor = label.getLabelColor();
						}
					}
					setText(
						(GLabel) panel.getJavaChildByEvent(42),
						buffValue,
						baseValue,
						labelColor);
				}
			}
			if (flag) {
				GGameIcon icon = (GGameIcon) handler
					.getGWidgetByEventType(7);
				// A follower mercenary keeps its icon unchanged.
				if (icon != null&&(mer==null||!mer.isFollower())) {
					icon.setSprite(GameSprite.cloneSprite(player
						.getPlayerSprite()));
				}
			}
		} catch (Exception _ex) {
			return;
		}
	}

	/**
	 * Fills the photo tab from the handler's UIObject, whose object is the Vector of photos and
	 * whose card gives signature, style, title and background. Row i of window 3302 shows photo i,
	 * or the empty marker when the vector is shorter or null. Exceptions end the update silently.
	 */
	public static final void updatePlayerPhotoUI(
		UIHandler game,
		Player player,
		boolean flag) {
		try {
			UIObject o = (UIObject) game.getObj();
			PlayerCard card = o.getPlayerCard();
			Vector v = (Vector) o.object;
			GWindow win = (GWindow) game
				.getGWidgetByEventType(3302);
			if (win != null) {
				for (int i = 0; i < win.getChildNum(); i++) {
					GContainer c = (GContainer) win.getJavaChild(i);
					if (c == null)
						continue;
					Photo photo = null;
					if (v != null && i < v.size()) {
						photo = (Photo) v.elementAt(i);
					}
					c.setObj(photo);
					GLabel infoLabel = (GLabel) c
						.getJavaChildByEvent(3305);
					GLabel empLabel = (GLabel) c
						.getJavaChildByEvent(3304);
					GLabel labelShare=(GLabel) c
					.getJavaChildByEvent(11030);
				GLabel labelDel=(GLabel) c
						.getJavaChildByEvent(11029);
					if (photo != null) {
						if (empLabel != null) {
							empLabel.setShow(false);
						}
						if (infoLabel != null) {
							infoLabel.setText((i + 1) + "  "
								+ Photo.getListInfo(photo));
							infoLabel.setShow(true);
						}
						// Share and delete labels are hidden for photos where isUnCheck is true,
						// and for empty rows.
						boolean show=photo.isUnCheck();
						if(labelShare!=null){
							labelShare.setShow(!show);
						}
						if(labelDel!=null){
							labelDel.setShow(!show);
						}
					} else {
						if (empLabel != null) {
							empLabel.setShow(true);
						}
						if (infoLabel != null) {
							infoLabel.setShow(false);
						}
						if(labelShare!=null){
							labelShare.setShow(false);
						}
						if(labelDel!=null){
							labelDel.setShow(false);
						}
					}
				}
				if (win.focusWidget == null) {
					win.setFirstFocus();
				}
			}
			GTextArea area = (GTextArea) game
				.getGWidgetByEventType(3310);
			if (area != null) {
				// An empty signature leaves the area's previous text.
				if (!Tool.isNullText(card.signature)) {
					area.setText(card.signature);
				}
			}
			GWindow styleWin = (GWindow) game
				.getGWidgetByEventType(3311);
			if (styleWin != null) {
				// card.style counts from 1, so style 2 focuses entry 1, and 0 falls back to the
				// first entry.
				if (card.style > 0) {
					styleWin.setFocus(card.style - 1);
				} else {
					styleWin.setFirstFocus();
				}
			}
			GLabel label = (GLabel) game
				.getGWidgetByEventType(3306);
			if (label != null) {
				label.setText(card.title);
			}
			label = (GLabel) game
				.getGWidgetByEventType(3308);
			if (label != null) {
				label.setText(PlayerCard.getBgText(card.background));
			}
		} catch (Exception _ex) {
		}
	}

	/**
	 * Rebuilds the skill list in window 38 in four sections: type 1, then 3, then 2, then the
	 * formation list under type 4. Focus index and scroll position are saved before clearing; with
	 * flag false and a list size other than 1 they are restored, otherwise the first row is
	 * focused. A MyPet under handler sub type 5 hides labels 3201 and 21 and shows a fixed heading
	 * in 3202. Label 21 gets get(5).
	 */
	public static void updatePlayerSkillUI(
		UIHandler handler,
		Player player,
		boolean flag) {
		if (handler == null)
			return;
		try {
			GWindow skillWin = (GWindow) handler
				.getGWidgetByEventType(38);
			int lastFoucsIndex = skillWin.focusIndex;
			int scrollIndex = 0;
			if (skillWin.getScrollBar() != null) {
				scrollIndex = skillWin.getScrollBar().getScrollPos();
			}
			skillWin.clear();
			if (player == null)
				return;
			final boolean remove = player instanceof MyPet
				&& handler.getSubType() == 5;
			GLabel label = (GLabel) handler
				.getGWidgetByEventType(3201);
			if (label != null) {
				label.setShow(!remove);
			}
			label = (GLabel) handler
				.getGWidgetByEventType(21);
			if (label != null) {
				label.setShow(!remove);
			}
			label = (GLabel) handler
				.getGWidgetByEventType(3202);
			if (label != null) {
				if (remove) {
					label.setShow(true);
					label.setText("Skill có thể lĩnh ngộ");
				} else {
					label.setShow(false);
				}
			}
			label = (GLabel) handler
				.getGWidgetByEventType(40);
			GContainer model = (GContainer) handler
				.getGWidgetByEventType(39);
			// All four sections share the same title label 40 and row template 39, and each is
			// skipped when empty.
			updateSkillList(label, model, skillWin, player, "Bị động",
				(byte) 1);
			updateSkillList(label, model, skillWin, player, "Chủ động",
				(byte) 3);
			updateSkillList(label, model, skillWin, player, "Từ động phóng",
				(byte) 2);
			updateSkillList(label, model, skillWin, player, "Trận",
				(byte) 4);
			handler.show();
			if (!flag && player.skillList.size() != 1) {
				skillWin.setPrevFocus(lastFoucsIndex);
				skillWin.setChildrenOffset(0, -scrollIndex);
			} else {
				skillWin.setFirstFocus();
			}
			label = (GLabel) handler
				.getGWidgetByEventType(21);
			label.setText(new StringBuffer().append(player.get(5))
				.toString());

		} catch (Exception _ex) {
		}
	}

	/**
	 * Fills window 35, shared with the attribute tab, with society rows in the order that
	 * SOCIETY_EXPLAIN and SOCIETY_CHANGE_TEXT follow. The three money rows are left out for
	 * handler type 127, which is why processSocietyAction adds 3 to the focus index there. Rows up
	 * to the combat row carry ATTR_ codes 32 to 38, and later rows carry none.
	 */
	private final static void updatePlayerSocietyUI(
		UIHandler handler,
		Player player,
		boolean flag) throws Exception {
		GWindow societyWin = (GWindow) handler
			.getGWidgetByEventType(35);
		if (societyWin == null) {
			UIHandler attrHandler = UIHandler.createUIFromXML(31);
			if (attrHandler != null) {
				societyWin = (GWindow) attrHandler
					.getGWidgetByEventType(35);
				handler.addEventGWidget(societyWin);
				handler
					.addEventGWidget(attrHandler
						.getGWidgetByEventType(36));
			}
		}
		handler.getFrameContainer().add(societyWin);
		societyWin.clear();
		boolean isRaiders=127==handler.getType();
		GContainer model = (GContainer) handler
			.getGWidgetByEventType(36);
		if(!isRaiders){
		addPlayerAttributeToWindow(
			societyWin,
			model,
			new Integer(ATTR_MONEY1),
			Player.getMoneyText(11),
			new StringBuffer().append(player.get(11)).toString());
		addPlayerAttributeToWindow(
			societyWin,
			model,
			new Integer(ATTR_MONEY2),
			Player.getMoneyText(12),
			new StringBuffer().append(player.get(12)).toString());
		addPlayerAttributeToWindow(
			societyWin,
			model,
			new Integer(ATTR_MONEY3),
			Player.getMoneyText(13),
			new StringBuffer().append(player.get(13)).toString());
		}
		addPlayerAttributeToWindow(
			societyWin,
			model,
			new Integer(ATTR_INTEGRAL),
			"Vinh dự",
			new StringBuffer().append(player.get(68))
				.toString());
		addPlayerAttributeToWindow(
			societyWin,
			model,
			new Integer(ATTR_ARENA),
			"Thi đấu",
			new StringBuffer().append(player.arenaPoint).toString());
		addPlayerAttributeToWindow(
			societyWin,
			model,
			new Integer(ATTR_SKY_ARENA),
			"Khiêu chiến",
			new StringBuffer()
				.append(player.skyarenaPoint)
				.toString());
		addPlayerAttributeToWindow(
			societyWin,
			model,
			new Integer(ATTR_COMBAT),
			"Lực Chiến",
			new StringBuffer()
				.append(player.combatPoint)
				.toString());
		addPlayerAttributeToWindow(
			societyWin,
			model,
			"Điểm Phụ Ma",
			new StringBuffer()
			.append(player.getEnchantValue()).append("/10000").toString());
		addPlayerAttributeToWindow(
				societyWin,
				model,
				"EXP Thần Kì",
				new StringBuffer()
				.append(Tool.getMoneyText(player.exp2, 1))
				.append("/")
				.append(Tool.getMoneyText(player.expMax2, 1)).toString());
		// The status row reads Thường for a non-VIP player and VIP with a level suffix above level
		// 1; when the local player has getVipLevel2 above 0 and is VIP, that value replaces it,
		// whichever player is shown.
		String vipStr = "Thường";
		if (GameWorld.isVip(player)) {
			String vipLevel= "";
			if (player.getVipLevel() > 1) {
				vipLevel= Utilities.manageString(GameText.getText(177),new   StringBuffer().append(player.getVipLevel()).toString());
			}
			 vipStr = new StringBuffer().append("VIP").append(vipLevel).toString();
		}
		String vipTitle=vipStr;
		if (GameWorld.myPlayer.getVipLevel2() > 0&&GameWorld.isVip(GameWorld.myPlayer)){
			 vipTitle = new StringBuffer().append("VIP").append(GameWorld.myPlayer.getVipLevel2()).toString();
		}
		addPlayerAttributeToWindow(
			societyWin,
			model,
			"Địa vị",
			 new StringBuffer().append(vipTitle).toString());

		addPlayerAttributeToWindow(
			societyWin,
			model,
			"Số ô kho",
			 new StringBuffer().append(player.get(15)).append("/").append(60).toString());

		addPlayerAttributeToWindow(
			societyWin,
			model,
			"Số quái giết",
			new StringBuffer().append(player.get(18))
				.toString());
		addPlayerAttributeToWindow(
			societyWin,
			model,
			"PK thắng",
			new StringBuffer().append(player.get(19)).toString());
		addPlayerAttributeToWindow(
			societyWin,
			model,
			"Tỉ lệ PK thắng",
			new StringBuffer().append(player.getPKWin()).toString());
		String partnerStr = Tool.isNullText(player.partnerName) ? "Không"
			: player.partnerName;
		addPlayerAttributeToWindow(societyWin, model, "Bạn đời", partnerStr);
		String master = player.getMasterFlag();
		addPlayerAttributeToWindow(societyWin, model, "Sư đồ", master);
		String title = Tool.isNullText(player.getTitle()) ? "Không"
			: player.getTitle();
		addPlayerAttributeToWindow(societyWin, model, "Danh hiệu", title);
		String help = Tool.isNullText(player.helpCountry) ? "Không"
			: player.helpCountry;
		addPlayerAttributeToWindow(societyWin, model, "Viện quân", help);
		String lover = Tool.isNullText(player.lovePlayer) ? "Không"
				: player.lovePlayer;
		addPlayerAttributeToWindow(societyWin, model, "Yêu thầm", lover);
		societyWin.setFirstFocus();
		handler.show();
	}

	/**
	 * Fills the 12702 tab: name plus uid into 12707 and the five point rows of window 12706 the
	 * same way updatePlayerBaseUI does. When flag is false and the frame's top drawn object is a
	 * MessageFrame, that frame gets the description of the item focused in window 30, or null for
	 * an empty slot, and its display count is set from the text through MessageFrame.getTimeByStr.
	 * Exceptions end the update silently.
	 */
	public final static void updateRaidersPlayerBaseUI(
		UIHandler handler,
		Player player,
		boolean flag,
		boolean process) {
		try {
			GLabel label = (GLabel) handler
				.getGWidgetByEventType(12707);
			if (label != null) {
				String text = "";
				if (player != null) {
					text
						= player.getName()
							+ player.getClientUid(true);
				}
				label.setText(text);
			}
			UIListener listener = handler.getListener();
			int[] buffAtt = null;
			short[] baseAtt = null;
			if (listener != null && listener instanceof PlayerInfoUIAction) {
				buffAtt = ((PlayerInfoUIAction) listener).buffAtt;
				baseAtt = ((PlayerInfoUIAction) listener).baseAtt;
			}
			label = (GLabel) handler
				.getGWidgetByEventType(44);
			if (label != null) {
				label.setShow(isChangeAttValue(buffAtt, baseAtt));
			}
			GWindow spendWin = (GWindow) handler
				.getGWidgetByEventType(12706);
			int labelColor = (-1);
			for (int i = 0; i < spendWin.getChildNum(); i++) {
				GWidget widget = spendWin.getJavaChild(i);
				if (widget == null)
					continue;
				GLinePanel panel = null;
				if (widget instanceof GLinePanel) {
					panel = (GLinePanel) widget;
				}
				if (panel == null)
					continue;
				String caption = null;
				Object value = null;
				int valueIndex = 0, baseIndex = 0;
				switch (widget.getEventType()) {
					case 24 :
						valueIndex = 6;
						value = new Short(player.str);
						baseIndex = 0;
						caption = "Sức";
						break;
					case 25 :
						valueIndex = 7;
						value = new Short(player.con);
						baseIndex = 1;
						caption = "Thể";
						break;
					case 26 :
						valueIndex = 8;
						value = new Short(player.agi);
						baseIndex = 2;
						caption = "Nhanh";
						break;
					case 27 :
						valueIndex = 9;
						value = new Short(player.ilt);
						baseIndex = 3;
						caption = "Trí";
						break;
					case 28 :
						valueIndex = 10;
						value = new Short(player.wis);
						baseIndex = 4;
						caption = "Cảm";
						break;
					default :
						continue;
				}
				short baseValue = baseAtt[baseIndex];
				int buffValue = buffAtt[baseIndex];
				if (flag) {
					label = (GLabel) panel
						.getJavaChildByEvent(
							43);
					if (label != null)
						label.setText(caption);
					label = (GLabel) panel
						.getJavaChildByEvent(41);
					if (label != null)
						label
							.setText(Player.getAttDesc(
								((Short) value).shortValue(),
								player.get(valueIndex)));
					panel.setObj(new Integer(valueIndex));
				}
				if (i == 0) {
					label = (GLabel) panel
						.getJavaChildByEvent(41);
					if (label != null) {
						labelColor = label.getLabelColor();
					}
				}
				setText(
					(GLabel) panel.getJavaChildByEvent(42),
					buffValue,
					baseValue,
					labelColor);
			}
			GWindow baseWindow = (GWindow) handler
				.getGWindowByEventType(30);
			if (baseWindow == null)
				return;
			// A rebuild with flag true stops here; only refreshes update an open message frame.
			if (flag)
				return;
			Object top = handler.getFrameContainer().getJavaTopDraw(0);
			if (!(top instanceof MessageFrame))
				return;
			MessageFrame frame = (MessageFrame) top;
			GWidget item = baseWindow.focusWidget;
			if (item == null)
				return;
			Item focusItem = (Item) item.getObj();
			String text = null;
			int index = baseWindow.focusIndex;
			// Focus positions 3, 8, 9, 10 and 17 are passed to MessageFrame.doUpdate as not
			// normal.
			boolean isNormal = index != 3
				&& index != 8
				&& index != 9
				&& index != 10
				&& index != 17;
			text=focusItem==null?null:focusItem.getDesc(player, frame.getAttribute(8), true);
			frame.doUpdate(text, item, isNormal, 2);
			frame.setDrawCount(MessageFrame.getTimeByStr(text));
		} catch (Exception _ex) {
		}
	}

	/**
	 * Appends one titled section to skillWin with a cloned row per skill of the given type, or per
	 * formation for type 4; an empty section adds nothing, not even its title. isOther is a type 4
	 * model other than the local pet and isOtherP a type 3 model other than the local player; for
	 * the latter both icons and label 11020 are hidden.
	 */
	private final static void updateSkillList(
		final GLabel labelTitle,
		final GContainer skillContainer,
		final GWindow skillWin,
		final Player player,
		String title,
		byte type) throws Exception {
		if (labelTitle == null
			|| skillContainer == null
			|| skillWin == null
			|| player == null)
			return;
		Vector vec = null;
		final boolean isOther = player.getType() == 4
			&& player != GameWorld.myPlayer.getPet();
		final boolean isOtherP = player.getType() == 3
			&& player != GameWorld.myPlayer;
		vec = Player.getSkillListByType(player.skillList, type);
		final boolean tempFormation = 4 == type;
		if (tempFormation)
			vec = player.formationList;
		if (vec == null || vec.size() <= 0)
			return;
		GLabel titleLabel = (GLabel) labelTitle.getClone();
		titleLabel.setText(title);
		skillWin.add(titleLabel);
		for (int j = 0; j < vec.size(); j++) {
			Skill skill = (Skill) vec.elementAt(j);
			if (skill == null)
				continue;
			GContainer con = (GContainer) skillContainer.getClone();
			con.setObj(skill);
			// isAutoSkill gives a position or a negative value; icon 11022 is focused at 0 or
			// above and numbered from 1, e.g. position 0 shows 1 and -1 shows 0 unfocused.
			final int autoIndex = player.isAutoSkill(skill.id);
			GLabel autoSkillLabel = (GLabel) con
				.getJavaChildByEvent(3102);
			if (autoSkillLabel != null) {
				String text = player.autoSkillID_Initiative == skill.id ? "("
					+ GameText.getText(158) + ")" : "";
				text = new StringBuffer().append(skill.name).append("(")
					.append(skill.getRealLevelInfo()).append(")")
					.toString();
				if (skill.isLearnByBook) {
					text = new StringBuffer().append("★").append(text).toString();
				}
				autoSkillLabel.setText(text);
			}
			autoSkillLabel = (GLabel) con
				.getJavaChildByEvent(3103);

			GIcon icon = (GIcon) con
				.getJavaChildByEvent(11022);
			if (icon != null) {
				icon.setShow((!isOther && type == 2));
				icon.setFocus(autoIndex >= 0);
				icon.setNumber((autoIndex + 1));
				if(isOtherP){
					icon.setShow(false);
				}
			}
			icon = (GIcon) con
			.getJavaChildByEvent(11039);
			if (icon != null) {
				// Formation rows show icon 11039 focused on the default formation; skill rows show
				// it only for type 3 when isOther is false, focused for the initiative auto skill.
				if(type==4){
					icon.setShow(true);
					icon.setFocus(skill.isDefault);
				}else{
					icon.setShow((!isOther && type == 3));
					icon.setFocus(player.autoSkillID_Initiative==skill.id);
				}
				if(isOtherP){
					icon.setShow(false);
				}
			}
			autoSkillLabel = (GLabel) con
				.getJavaChildByEvent(11020);
			if (autoSkillLabel != null) {
				autoSkillLabel.setShow(!isOther);
				if (isOtherP)
					autoSkillLabel.setShow(false);
				// Formation rows relabel 11020 as "Quên".
				if (type == 4){
					autoSkillLabel.setText("Quên");
				}
			}
			skillWin.add(con);
		}
	}

	/**
	 * Appends one line of text and both values, coloured by Utilities.compareColorText, when
	 * attribute p differs between basePlayer and opePlayer. basePlayer must not be null;
	 * getChangeAttDesc() checks it before calling.
	 */
	public void getChangeAttDesc(
		StringBuffer sb,
		int p,
		String text) {
		int base = basePlayer.get(p);
		int change = opePlayer.get(p);
		if (base != change) {
			sb
				.append(new StringBuffer().append(text)
					.append("：").append(
						Utilities.compareColorText(base, change)).append("\n")
					.toString());
		}
	}

	/**
	 * Rebuilds CHANGE_TEXT from opePlayer and fills the template for index. Example: ATTR_DEF_STR
	 * (10) uses template 10 with levelStr and powDefStr. Codes 39 to 44 are shifted to 32 to 37
	 * here, so the shift in getAttributeText does not apply a second time; other codes past the
	 * table give a default text.
	 */
	public String getPlayerAttributeText(int index) {
		initAttributeText(opePlayer);
		if (index >= 39 && index <= 44)
			index -= 7;
		String text = "";
		if (index >= 0 && index < CHANGE_TEXT.length)
			text = Utilities.manageString(getAttributeText(index), CHANGE_TEXT[index]);
		else
			text = "Chưa miêu tả!";
		return text;
	}

	/**
	 * Rebuilds SOCIETY_CHANGE_TEXT from opePlayer and fills SOCIETY_EXPLAIN[index] with the row of
	 * the same index; both tables have 19 entries, and other indices give a default text.
	 */
	public String getSocietyExplain(int index) {
		initSocietyText(opePlayer);
		String text = "";
		if (index >= 0 && index < SOCIETY_EXPLAIN.length)
			text = Utilities.manageString(SOCIETY_EXPLAIN[index], SOCIETY_CHANGE_TEXT[index]);
		else
			text = "Chưa miêu tả!";
		return text;
	}

	/**
	 * Pending value of each stat, in the order str, con, agi, ilt, wis; changed by isVaileAttBuff
	 * and set equal to baseAtt by init.
	 */
	int[] buffAtt;

	/**
	 * Stat values at the last init; cancelChangeAttValue restores them and getChangeAttVector
	 * takes differences against them.
	 */
	short[] baseAtt;

	/**
	 * Pool at index 4, hp and mp at the last init, restored together with the stats.
	 */
	int baseCP, baseHP, baseMP;

	/**
	 * opePlayer is the player shown and edited; basePlayer is a clone taken before the first point
	 * move or by init with flag true, compared against by getChangeAttDesc.
	 */
	Player opePlayer, basePlayer;

	/**
	 * Value tables rebuilt on each help request; null until the first one.
	 */
	private String[][] CHANGE_TEXT = null, SOCIETY_CHANGE_TEXT = null;

	/**
	 * Snapshots without a clone, so basePlayer stays null until a point is moved.
	 */
	public PlayerInfoUIAction(Player player) {
		init(player, false);
	}

	/**
	 * Takes a new snapshot from player: baseAtt from its five stats, buffAtt equal to it, and the
	 * pool, hp and mp. With flag set basePlayer is cloned too, as doSureAddValue does after the
	 * dialog. A null player still gets new all-zero arrays, so isChangeAttValue then reports no
	 * change.
	 */
	void init(Player player, boolean flag) {
		opePlayer = player;
		baseAtt = new short[5];
		buffAtt = new int[5];
		if (opePlayer != null) {
			baseAtt[0] = opePlayer.str;
			baseAtt[1] = opePlayer.con;
			baseAtt[2] = opePlayer.agi;
			baseAtt[3] = opePlayer.ilt;
			baseAtt[4] = opePlayer.wis;
			for (int i = 0; i < 5; i++) {
				buffAtt[i] = baseAtt[i];
			}
			baseCP = opePlayer.get(4);
			baseHP = opePlayer.hp;
			baseMP = opePlayer.mp;
			if (flag) {
				basePlayer = opePlayer.clonePlayer();
			}
		}
	}

	/**
	 * Routes events by handler type: 14 to the confirmation dialog, 3 to the player screen, 52 and
	 * 62 to the pet and mercenary screen, 127 to processRaidersPlayerInfoAction. Events are
	 * dropped while opePlayer is null, and the handler's sprite guide is cleared after every event
	 * that reaches the switch.
	 */
	public void processLayerAction(UIHandler handler, int cmdType) {
		if (opePlayer == null) {
			return;
		}
		switch (handler.getType()) {
			case 14 :
				processTwiceSureAction(handler, cmdType);

				break;
			case 3 :
				processPlayerInfoAction(handler, cmdType);
				break;
			case 62 :
			case 52 :
				processPetMerInfoAction(handler, cmdType);
				break;
			case 127 :
				processRaidersPlayerInfoAction(handler, cmdType);
				break;

		}
		SpriteGuide.clearSriteGuide(handler);
	}

	/**
	 * Closing only closes the handler; pending points are not rolled back here.
	 */
	public void processLayerClose(UIHandler handler) {
		handler.close();
	}

	/**
	 * Replaces the shown player without a new snapshot, so baseAtt, buffAtt and basePlayer keep
	 * the values of the previous init until init runs.
	 */
	void setPlayer(Player player) {
		opePlayer = player;
	}

	/**
	 * Help templates indexed by attribute code, 38 entries; each %U marker is filled from the
	 * CHANGE_TEXT row of the same index built by initAttributeText.
	 */
	public static final String[]	ATTRIBUTE_TEXT	= new String[] {

		"HP:/c00FF00%U/p",

		"Pháp lực:/c00FF00%U/p",

		"HP tối đa:/c00FF00%U/p\nMP tối đa:/c00FF00%U/p\nTăng tỉ lệ rớt bảo vật (Bao gồm quái rớt, bảo rương mở ra). Tỉ lệ rớt tăng theo cấp thần kỳ.\n\nGiảm địch thủ: Đỡ Đòn, Thấu Rõ, Phản Kích, Hồi Ma Pháp, Phòng Chém, Phòng Thủ Pháp Thuật, Phòng Đâm, Chí Mạng, Chuẩn Pháp Thuật. Cấp thần kỳ càng cao hiệu quả càng rõ ràng.",

		"%U",

		"Tốc Độ Ra Đòn quyết định thứ tự hành động trong mỗi hiệp đấu. Nhanh Nhẹn (Lớn) và Cảm Trí (Nhỏ) có thể tăng Tốc Độ Ra Đòn.",

		"Sát thương hiện tại/c00FF00%U/p, Sát Thương Vũ Khí càng cao, sát thương trong chiến đấu càng lớn.",

		"1 lệnh tấn công của bạn, sẽ tấn công mục tiêu /c00FF00%U/p lần. Tỉ lệ Chuẩn Xác, Chí Mạng mỗi lần sẽ tính độc lập. Tổng lực công/Số lần tấn công + Sát Thương Vũ Khí = Lực tấn công của mỗi lần.",

		"Khi dùng vũ khí, kĩ năng loại chém sẽ dùng Lực Chém tính sát thương. Mục tiêu dùng Phòng Chém để tính phòng thủ. Sức Mạnh (Lớn) và Nhanh Nhẹn (Nhỏ) có thể tăng Lực Chém.",

		"Khi dùng vũ khí, kĩ năng loại đâm sẽ dùng Lực Đâm tính sát thương. Mục tiêu dùng Phòng Đâm tính phòng thủ. Sức Mạnh và Nhanh Nhẹn có thể tăng Lực Đâm.",

		"Khi dùng vũ khí, kĩ năng loại ma pháp sẽ dùng Ma Công tính sát thương. Mục tiêu dùng Ma Thủ tính phòng thủ. Trí Lực (Lớn) và Cảm Trí (Nhỏ) có thể tăng Ma Công.",

		"Khi chịu tấn công chém cùng cấp (/c00FF00%U/p) của địch, sẽ giảm /c00FF00%U%/p sát thương gây ra cho bạn. Cấp của địch càng cao, hiệu ứng giảm càng thấp và ngược lại. Thể Lực (Lớn) có thể tăng Phòng Chém.",

		"Khi chịu tấn công đâm cùng cấp (/c00FF00%U/p) của địch, sẽ giảm /c00FF00%U%/p sát thương gây ra cho bạn. Cấp của địch càng cao, hiệu ứng giảm càng thấp và ngược lại. Thể Lực (Lớn) có thể tăng Phòng Chém.",

		"Khi chịu tấn công ma pháp cùng cấp (/c00FF00%U /p) của địch, sẽ giảm /c00FF00%U%/p sát thương gây ra cho bạn. Cấp của địch càng cao, hiệu ứng giảm càng thấp và ngược lại. Cảm Trí (Lớn) và Trí Lực (Nhỏ) có thể tăng Ma Thủ.",

		"Né Tránh càng cao, tỉ lệ Chuẩn Xác của địch càng thấp. Nhanh Nhẹn và Cảm Trí có thể tăng Né Tránh.",

		"Chuẩn Vật Lý giảm Né Tránh của mục tiêu bằng tỉ lệ Chuẩn Xác. Chuẩn Vật Lý càng cao, tỉ lệ trúng địch của tấn công vật lý càng lớn.",
		
		"Dùng Ma Công tấn công địch cùng cấp (/c00FF00%U/p), sẽ có /c00FF00%U%/p  trúng kẻ địch. Và Ma Công của bạn sẽ tăng /c00FF00%U%/p.",

		"Khi tấn công địch cùng cấp (/c00FF00%U/p), sẽ có /c00FF00%U%/p gây ra x1.5 sát thương chí mạng.",

		"Khi bạn chịu trạng thái bất lợi, có /c00FF00%U%/p khiến trạng thái này vô hiệu. Khi hiệp đấu kết thúc, có /c00FF00%U%/p hủy bỏ 1 trạng thái bất lợi trên người. Cảm Trí (Lớn) và Trí Lực (Nhỏ) có thể tăng Kháng Trạng Thái.",

		"Khi chịu sát thương, sẽ giảm /c00FF00%U%/p sát thương. Khi gặp giảm %HP, sẽ giảm /c00FF00%U%/p hiệu ứng giảm trừ. Cao nhất 70%.",

		"Khi chịu tấn công vật lý cùng cấp (/c00FF00%U/p) của địch, sẽ có /c00FF00%U%/p cơ hội đỡ tấn công của đối phương, tỉ lệ Đỡ Đòn cao nhất là /c00FF0070%/p. Đỡ đòn thành công, sẽ không phải chịu sát thương. Nếu lần tấn công này, có nhiều lần tấn công, mỗi khi đỡ đòn thành công sẽ giảm 10% tỉ lệ Đỡ Đòn.",

		"Khi tấn công vật lý, bỏ qua /c00FF00%U/p điểm Chém và Phòng Đâm của mục tiêu.",

		"Khi tấn công ma pháp, bỏ qua /c00FF00%U/p điểm Ma Thủ của mục tiêu.",

		"Khi dùng tấn công vật lý, có /c00FF00%U%/p tỉ lệ Chuẩn Xác tất nhiên. Tối đa /c00FF00%U%/p.",

		"Trước mỗi hiệp đấu tự động hồi /c00FF00%U/p điểm HP.",

		"Trước mỗi hiệp đấu tự động hồi /c00FF00%U/p điểm MP.",
		
		"Thuẫn Pháp Lực có thể triệt tiêu bất cứ sát thương và hiệu ứng bất lợi nào trong chiến đấu. Mỗi khi triệt tiêu 1 điểm sát thương cần 1 điểm Thuẫn Pháp Lực và 1điểm MP. Khi MP không đủ, Thuẫn Pháp Lực vô hiệu.",
		
		"Có /c00FF00%U%/p xác suất tự động phản kích tấn công loại vật lý, khiến /c00FF00%U%/p sát thương phản thương lại cho kẻ tấn công. Tối đa có thể phản kích 70% sát thương.",
	
		"Có /c00FF00%U%/p xác suất tự động phản kích tấn công loại ma pháp, khiến /c00FF00%U%/p sát thương phản thương lại cho kẻ tấn công. Tối đa có thể phản kích 70% sát thương.",
	
		"Khi gây sát thương cho mục tiêu, tự hồi phục HP tương đương /c00FF00%U%/p sát thương.",
	
		"Khi gây sát thương cho mục tiêu, tự hồi phục MP tương đương /c00FF00%U%/p sát thương.",
	
		"Có /c00FF00%U%/p xác suất vô hiệu hiệu ứng tấn công ma pháp, phù chú gây ra cho bạn.Thấu rõ pháp thuật cần tiêu hao điểm MP đối phương dùng ma pháp. MP không đủ sẽ không thể thi triển.",
		
		"Mi có thể giảm /c00FF00%U/p lần sát thương tấn công. Chú ý, hộ thuẫn miễn thương không thể làm mất đi các trạng thái bất lợi khác ngoài sát thương",
		
		"Giá trị bỏ qua phản kích hiện tại：/c00FF00%U/p",
		
		"Giá trị bỏ qua hồi ma pháp hiện tại：/c00FF00%U/p",
		
		"Giá trị bỏ qua đỡ hiện tại：/c00FF00%U/p",
		
		"Giá trị bỏ qua động sát hiện tại：/c00FF00%U/p",
		
		"Giá trị bỏ qua kháng trạng thái hiện tại：/c00FF00%U/p",
		
		"Giá trị bỏ qua miễn sát thương hiện tại：/c00FF00%U/p"
		
	};
	
	/**
	 * Explanations for the 19 society rows in window order; entries with %U take their values from
	 * SOCIETY_CHANGE_TEXT built by initSocietyText.
	 */
	public static final String[]	SOCIETY_EXPLAIN	= new String[] {

		"Tiền hiện tại /cFFFF00%U/p\n Vàng có thể tri trả phí dịch vụ tăng thêm, có thể thay thế Kim Diệp để chi trả. Vàng có được khi nạp thẻ.",

		"Tiền hiện tại/c9acaff%U/p\n Kim Diệp là tiền khóa, không thể giao dịch, có thể dùng mua đạo cụ tăng điểm khóa. Kim Diệp nhận được khi làm nhiệm vụ và nạp tiền.",

		"Tiền hiện tại/cc45712%U/p\n Đồng là tiền game, dùng để mua các loại đạo cụ. Đồng có được khi làm nhiệm vụ, quái đánh rơi.",

		"Vào thời gian chỉ định của mỗi ngày có thể tham gia phó bản đoàn đội, nhận Điểm Vinh Dự.",

		"Vào thời gian chỉ định mỗi ngày tham gia Đấu Trường thi đấu cùng người chơi khác, thắng sẽ nhận được Điểm Thi Đấu.",

		"Hàng ngày vào Đấu Trường Thiên Không khiêu chiến thủ vệ, chiến thắng sẽ nhận được Điểm Khiêu Chiến.",

		"Lực chiến hiện tạ:%U\nTính tổng Lực Chiến theo danh sách thuộc tính người chơi mỗi thuộc tính nhân cho hệ số.",

		"Độ Phù ma：%U/10000\nCó thể nhận được thông qua hấp thu trang bị, tiến hành phù ma trang bị thông qua tiêu hao điểm Phù ma, sắp chỉ định thuộc tính Phù ma đính kèm lên trang bị. Đồng thời cần đạo cụ Phù ma tương ứng khi Phù ma",

		"Khi nhân vật /c00FF00 của bạn max level/p, toàn bộ EXP bạn nhận được sẽ chuyển thành EXP Thần Kì. Dùng EXP Thần Kì thăng Cấp Thần Kì.Cấp Thần Kì /c00FF00tăng thuộc tính chiến đấu của bạn/p, giúp bạn chiếm ưu thế trong chiến đấu; tăng Cấp Thần Kì còn có thể /c00FF00tăng tỉ lệ rớt bảo của quái vật/p, và /c00FF00tăng tỉ lệ rớt cực phẩm của bảo rương /p.",

		"%U",

		"Dùng đạo cụ mở rộng kho có thể tăng ô kho.",

		"Tổng số quái tiêu diệt tới giờ.",

		"Số lần quyết đấu thắng.",

		"Tỉ lệ quyết đấu thắng.",

		"Bạn đời \nPhu thê đồng thời online có thể nhận 1.1 exp\nPhu thê dịch chuyển qua lại không cần dùng đá dịch chuyển",

		"Người chơi chỉ có thể trở thành đệ tử hoặc sư phụ (có thể nhận 5 đệ tử). Khi quan hệ duy trì 3 ngày trở lên, sư phụ có thể nhận được Kim Diệp của 5% số tiền đệ tử nạp. Đệ tử cấp 40 hoặc cao hơn cấp sư phụ, sẽ tự động thoát khỏi quan hệ sư đồ.",

		"/c00FF00%U/p",

		"Khi nước liên minh xảy ra quốc chiến, bạn có thể xin vào viện quân, giúp nước liên minh tác chiến!",

		"Khi tra album của người khác, có thể chọn đối tượng yêu thầm!",

	};

}
