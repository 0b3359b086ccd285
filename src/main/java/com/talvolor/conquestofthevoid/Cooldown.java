package com.talvolor.conquestofthevoid;

import java.util.Timer;
import java.util.TimerTask;

//instance of this class is used to prevent anything from being called too many times per second
public class Cooldown{
	private Timer timer;
	private volatile boolean valid;//the permission to perform the action is granted
	private long delay;
	private static Cooldown instance = null;
	
	/**
	 * One cooldown is shared by every caller, so they all share the same 400 ms window.
	 */
	public static Cooldown getSharedInstance(){
		if(instance == null) instance = new Cooldown();
		return instance;
	}
	private Cooldown(){
		delay = 400;
		timer = new Timer();
		valid = true;
	}
	//returns true if the action is allowed and false otherwise
	public boolean checkValidity(){
		// The first call returns true and closes the window. Every later call returns false until
		// the timer task reopens it 400 ms later.
		boolean val = false;
		if(valid){
			valid = false;
			Task t = new Task();
			timer.schedule(t, delay);
			val = true;
		}
		return val;
	}
	class Task extends TimerTask{
		/**
		 * Runs on the Timer's own thread, not the caller's.
		 */
		public void run(){
			valid = true;
		}
	}
	
}
