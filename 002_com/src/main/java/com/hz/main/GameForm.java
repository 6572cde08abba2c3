/* The game's input form (a MIDP Form over the game canvas). */
package com.hz.main;

import com.hz.GameMIDlet;
import com.hz.actor.Model;
import com.hz.common.Tool;
import com.hz.core.Authentication;
import com.hz.core.Item;
import com.hz.core.Mission;
import com.hz.net.Message;
import com.hz.ui.UIAction;
import com.hz.ui.UIHandler;
import com.hz.ui.UIObject;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public class GameForm extends Form implements CommandListener {
	// form ids (the key of getInputMsg)
	public static final int FORM_LOGIN = 1;
	public static final int FORM_SPECIAL_CODE = 2;
	public static final int FORM_PLAYER_NAME = 3;
	public static final int FORM_CHAT = 4;
	public static final int FORM_MAIL_ATTACH = 5;
	public static final int FORM_COUNTRY_NAME = 6;
	public static final int FORM_MAIL_MONEY = 7;
	public static final int FORM_MAIL_REQ_MONEY = 8;
	public static final int FORM_MAIL_CONTENT = 9;
	public static final int FORM_MAIL_NAME = 10;
	public static final int FORM_IDENTIFY = 11;
	public static final int FORM_PET_NAME = 12;
	public static final int FORM_SAFE_LOCK = 13;
	public static final int FORM_GOODS_SEARCH = 17;
	public static final int FORM_GOODS_HAND_SELL = 18;
	public static final int FORM_GOODS_PURCHASE = 20;
	public static final int FORM_COUNTRY_SEARCH = 77;

	/** Chat: int channel, int target id (-1 none), String text, byte link kind (0 none, 1 item, 2 mission) and the link. */
	public static final int MSG_CHAT_SEND = 13030;
	/** Special code of an area: short area id, String code. Answer: byte status (<0: String). */
	public static final int MSG_SPECIAL_CODE = 10006;

	private static final Command DEFAULT_OK = new Command("OK", Command.OK, 1);
	private static final Command DEFAULT_BACK = new Command("Tr\u1edf v\u1ec1", Command.BACK, 2);

	/** The confirming and leaving commands of the form being built or shown. */
	public static Command cmdOK = DEFAULT_OK;
	public static Command cmdBack = DEFAULT_BACK;
	/** The send command of a chat form. */
	public Command cmdSend;

	/** The one form shown, null while the game canvas is. */
	public static GameForm currentForm = null;

	private static final Hashtable inputMsgs = new Hashtable();

	/** The last command the player gave, handled by logic(). */
	public Command actionCmd;

	protected int formId;
	private boolean closed = false;
	private Message result = null;
	private UIHandler ui = null;
	private Object obj = null;
	private Command addedOK = null;
	private Command addedBack = null;

	/** Number fields (their values go into the result as int) and their upper limits. */
	private final Vector intFields = new Vector();
	private final Vector intMax = new Vector();
	/** Values added to the result after the fields. */
	private final Vector fixedInts = new Vector();

	// chat
	private int chatChannel = -1;
	private Model chatTarget = null;
	private boolean chatFromUI = false;
	private TextField chatField = null;
	private Item linkItem = null;
	private Mission linkMission = null;

	public GameForm(int formId, String title) {
		super(title);
		this.formId = formId;
		cmdOK = DEFAULT_OK;
		cmdBack = DEFAULT_BACK;
	}

	/**
	 * Puts the form's commands on it (cmdOK, or cmdSend for chat, and cmdBack) and makes it the
	 * command listener. Subclasses may change cmdOK/cmdBack before this.
	 */
	public void setListener() {
		Command ok = cmdSend != null ? cmdSend : cmdOK;
		if (addedOK != ok) {
			if (addedOK != null) {
				removeCommand(addedOK);
			}
			addCommand(ok);
			addedOK = ok;
		}
		if (addedBack != cmdBack) {
			if (addedBack != null) {
				removeCommand(addedBack);
			}
			addCommand(cmdBack);
			addedBack = cmdBack;
		}
		setCommandListener(this);
	}

	private TextField addTextField(String label, String text, int maxSize, int constraints) {
		String t = text == null ? "" : text;
		if (t.length() > maxSize) {
			t = t.substring(0, maxSize);
		}
		TextField tf = new TextField(label, t, maxSize, constraints);
		append(tf);
		return tf;
	}

	private TextField addIntField(String label, int value, int max, int digits) {
		TextField tf = addTextField(label, value > 0 ? String.valueOf(value) : "", digits, TextField.NUMERIC);
		intFields.addElement(tf);
		intMax.addElement(new Integer(max));
		return tf;
	}

	/** Binds the form to a screen: its result is kept for getInputMsg and the screen is told. */
	public GameForm setUI(UIHandler handler) {
		this.ui = handler;
		return this;
	}

	/** The server area a special-code form is for. */
	public GameForm setObj(ServerInfo info) {
		this.obj = info;
		return this;
	}

	/** Puts the item a hand-sell form sells on the bound screen's UIObject. */
	public GameForm setItem(Item it) {
		if (ui != null && ui.getObj() instanceof UIObject) {
			((UIObject) ui.getObj()).setItem(it);
		}
		return this;
	}

	/** Shows this form instead of the game canvas. */
	public void setCurrentForm() {
		if (addedBack == null) {
			setListener();
		}
		currentForm = this;
		closed = false;
		GameMIDlet.display.setCurrent(this);
	}

	/** Leaves the form and shows the game again. */
	public void backToGame() {
		closed = true;
		if (currentForm == this) {
			currentForm = null;
		}
		if (GameCanvas.instance != null) {
			GameMIDlet.display.setCurrent(GameCanvas.instance);
		}
	}

	/** Asks for a text in the mail content form, starting with start. */
	public static String waitForContentText(String start) {
		Message input = waitForGameForm(createSendMailContent(start));
		if (input == null) {
			return null;
		}
		String text = input.getString();
		if (Tool.isNullText(text)) {
			return null;
		}
		return text;
	}

	/** Shows form and blocks until it is left; its result, or null when left with Back. */
	public static Message waitForGameForm(GameForm form) {
		if (form == null) {
			return null;
		}
		if (currentForm != form && !form.closed) { // shown already, or already left through the game loop
			form.setCurrentForm();
		}
		while (!form.closed) {
			try {
				form.logic();
			} catch (Throwable t) {
				PvFix.error(t);
				form.backToGame();
			}
			if (form.closed) {
				break;
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				form.backToGame();
			}
		}
		return form.result;
	}

	/** Runs the shown form's commands; called by the game loop each frame. */
	public static void runCurrentForm() {
		GameForm f = currentForm;
		if (f != null && !f.closed) {
			f.logic();
		}
	}

	/** The result a form with this id left for its screen; taken once. */
	public static Message getInputMsg(int id) {
		Integer key = new Integer(id);
		Message m = (Message) inputMsgs.get(key);
		if (m != null) {
			inputMsgs.remove(key);
		}
		return m;
	}

	public void commandAction(Command c, Displayable d) {
		actionCmd = c;
	}

	/** Handles the last command. */
	public synchronized void logic() {
		Command cmd = actionCmd;
		actionCmd = null;
		if (cmd == null) {
			return;
		}
		if (cmd == cmdOK || (cmdSend != null && cmd == cmdSend)) {
			doConfirm();
		} else if (cmd == cmdBack) {
			result = null;
			backToGame();
		}
	}

	/** The result: each field in order, then the fixed values. */
	private Message buildResult() {
		Message m = new Message(formId);
		for (int i = 0; i < size(); i++) {
			Object it = get(i);
			if (!(it instanceof TextField)) {
				continue;
			}
			TextField tf = (TextField) it;
			int k = intFields.indexOf(tf);
			if (k >= 0) {
				int v = parseInt(tf.getString());
				int max = ((Integer) intMax.elementAt(k)).intValue();
				if (max > 0 && v > max) {
					v = max;
				}
				m.putInt(v);
			} else {
				m.putString(tf.getString().trim());
			}
		}
		for (int i = 0; i < fixedInts.size(); i++) {
			m.putInt(((Integer) fixedInts.elementAt(i)).intValue());
		}
		return new Message(formId, m.getBody());
	}

	private static int parseInt(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	private void doConfirm() {
		if (formId == FORM_CHAT) {
			doSendChat();
			return;
		}
		result = buildResult();
		backToGame();
		if (ui == null) {
			return;
		}
		inputMsgs.put(new Integer(formId), result);
		switch (formId) {
		case FORM_PLAYER_NAME:
			ui.notifyLayerAction(30);
			break;
		case FORM_GOODS_SEARCH:
			ui.notifyLayerAction(16);
			break;
		case FORM_GOODS_HAND_SELL:
			ui.notifyLayerAction(17);
			break;
		case FORM_GOODS_PURCHASE:
			ui.notifyLayerAction(19);
			break;
		case FORM_COUNTRY_SEARCH:
			ui.notifyLayerAction(152);
			break;
		case FORM_LOGIN:
			doLoginResult(getInputMsg(FORM_LOGIN));
			break;
		case FORM_SPECIAL_CODE:
			doSpecialCodeResult(getInputMsg(FORM_SPECIAL_CODE));
			break;
		default:
			break;
		}
	}

	/** The account typed in a login form bound to a screen: kept, and the screen told (action 31). */
	private void doLoginResult(Message m) {
		if (m == null) {
			return;
		}
		String user = m.getString();
		String pass = m.getString();
		if (Tool.isNullText(user) || Tool.isNullText(pass)) {
			UIHandler.alertMessage("H\u00e3y nh\u1eadp t\u00e0i kho\u1ea3n v\u00e0 m\u1eadt kh\u1ea9u!");
			return;
		}
		GameWorld.tempUsername = user;
		GameWorld.tempPassword = pass;
		// Action 31: the main menu (213) logs in with it, the login screen (215) shows it.
		ui.notifyLayerAction(31);
	}

	/** The code an area asks for: checked by the server, then the area's line is entered. */
	private void doSpecialCodeResult(Message m) {
		if (m == null || !(obj instanceof ServerInfo)) {
			return;
		}
		String code = m.getString();
		if (Tool.isNullText(code)) {
			UIHandler.alertMessage("H\u00e3y nh\u1eadp m\u00e3!");
			return;
		}
		ServerInfo area = ((ServerInfo) obj).getAreaServer();
		ServerInfo line = ServerInfo.getLastServerInfo();
		if (line == null || line.getAreaServer() != area) {
			Vector lines = area.getLineList();
			line = lines != null && lines.size() > 0 ? (ServerInfo) lines.elementAt(0) : null;
		}
		if (line == null) {
			return;
		}
		if (!MsgHandler.openConnect(line.httpUrl, line.sockUrl)) {
			UIHandler.alertMessage("K\u1ebft n\u1ed1i th\u1ea5t b\u1ea1i, h\u00e3y th\u1eed l\u1ea1i!");
			return;
		}
		Message req = new Message(MSG_SPECIAL_CODE);
		req.putShort(area.id);
		req.putString(code);
		Message r = MsgHandler.requestData(req);
		if (r == null) {
			return;
		}
		area.isNeedSpecialCode = false;
		UIAction.doPlayerListMsg(ui, line, true);
	}

	/** Sends the typed line (and its link) without waiting; the server echoes it as chat. */
	private void doSendChat() {
		String text = chatField == null ? "" : chatField.getString().trim();
		if (Tool.isNullText(text)) {
			backToGame();
			return;
		}
		Message m = new Message(MSG_CHAT_SEND);
		m.putInt(chatChannel);
		m.putInt(chatTarget == null ? -1 : chatTarget.getId());
		m.putString(text);
		if (linkItem != null && text.indexOf(linkText(linkItem.name)) >= 0) {
			m.putByte((byte) 1);
			m.putShort(linkItem.slotPos);
			m.putInt(linkItem.id);
		} else if (linkMission != null && text.indexOf(linkText(linkMission.name)) >= 0) {
			m.putByte((byte) 2);
			m.putShort(linkMission.getId());
		} else {
			m.putByte((byte) 0);
		}
		MsgHandler.addSyncMessage(m);
		MsgHandler.nextSyncTime = 0L;
		if (chatTarget != null) {
			ChatMsg.privateWith = chatTarget;
		}
		chatField.setString("");
		linkItem = null;
		linkMission = null;
		backToGame();
		if (chatFromUI) {
			UIHandler chatUI = UIHandler.getTopUI();
			if (chatUI != null) {
				UIHandler.updateDataToChatMsgUI(chatUI, chatChannel);
			}
		}
	}

	private static String linkText(String name) {
		return "[" + (name == null ? "" : name) + "]";
	}

	/** Puts an item from the bag into the chat line as a link, and shows the form again. */
	public void doInsertItem(Item it) {
		if (it != null && chatField != null) {
			linkItem = it;
			insertText(linkText(it.name));
		}
		setCurrentForm();
	}

	/** Puts one of the player's missions into the chat line as a link, and shows the form again. */
	public void doInsertMission(Mission mission) {
		if (mission != null && chatField != null) {
			linkMission = mission;
			insertText(linkText(mission.name));
		}
		setCurrentForm();
	}

	private void insertText(String s) {
		String old = chatField.getString();
		String text = old + s;
		if (text.length() > chatField.getMaxSize()) {
			return;
		}
		chatField.setString(text);
	}

	private static GameForm buildChatForm(int channel, Model target, boolean fromUI) {
		String title = target != null ? "Chat: " + target.getName()
				: (channel >= 0 && channel < GameText.SELECT_CHANNEL.length ? GameText.SELECT_CHANNEL[channel] : "Chat");
		GameForm f = new GameForm(FORM_CHAT, title);
		f.cmdSend = new Command("G\u1eedi", Command.OK, 1);
		f.chatChannel = channel;
		f.chatTarget = target;
		f.chatFromUI = fromUI;
		f.chatField = f.addTextField("", "", 60, TextField.ANY);
		f.setListener();
		f.setCurrentForm();
		return f;
	}

	/** A chat line for a channel (-1: the world channel; private: to ChatMsg.privateWith); fromUI refreshes the chat screen after. */
	public static GameForm createChatForm(int channel, boolean fromUI) {
		int ch = channel < 0 ? ChatMsg.CHANNEL_WORLD : channel;
		return buildChatForm(ch, ch == ChatMsg.CHANNEL_PRIVATE ? ChatMsg.privateWith : null, fromUI);
	}

	public static GameForm createChatForm(Integer channel, boolean fromUI) {
		return createChatForm(channel == null ? -1 : channel.intValue(), fromUI);
	}

	public static GameForm createPrivateChatForm(Model target, boolean fromUI) {
		if (target == null) {
			return null;
		}
		return buildChatForm(ChatMsg.CHANNEL_PRIVATE, target, fromUI);
	}

	private static GameForm show(GameForm f) {
		f.setListener();
		f.setCurrentForm();
		return f;
	}

	/** Account: String user name, String password, titled to log in. */
	public static GameForm createLoginForm(String user, String pass) {
		return createLoginForm(user, pass, false);
	}

	/** Account: String user name, String password (titled to register or to log in). */
	public static GameForm createLoginForm(String user, String pass, boolean register) {
		GameForm f = new GameForm(FORM_LOGIN, register ? "\u0110\u0103ng k\u00fd" : "\u0110\u0103ng nh\u1eadp");
		f.addTextField("T\u00e0i kho\u1ea3n", user, 20, TextField.ANY);
		f.addTextField("M\u1eadt kh\u1ea9u", pass, 20, TextField.PASSWORD);
		return show(f);
	}

	/** The code an area asks for: String code. */
	public static GameForm createSpecialCodeForm(String title) {
		GameForm f = new GameForm(FORM_SPECIAL_CODE, title);
		f.addTextField(title, "", 16, TextField.ANY);
		return show(f);
	}

	/** A character's name: String name (screen action 30). */
	public static GameForm createPlayerNameForm(String name) {
		GameForm f = new GameForm(FORM_PLAYER_NAME, "T\u00ean nh\u00e2n v\u1eadt");
		f.addTextField("T\u00ean", name, 12, TextField.ANY);
		return show(f);
	}

	/** How many of a stack to attach to a mail: int count (1..quantity). */
	public static GameForm createMailAttachItem(short quantity) {
		GameForm f = new GameForm(FORM_MAIL_ATTACH, "\u0110\u00ednh k\u00e8m");
		f.addIntField("S\u1ed1 l\u01b0\u1ee3ng (1-" + quantity + ")", quantity, quantity, 5);
		return show(f);
	}

	/** A country's name: String name. */
	public static GameForm createCountryNameForm(String title, String name) {
		GameForm f = new GameForm(FORM_COUNTRY_NAME, title);
		f.addTextField(title, name, 8, TextField.ANY);
		return show(f);
	}

	/** Country search: String name (screen action 152). */
	public static GameForm createCountrySearch() {
		GameForm f = new GameForm(FORM_COUNTRY_SEARCH, "T\u00ecm qu\u1ed1c gia");
		f.addTextField("T\u00ean", "", 16, TextField.ANY);
		return show(f);
	}

	/** The goods name (or id) searched: String name (screen action 16). */
	public static GameForm createGoodsSearchNameForm(String name) {
		GameForm f = new GameForm(FORM_GOODS_SEARCH, "T\u00ecm v\u1eadt ph\u1ea9m");
		f.addTextField("T\u00ean", name, 16, TextField.ANY);
		return show(f);
	}

	/** Money sent with a mail: int money1, int money3. */
	public static GameForm createSendMailMoney(int money1, int money3) {
		GameForm f = new GameForm(FORM_MAIL_MONEY, "G\u1eedi ti\u1ec1n");
		f.addIntField("KNB", money1, 0, 9);
		f.addIntField("B\u1ea1c", money3, 0, 9);
		return show(f);
	}

	/** Money asked for with a mail: int money1, int money3. */
	public static GameForm createSendMailReqMoney(int money1, int money3) {
		GameForm f = new GameForm(FORM_MAIL_REQ_MONEY, "\u0110\u00f2i ti\u1ec1n");
		f.addIntField("KNB", money1, 0, 9);
		f.addIntField("B\u1ea1c", money3, 0, 9);
		return show(f);
	}

	/** A mail's text: String content. */
	public static GameForm createSendMailContent(String content) {
		GameForm f = new GameForm(FORM_MAIL_CONTENT, "N\u1ed9i dung");
		f.addTextField("N\u1ed9i dung", content, 200, TextField.ANY);
		return show(f);
	}

	/** A mail's recipient: String name, int send type (unchanged). */
	public static GameForm createSendMailName(String name, byte sendType) {
		GameForm f = new GameForm(FORM_MAIL_NAME, "Ng\u01b0\u1eddi nh\u1eadn");
		f.addTextField("T\u00ean", name, 12, TextField.ANY);
		f.fixedInts.addElement(new Integer(sendType));
		return show(f);
	}

	/** Identity card: String card number, String card date. */
	public static GameForm createIdentifyForm(Authentication auth) {
		GameForm f = new GameForm(FORM_IDENTIFY, "X\u00e1c th\u1ef1c");
		f.addTextField("S\u1ed1 th\u1ebb", auth == null ? "" : auth.cardNum, 20, TextField.ANY);
		TextField date = f.addTextField("Ng\u00e0y c\u1ea5p", auth == null ? "" : auth.cardDate, 10, TextField.ANY);
		show(f);
		// the identify screen's date row (17404) starts on the date
		UIHandler ui = UIHandler.getUIByType(Authentication.UI_IDENTIFY);
		if (ui != null && ui.getActionGWidget() != null && ui.getActionGWidget().getEventType() == 17404) {
			GameMIDlet.display.setCurrentItem(date);
		}
		return f;
	}

	/** A pet's new name: String name. */
	public static GameForm createPetChangeNameForm(String name) {
		GameForm f = new GameForm(FORM_PET_NAME, "T\u00ean tr\u00e2n th\u00fa");
		f.addTextField("T\u00ean", name, 8, TextField.ANY);
		return show(f);
	}

	/** The safety lock's password: String password. */
	public static GameForm createSafeLockForm(String title) {
		GameForm f = new GameForm(FORM_SAFE_LOCK, title);
		f.addTextField("M\u1eadt kh\u1ea9u", "", 12, TextField.PASSWORD);
		return show(f);
	}

	/** How many to supply: int count (1..max). */
	public static GameForm createGoodsProvideForm(int max, int formId, int digits) {
		return createNumberForm(formId, "Cung c\u1ea5p", max > 0 ? "S\u1ed1 l\u01b0\u1ee3ng (1-" + max + ")" : "S\u1ed1 l\u01b0\u1ee3ng", max, max, digits);   // 0: no upper bound known
	}

	/** A number under title, its label naming its range: int value (at most max). */
	public static GameForm createNumberForm(int formId, String title, String label, int value, int max, int digits) {
		GameForm f = new GameForm(formId, title);
		f.addIntField(label, value, max, digits > 0 ? digits : 5);
		return show(f);
	}

	/** Listing an item in the trade hall: int money1, int money3, int count (screen action 17). */
	public static GameForm createGoodsHandSellForm(short quantity) {
		GameForm f = new GameForm(FORM_GOODS_HAND_SELL, "Treo b\u00e1n");
		f.addIntField("Gi\u00e1 KNB", 0, 0, 9);
		f.addIntField("Gi\u00e1 B\u1ea1c", 0, 0, 9);
		f.addIntField("S\u1ed1 l\u01b0\u1ee3ng (1-" + quantity + ")", quantity, quantity, 5);
		return show(f);
	}

	/** An order in the trade hall: int money1, int money3, int count (screen action 19). */
	public static GameForm createGoodsPurchaseForm() {
		GameForm f = new GameForm(FORM_GOODS_PURCHASE, "\u0110\u1eb7t mua");
		f.addIntField("Gi\u00e1 KNB", 0, 0, 9);
		f.addIntField("Gi\u00e1 B\u1ea1c", 0, 0, 9);
		f.addIntField("S\u1ed1 l\u01b0\u1ee3ng", 1, 0, 5);
		return show(f);
	}
}
