/*
 * Wraps a 10 by 10 dark purple rectangle at the origin that stands for a bullet.
 */
package com.talvolor.conquestofthevoid;

import org.andengine.entity.primitive.Rectangle;

public class Bullet{
	public Rectangle sprite;
	public Bullet(){
		sprite = new Rectangle(0,0,10,10,MainActivity.getSharedInstance().getVertexBufferObjectManager());
		sprite.setColor(0.09904f,0,0.1786f);
	}
}
