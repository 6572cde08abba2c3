/*
 * Fixed-value placeholder for an activity: a shared default instance, a 320x480 display size and a
 * loopback client address.
 */
package com.belteria.app;

/**
 * <p>Title: 平台：Android</p>
 *
 * <p>Description: 替代程序包的PipActivity，屏蔽Android.xxxx功能
 *
 */
public class PipActivity
{
    public static int displayWidth = 320, displayHeight = 480;
    public static PipActivity DEFAULT_ACTIVITY = new PipActivity();
    public PipActivity()
    {
    }

    public String getClientIP()
    {
        return "127.0.0.1";
    }
}
