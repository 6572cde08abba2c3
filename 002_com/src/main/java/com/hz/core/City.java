/*
 * Holds a player's city as the server describes it, and runs the city screen's enter, upgrade and
 * rename buttons. fromBytes reads one city record and sets isOtherPlayer by comparing masterId
 * with the local player's id. That flag blanks the button labels and makes doCityMenuButton ignore
 * presses. An upgrade reply carries the new money3 followed by a full city record in the same
 * layout, which is read back into the same object. The screen is then refreshed through refresh.
 */
package com.hz.core;

import com.hz.common.Tool;
import com.hz.common.Utilities;
import com.hz.main.GameForm;
import com.hz.main.GameText;
import com.hz.main.GameWorld;
import com.hz.main.MsgHandler;
import com.hz.net.Message;
import com.hz.ui.UIHandler;

/** A player's city: its master, level, prosperity and defence, and the map it stands on. */
public class City {

	public static final int MSG_CITY_INFO = 33801;
	public static final int MSG_CITY_ENTER = 33802;
	public static final int MSG_CITY_UPGRADE = 33803;
	public static final int MSG_CITY_RENAME = 33804;

	public static final int MENU_ENTER = 11140;
	public static final int MENU_UPGRADE = 11141;
	public static final int MENU_RENAME = 11142;

	public int masterId;
	public String masterName = "";
	public String name = "";
	public short level;
	public String countryName = "";
	public int prosperity;
	public int defense;
	public int population;
	/** Money3 the next level costs (0 at the top level). */
	public int upgradeMoney;
	public String desc = "";
	/** The city belongs to another player: it is only looked at. */
	public boolean isOtherPlayer;

	public int getMasterId() {
		return masterId;
	}

	/** The city's text on the city screen. */
	public String getInfoText() {
		StringBuffer buf = new StringBuffer();
		// The level is put into the format text GameText 177 through manageString.
		buf.append(name).append(" ").append(Utilities.manageString(GameText.getText(177), String.valueOf(level))).append("\n");
		buf.append("Thành chủ: ").append(masterName).append("\n");
		if (!Tool.isNullText(countryName)) {
			buf.append("Quốc gia: ").append(countryName).append("\n");
		}
		buf.append("Phồn vinh: ").append(prosperity).append("\n");
		buf.append("Phòng thủ: ").append(defense).append("\n");
		buf.append("Dân số: ").append(population).append("\n");
		// The upgrade cost appears only for one's own city and while it is above 0; 0 means the
		// top level.
		if (!isOtherPlayer && upgradeMoney > 0) {
			buf.append("Nâng cấp cần: ").append(upgradeMoney).append(" Bạc").append("\n");
		}
		if (!Tool.isNullText(desc)) {
			buf.append(desc);
		}
		return buf.toString();
	}

	/** Label of a city button; the buttons of another player's city have none. */
	public String getMenuText(int eventType) {
		// Every button of another player's city gets an empty label.
		if (isOtherPlayer) {
			return "";
		}
		switch (eventType) {
		case MENU_ENTER:
			return "Vào thành";
		case MENU_UPGRADE:
			return "Nâng cấp";
		case MENU_RENAME:
			return "Đổi tên";
		default:
			return "";
		}
	}

	/**
	 * City: int masterId, String masterName, String name, short level, int countryId, String
	 * countryName, int prosperity, int defense, int population, int upgradeMoney, String desc.
	 */
	private void fromBytes(Message msg) {
		masterId = msg.getInt();
		masterName = msg.getString();
		name = msg.getString();
		level = msg.getShort();
		// The country id is read and dropped so that countryName is read from the right position.
		msg.getInt(); // country id
		countryName = msg.getString();
		prosperity = msg.getInt();
		defense = msg.getInt();
		population = msg.getInt();
		upgradeMoney = msg.getInt();
		desc = msg.getString();
		// The flag is recomputed on every read, including after an upgrade.
		isOtherPlayer = masterId != GameWorld.getPlayerID();
	}

	public static City doViewCityInfo(int playerId) {
		Message msg = new Message(MSG_CITY_INFO);
		msg.putInt(playerId);
		msg = MsgHandler.requestData(msg);
		if (msg == null) {
			return null;
		}
		// A leading false means the player has no city; it returns null just as a failed request
		// does.
		if (!msg.getBoolean()) {
			return null;
		}
		City city = new City();
		city.fromBytes(msg);
		return city;
	}

	/** Goes to the city of masterId. */
	public static boolean doEnterCity(int masterId) {
		// Ids of 0 or below are refused before any request is sent.
		if (masterId <= 0) {
			return false;
		}
		Message msg = new Message(MSG_CITY_ENTER);
		msg.putInt(masterId);
		msg = MsgHandler.requestData(msg);
		if (msg == null) {
			return false;
		}
		// The reply gives a map id and the gx and gy bytes. The jump's result becomes this
		// method's result.
		short mapId = msg.getShort();
		byte gx = msg.getByte();
		byte gy = msg.getByte();
		return GameWorld.doJumpMap(mapId, gx, gy);
	}

	public static void doCityMenuButton(int id, City city, UIHandler handler) {
		// A null city means the player has not made one yet.
		if (city == null) {
			UIHandler.alertMessage("Chưa tạo thành cho bản thân");
			return;
		}
		if (city.isOtherPlayer) {
			return;
		}
		switch (id) {
		case MENU_ENTER:
			doEnterCity(city.masterId);
			break;
		case MENU_UPGRADE: {
			// An upgradeMoney of 0 or less means the top level, so no request is made.
			if (city.upgradeMoney <= 0) {
				UIHandler.alertMessage("Thành đã đạt cấp tối đa!");
				break;
			}
			// Only the yes answer goes on; any other answer stops the upgrade.
			if (UIHandler.waitForTwiceSureUI(GameText.getText(15),
					Utilities.manageString("Nâng cấp thành cần %U Bạc?", String.valueOf(city.upgradeMoney)), 3) != UIHandler.ANSWER_YES) {
				break;
			}
			// The player's money is checked against upgradeMoney before asking the server.
			if (!com.hz.actor.Model.checkEnoughMoney(0, 0, city.upgradeMoney)) {
				break;
			}
			Message msg = new Message(MSG_CITY_UPGRADE);
			msg = MsgHandler.requestShowingText(msg);
			if (msg == null) {
				break;
			}
			// The order matters: money3 comes first, then the city record that fromBytes reads
			// from the same reply.
			int money3 = msg.getInt();
			if (GameWorld.myPlayer != null) {
				GameWorld.myPlayer.money3 = money3;
			}
			// fromBytes overwrites every field, so the new level, cost and stats all replace the
			// old ones.
			city.fromBytes(msg);
			refresh(handler, city);
			break;
		}
		case MENU_RENAME: {
			// The form starts with the current name. A cancelled form gives null and nothing is
			// sent.
			Message input = GameForm.waitForGameForm(GameForm.createCountryNameForm("Tên thành", city.name));
			if (input == null) {
				break;
			}
			String newName = input.getString();
			// An empty new name is ignored.
			if (Tool.isNullText(newName)) {
				break;
			}
			Message msg = new Message(MSG_CITY_RENAME);
			msg.putString(newName);
			// The local name changes only after the server accepts it.
			if (MsgHandler.requestAction(msg)) {
				city.name = newName;
				refresh(handler, city);
			}
			break;
		}
		default:
			break;
		}
	}

	private static void refresh(UIHandler handler, City city) {
		// With no screen, the city data still changes but nothing is redrawn.
		if (handler != null) {
			UIHandler.updateCityInfoUI(handler, city, false);
		}
	}
}
