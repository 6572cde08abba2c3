package com.hz.ui;

import com.hz.main.GameForm;
import com.hz.core.Authentication;
import com.hz.core.Skill;
import com.hz.actor.Player;
import com.hz.common.Tool;
import com.hz.core.Define;
import com.hz.gui.GWidget;

import java.util.Vector;

/** The filter menus of the goods screens. */
public class KeyUIAction {

	/** Item grades offered by the grade filter. */
	public static final int		GRADE_COUNT			= 6;

	/** Level bands of ten levels offered by the level filter. */
	public static final int		LEVEL_BAND_COUNT	= 10;

	/** Upper bound when listing the type names Define knows (the list ends at the first empty name). */
	private static final int	MAX_TYPES			= 64;

	private KeyUIAction() {
	}

	private static void addAll(Vector names, Vector values) {
		names.addElement("T\u1EA5t c\u1EA3");
		values.addElement(new Byte((byte) -1));
	}

	private static void openMenu(UIHandler ui, Vector names, Vector values, short subType) {
		String[] labels = Tool.getStringArrayByVector(names);
		UIHandler.createChoiceMenu(labels, values, -1, UIAction.getUIActionInstance(), subType, ui);
	}

	/** Grade filter (sub type 13). */
	public static void gotoGoodNewSelectGrade(UIHandler ui, GWidget widget) {
		Vector names = new Vector();
		Vector values = new Vector();
		addAll(names, values);
		for (int g = 0; g < GRADE_COUNT; g++) {
			names.addElement(Define.getGradeString((byte) g, false));
			values.addElement(new Byte((byte) g));
		}
		openMenu(ui, names, values, (short) 13);
	}

	/** Level filter (sub type 14): band i is levels 10*i+1 to 10*(i+1). */
	public static void gotoGoodNewSelectLevel(UIHandler ui, GWidget widget) {
		Vector names = new Vector();
		Vector values = new Vector();
		addAll(names, values);
		for (int i = 0; i < LEVEL_BAND_COUNT; i++) {
			names.addElement("Lv " + (i * 10 + 1) + "-" + ((i + 1) * 10));
			values.addElement(new Byte((byte) i));
		}
		openMenu(ui, names, values, (short) 14);
	}

	/** Goods type filter (sub type 41). */
	public static void gotoGoodNewSelectType(UIHandler ui, GWidget widget) {
		Vector names = new Vector();
		Vector values = new Vector();
		addAll(names, values);
		// category 0 is "all", added above; a category searches the item class of Define.getGoodsType
		for (int t = 1; t < MAX_TYPES; t++) {
			String name = Define.getGoodsType((byte) t) < 0 ? null : Define.getPurchaseTypeText(t);
			if (Tool.isNullText(name)) {
				break;
			}
			names.addElement(name);
			values.addElement(new Byte((byte) t));
		}
		openMenu(ui, names, values, (short) 41);
	}

	/** Purchase (42) or publish (43) type menu, with the type names of Define.getPurchaseTypeText. */
	public static void gotoGoodNewTypeMenu(UIHandler ui, byte subType, GWidget widget) {
		Vector names = new Vector();
		Vector values = new Vector();
		for (int t = 0; t < MAX_TYPES; t++) {
			String name = Define.getPurchaseTypeText((byte) t);
			if (Tool.isNullText(name)) {
				break;
			}
			names.addElement(name);
			values.addElement(new Byte((byte) t));
		}
		openMenu(ui, names, values, subType);
	}

	/** The goods name filter: a form asks for the name (or id) searched. */
	public static void gotoGoodSelectName(UIHandler ui) {
		if (ui == null) {
			return;
		}
		GWidget w = ui.getGWidgetByEventType(6802);
		if (w == null) {
			w = ui.getGWidgetByEventType(20706);
		}
		String name = w != null && w.getObj() instanceof String ? (String) w.getObj() : "";
		GameForm.createGoodsSearchNameForm(name).setUI(ui);
	}

	public static void gotoSkillShopMenu(UIHandler ui, Player player, Skill skill, boolean withMenu) {
		if (ui == null || player == null || skill == null) {
			return;
		}
		if (withMenu) {
			Skill.doMenuButton(ui, player, skill, 3610);
		} else {
			UIHandler.alertMessage(skill.name, skill.getDesc(true, 0));
		}
	}

	/** The card type menu of the identity screen (choice menu sub type 59). */
	public static void gotoIdentifySelectType(UIHandler ui, GWidget widget) {
		if (ui == null) {
			return;
		}
		Vector names = new Vector();
		Vector values = new Vector();
		for (int i = 0; i < Authentication.CARD_TYPE_NAMES.length; i++) {
			names.addElement(Authentication.CARD_TYPE_NAMES[i]);
			values.addElement(new Integer(i));
		}
		openMenu(ui, names, values, (short) 59);
	}
}
