/*
 * Holds a list of enemies in an engine entity. Each constructor call replaces the static instance
 * that the static helpers read, and restart empties the list and drops the entity's modifiers and
 * update handlers.
 */
package com.talvolor.conquestofthevoid;

import java.util.Iterator;
import java.util.LinkedList;

import org.andengine.entity.Entity;

public class EnemyLayer extends Entity{
	private LinkedList enemies;
	public int enemyCount;
	public static EnemyLayer instance;
	public static EnemyLayer getSharedInstance(){return instance;}
	public static boolean isEmpty(){return instance.enemies.size() == 0;}
	public static Iterator getIterator(){return instance.enemies.iterator();}
	
	public EnemyLayer(int x){
		enemies = new LinkedList();
		instance = this;
		enemyCount = x;
		restart();
	}
	//clears the enemy list along with all entity modifiers and update handlers
	public void restart(){
		enemies.clear();
		clearEntityModifiers();
		clearUpdateHandlers();
	}
}
