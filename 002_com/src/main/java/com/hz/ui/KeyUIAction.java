package com.hz.ui;

import com.hz.common.Tool;
import com.hz.core.Define;
import com.hz.gui.GWidget;

import java.util.Vector;

/**
 * The filter menus of the goods screens. Each opens a choice menu (UIHandler.createChoiceMenu with
 * UIAction as listener) whose entries are Byte values; the menu's sub type tells
 * UIAction.processChoiceMenuByVectorList where the chosen value goes: 13 grade (widget 6804), 14
 * level band (6806), 41 goods type (20701), 42 purchase type (20702), 43 publish type (20703). An
 * entry of -1 means "all".
 */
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

	/** Goods type filter (sub type 41), with the type names of Define.getGoodsType. */
	public static void gotoGoodNewSelectType(UIHandler ui, GWidget widget) {
		Vector names = new Vector();
		Vector values = new Vector();
		addAll(names, values);
		for (int t = 0; t < MAX_TYPES; t++) {
			String name = Define.getGoodsType((byte) t);
			if (Tool.isNullText(name)) {
				break;
			}
			names.addElement(name);
			values.addElement(new Byte((byte) t));
		}
		openMenu(ui, names, values, (short) 41);
	}

	/**
	 * Purchase (42) or publish (43) type menu, with the type names of
	 * Define.getPurchaseTypeText.
	 */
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
}
