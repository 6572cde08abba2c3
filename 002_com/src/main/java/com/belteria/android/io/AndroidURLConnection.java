package com.belteria.android.io;

/**
 * <p>
 * Title: AndroidAPP
 * </p>
 *
 * <p>
 * Description: android的io模块的扩展，当前为空实现
 * </p>
 */
public class AndroidURLConnection
{
    /**
     * 空实现，不做任何设置
     * @param obj Object
     * @param outMillSeconds int
     */
    public static void setConnectTimeout(Object obj, int outMillSeconds)
    {
    }
}
