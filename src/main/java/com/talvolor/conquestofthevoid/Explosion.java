/*
 * Counts an explosion's life down from 50, one per Update call, stopping at zero.
 */
package com.talvolor.conquestofthevoid;

import org.andengine.entity.sprite.AnimatedSprite;

public class Explosion {
	public AnimatedSprite aS;
	public int lifeRemaining;
	public Explosion(){
		lifeRemaining = 50;
	}
	public void Update(){
		if(lifeRemaining > 0) lifeRemaining--;
	}
}
