package com.belteria.common;

/**
 * <p>Title: 平台回调</p>
 *
 * <p>Description: The game object that the platform layer keeps through
 * Tool.setGameListener (GameCanvas registers itself at start). On this platform the layer keeps no
 * reference and calls nothing back, so the type carries no methods; it only marks what may be
 * registered.</p>
 */
public interface GameListener
{
}
