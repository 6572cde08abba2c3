package com.belteria.common;

/**
 * <p>Title: 摄像头回调</p>
 *
 * <p>Description: The object passed to Tool.enterCamera. On this platform enterCamera returns
 * false at once and no picture is ever delivered, so nothing is called back and the type carries
 * no methods.</p>
 */
public interface CameraListener
{
}
