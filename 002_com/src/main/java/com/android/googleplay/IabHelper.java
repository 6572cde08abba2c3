/*
 * Shares one static Vector through which the rest of the program queues unverified purchase data.
 */
package com.android.googleplay;

import java.util.Vector;

public class IabHelper
{
	public static Vector unVerifiedInfo = new Vector();	//用于存储未验证的谷歌支付的信息
}
