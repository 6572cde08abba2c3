package com.hz.core;

import com.hz.actor.Model;
import com.hz.actor.Player;
import com.hz.common.Tool;
import com.hz.main.GameForm;
import com.hz.main.GameText;
import com.hz.main.GameWorld;
import com.hz.main.MsgHandler;
import com.hz.net.Message;
import com.hz.ui.UIAction;
import com.hz.ui.UIHandler;

import java.util.Vector;

/** A player's card: its style (from 1), background, title and signature. */
public class PlayerCard {

	public static final int MSG_CARD_GET = 34201;
	public static final int MSG_CARD_GENERATE = 34202;
	public static final int MSG_CARD_TITLES = 34203;

	/** Menus (choice menu sub types): title 21, background 22. */
	public static final short MENU_TITLE = 21;
	public static final short MENU_BG = 22;

	public static final String[] BG_TEXT = new String[] { "Mặc định", "Biển xanh", "Rừng trúc", "Hoa đào", "Tuyết trắng",
			"Hoàng hôn" };

	/** Whether the card was made (a player who never made one gets a default card to edit). */
	public boolean created;
	public byte style = 1;
	public byte background;
	public short titleID = -1;
	public String title = "";
	public String signature = "";

	public static String getBgText(byte background) {
		if (background < 0 || background >= BG_TEXT.length) {
			return BG_TEXT[0];
		}
		return BG_TEXT[background];
	}

	public static PlayerCard doGetPlayerCard(Model model) {
		if (model == null) {
			return null;
		}
		Message msg = new Message(MSG_CARD_GET);
		msg.putInt(model.getId());
		msg = MsgHandler.requestData(msg);
		if (msg == null) {
			return null;
		}
		PlayerCard card = new PlayerCard();
		card.created = msg.getBoolean();
		if (card.created) {
			card.style = msg.getByte();
			card.background = msg.getByte();
			card.titleID = msg.getShort();
			card.title = msg.getString();
			card.signature = msg.getString();
		} else if (model.getId() != GameWorld.getPlayerID()) {
			UIHandler.alertMessage(model.getName() + " chưa có danh thiếp.");
			return null;
		}
		return card;
	}

	/** The background menu (choice menu sub type 22, values Integer background). */
	public void doChangeBG(UIHandler handler) {
		Vector values = new Vector();
		for (int i = 0; i < BG_TEXT.length; i++) {
			values.addElement(new Integer(i));
		}
		UIHandler.createChoiceMenu(BG_TEXT, values, -1, UIAction.getUIActionInstance(), MENU_BG, handler);
	}

	/** The title menu (choice menu sub type 21): no title, then my titles. */
	public void doChangeTitle(UIHandler handler) {
		Message msg = MsgHandler.requestData(new Message(MSG_CARD_TITLES));
		if (msg == null) {
			return;
		}
		Vector labels = new Vector();
		Vector values = new Vector();
		labels.addElement("Không dùng");
		values.addElement(new Object[] { new Integer(-1), "" });
		int n = msg.getByte();
		for (int i = 0; i < n; i++) {
			int tid = msg.getShort();
			String t = msg.getString();
			labels.addElement(t);
			values.addElement(new Object[] { new Integer(tid), t });
		}
		UIHandler.createChoiceMenu(Tool.getStringArrayByVector(labels), values, -1, UIAction.getUIActionInstance(), MENU_TITLE,
				handler);
	}

	/** Edits the signature; the screen redraws (action 50). */
	public void doEnterSignModify(UIHandler handler) {
		Message input = GameForm.waitForGameForm(GameForm.createSendMailContent(signature));
		if (input == null) {
			return;
		}
		signature = input.getString();
		if (handler != null) {
			handler.notifyLayerAction(50);
		}
	}

	/** Makes (or remakes) my card as edited. */
	public boolean doPlayerCardGenerate() {
		Message msg = new Message(MSG_CARD_GENERATE);
		msg.putByte(style);
		msg.putByte(background);
		msg.putShort(titleID);
		msg.putString(signature == null ? "" : signature);
		if (!MsgHandler.requestAction(msg)) {
			return false;
		}
		created = true;
		return true;
	}

	/** The card button of my photo page: a card not made yet is made at once. */
	public static void doPlayerCardSeeOrCreate(Player player, PlayerCard card, UIHandler handler) {
		if (player == null || card == null) {
			return;
		}
		if (!card.created) {
			if (card.doPlayerCardGenerate()) {
				UIHandler.createPlayerCardUI(player, card);
			}
			return;
		}
		UIHandler.createAreaMessageWin("Danh thiếp", new String[] { "Xem thiệp đã có", "Tạo lại thiệp", GameText.getText(4) },
				new Object[] { player, card }, UIAction.getUIActionInstance(), (byte) 43, handler);
	}
}
