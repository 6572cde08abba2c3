package com.hz.core;

import com.hz.main.GameForm;
import com.hz.net.Message;

/** 一键使用 Asks how many at once (use, sell, combine or buy several in one go). */
public class UseByOneKey {

	/** The id of the count form (its result Message carries this id). */
	public static final int FORM_INPUT_NUM = 23001;
	/** The largest count that can be asked. */
	public static final int MAX_NUM = 999;

	/** Shows a form asking for a count and waits for it. */
	public static int creatInputNumUI() {
		Message msg = GameForm.waitForGameForm(GameForm.createGoodsProvideForm(MAX_NUM, FORM_INPUT_NUM, 3));
		if (msg == null) {
			return 0;
		}
		int num = msg.getInt();
		if (num <= 0) {
			return 0;
		}
		return num > MAX_NUM ? MAX_NUM : num;
	}
}
