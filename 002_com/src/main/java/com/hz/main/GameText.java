package com.hz.main;

import com.hz.common.Utilities;

import java.util.Hashtable;

/** The game's fixed texts by index, read once from the resource "/common/text.txt". */
public class GameText {
	public static final String TEXT_FILE = "/common/text.txt";

	/** Names of the chat channels the player can hide, in the order of the channel setting screen. */
	public static final String[] SELECT_CHANNEL = {
			"Th\u1ebf gi\u1edbi", "Qu\u1ed1c gia", "\u0110\u1ed9i ng\u0169", "M\u1eadt", "H\u1ec7 th\u1ed1ng" };

	/** The player setting bit that hides each channel of SELECT_CHANNEL, index for index. */
	public static final int[] SELECT_CHANNEL2 = { 1 << 16, 1 << 17, 1 << 18, 1 << 19, 1 << 20 };

	private static Hashtable texts;

	/** The text of entry index, or "" when the file has no such entry. */
	public static String getText(int index) {
		if (texts == null) {
			load();
		}
		String s = (String) texts.get(new Integer(index));
		return (s == null) ? "" : s;
	}

	private static synchronized void load() {
		if (texts != null) {
			return;
		}
		Hashtable table = new Hashtable();
		byte[] data = Utilities.getFileByte(TEXT_FILE);
		if (data != null) {
			String all;
			try {
				all = new String(data, "UTF-8");
			} catch (Exception e) {
				all = new String(data);
			}
			int start = 0;
			int len = all.length();
			while (start < len) {
				int end = all.indexOf('\n', start);
				if (end < 0) {
					end = len;
				}
				parseLine(table, all.substring(start, end));
				start = end + 1;
			}
		}
		texts = table;
	}

	private static void parseLine(Hashtable table, String line) {
		if (line.endsWith("\r")) {
			line = line.substring(0, line.length() - 1);
		}
		if (line.length() == 0 || line.charAt(0) == '#') {
			return;
		}
		int eq = line.indexOf('=');
		if (eq <= 0) {
			return;
		}
		int index;
		try {
			index = Integer.parseInt(line.substring(0, eq).trim());
		} catch (NumberFormatException e) {
			return;
		}
		table.put(new Integer(index), Utilities.manageString(line.substring(eq + 1), "\\n", "\n", true));
	}
}
