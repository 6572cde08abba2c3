package com.belteria.common;

/**
 * <p>Title: 谷歌支付校验回调</p>
 *
 * <p>Description: The object registered through Tool.setDoGoogleCheck to verify purchases queued
 * in IabHelper.unVerifiedInfo. Without Google Play the platform layer never queues or verifies a
 * purchase, so nothing is called back and the type carries no methods.</p>
 */
public interface GooglePayListener
{
}
