package com.belteria.common;

/** 谷歌支付校验回调: registered through Tool.setDoGoogleCheck to verify purchases. */
public interface GooglePayListener
{
}
