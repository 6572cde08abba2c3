package com.hz.common;

import com.hz.GameMIDlet;

import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/** Small helpers the game uses everywhere. */
public class Tool {

	/** Appends one menu entry: the label goes into names and the event value, as an Integer, into values. */
	public static void addChoiceMenu(Vector names, String name, Vector values, int value) {
		if (names == null || values == null) {
			return;
		}
		names.addElement(name);
		values.addElement(new Integer(value));
	}

	/** Joins the elements from index start up to, but not including, end. */
	public static String appendString(String[] strs, int start, int end) {
		StringBuffer sb = new StringBuffer();
		if (strs == null) {
			return "";
		}
		if (start < 0) {
			start = 0;
		}
		if (end > strs.length) {
			end = strs.length;
		}
		for (int i = start; i < end; i++) {
			if (strs[i] != null) {
				sb.append(strs[i]);
			}
		}
		return sb.toString();
	}

	public static int binarySearch(short[] array, int key) {
		if (array == null) {
			return -1;
		}
		int low = 0;
		int high = array.length - 1;
		while (low <= high) {
			int mid = (low + high) >>> 1;
			int value = array[mid];
			if (value < key) {
				low = mid + 1;
			} else if (value > key) {
				high = mid - 1;
			} else {
				return mid;
			}
		}
		return -1;
	}

	/** A byte read from the net as an unsigned value 0..255. */
	public static short byte2short(byte b) {
		return (short) (b & 0xFF);
	}

	/** Total length of every byte[] value in the table; other values count 0. */
	public static int countByteArrayHashSize(Hashtable table) {
		int size = 0;
		if (table == null) {
			return 0;
		}
		Enumeration e = table.elements();
		while (e.hasMoreElements()) {
			Object o = e.nextElement();
			if (o instanceof byte[]) {
				size += ((byte[]) o).length;
			}
		}
		return size;
	}

	/** Writes a trace line to the console (the client log on the desktop). */
	public static void debug(String s) {
		System.out.println(new StringBuffer().append("[debug] ").append(s).toString());
	}

	/** A large count in a short form. */
	public static String getMoneyText(long value, int decimals) {
		long abs = value < 0 ? -value : value;
		if (abs < 100000) {
			return String.valueOf(value);
		}
		long unit;
		String suffix;
		if (abs >= 1000000000L) {
			unit = 1000000000L;
			suffix = "B";
		} else if (abs >= 1000000L) {
			unit = 1000000L;
			suffix = "M";
		} else {
			unit = 1000L;
			suffix = "K";
		}
		StringBuffer sb = new StringBuffer();
		if (value < 0) {
			sb.append('-');
		}
		sb.append(formatFraction(abs / unit, abs % unit, unit, decimals));
		sb.append(suffix);
		return sb.toString();
	}

	/** A value kept in units of 10^-decimals as a decimal number, trailing zeros dropped. */
	public static String getPointValue(int value, int decimals) {
		if (decimals <= 0) {
			return String.valueOf(value);
		}
		long unit = 1;
		for (int i = 0; i < decimals; i++) {
			unit *= 10;
		}
		long abs = value < 0 ? -(long) value : value;
		StringBuffer sb = new StringBuffer();
		if (value < 0) {
			sb.append('-');
		}
		sb.append(formatFraction(abs / unit, abs % unit, unit, decimals));
		return sb.toString();
	}

	/** whole.fraction where fraction is rest/unit cut to decimals digits, trailing zeros dropped. */
	private static String formatFraction(long whole, long rest, long unit, int decimals) {
		StringBuffer sb = new StringBuffer();
		sb.append(whole);
		StringBuffer frac = new StringBuffer();
		for (int i = 0; i < decimals && rest > 0; i++) {
			rest *= 10;
			frac.append((char) ('0' + (rest / unit)));
			rest %= unit;
		}
		int len = frac.length();
		while (len > 0 && frac.charAt(len - 1) == '0') {
			len--;
		}
		if (len > 0) {
			sb.append('.');
			sb.append(frac.toString().substring(0, len));
		}
		return sb.toString();
	}

	/** The vector's elements as a String array; a null vector gives an empty array. */
	public static String[] getStringArrayByVector(Vector v) {
		if (v == null) {
			return new String[0];
		}
		String[] result = new String[v.size()];
		for (int i = 0; i < result.length; i++) {
			Object o = v.elementAt(i);
			result[i] = (o == null) ? null : o.toString();
		}
		return result;
	}

	public static boolean isArrayIndexOutOfBounds(int index, Vector v) {
		return v == null || index < 0 || index >= v.size();
	}

	public static boolean isArrayIndexOutOfBounds(int index, int[] array) {
		return array == null || index < 0 || index >= array.length;
	}

	public static boolean isArrayIndexOutOfBounds(int index, short[] array) {
		return array == null || index < 0 || index >= array.length;
	}

	/** True when any bit of mask is set in value. */
	public static boolean isBit(int mask, int value) {
		return (value & mask) != 0;
	}

	/** value with the bits of mask set (on) or cleared. */
	public static int setBit(boolean on, int mask, int value) {
		if (on) {
			return value | mask;
		}
		return value & ~mask;
	}

	/** True for null or empty text. */
	public static boolean isNullText(String s) {
		return s == null || s.length() == 0;
	}

	public static int parseInt(String s) {
		return parseInt(s, 0);
	}

	/** Decimal number, surrounding spaces ignored; defaultValue when s is not a number. */
	public static int parseInt(String s, int defaultValue) {
		if (s == null) {
			return defaultValue;
		}
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	/** Hexadecimal number such as "FF00AA"; defaultValue when s is not one. */
	public static int parseInt16(String s, int defaultValue) {
		if (s == null) {
			return defaultValue;
		}
		try {
			return Integer.parseInt(s.trim(), 16);
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	/** Opens a web address through the MIDlet; false when the platform refuses it. */
	public static boolean platformRequest(String url) {
		if (isNullText(url) || GameMIDlet.instance == null) {
			return false;
		}
		try {
			GameMIDlet.instance.platformRequest(url);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/** True when (px, py) lies inside the rectangle x, y, w, h. */
	public static boolean rectIn(int x, int y, int w, int h, int px, int py) {
		return px >= x && px < x + w && py >= y && py < y + h;
	}

	public static void safeCloseInputStream(InputStream is) {
		if (is == null) {
			return;
		}
		try {
			is.close();
		} catch (Exception e) {
			// Closing is best effort.
		}
	}

	public static int sumValue(int value, int add, int min, int max) {
		long sum = (long) value + add;
		if (sum < min) {
			return min;
		}
		if (sum > max) {
			return max;
		}
		return (int) sum;
	}
}
