package com.belteria.common;

/** 摄像头回调: the object passed to Tool.enterCamera. */
public interface CameraListener
{
}
