package com.talvolor.conquestofthevoid;

import org.andengine.engine.handler.IUpdateHandler;

public class GameLoopUpdateHandler implements IUpdateHandler{
	public int job;
	public MainActivity mainActivity;
	
	public GameLoopUpdateHandler(int id){
		job = id;
		mainActivity = MainActivity.getSharedInstance();
	}
	/**
	 * job selects what runs: 0 drives the game scene, 1 updates the shipyard, and any other value
	 * does nothing.
	 */
	public void onUpdate(float pSecondsElapsed){
		// The current scene must be a GameScene, or the casts below fail.
		if (job == 0){
			((GameScene)mainActivity.mCurrentScene).updateGame();
			((GameScene)mainActivity.mCurrentScene).cleaner();
		}
		else if(job == 1 && MainActivity.getSharedInstance().mCurrentScene == MainActivity.getSharedInstance().shipyardScreen){
			((ShipyardScreen)mainActivity.mCurrentScene).update();
		}
	}
	public void reset(){
		
	}
}
