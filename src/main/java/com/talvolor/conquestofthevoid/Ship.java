package com.talvolor.conquestofthevoid;

/**
 * The shared ship reference that GameScene takes on construction and drops in detach.
 */
public class Ship{
	public static Ship instance;
	
	public static Ship getSharedInstance(){
		if(instance == null) instance = new Ship();
		return instance;
	}
}
