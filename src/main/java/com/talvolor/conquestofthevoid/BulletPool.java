package com.talvolor.conquestofthevoid;

/**
 * The shared bullet pool reference that GameScene.detach drops.
 */
public class BulletPool{
	public static BulletPool instance;
}
