package com.belteria.common;

/** 平台回调: the game object the platform layer keeps through Tool.setGameListener. */
public interface GameListener
{
}
