/*
 * Holds one faction's state in public fields: resources, AI flags and priorities, and lists of its
 * units, planets and projectiles. The constructor gives 100 ore, 150 plasma, empty lists and a
 * startPosition of -1. It also keeps the GameScene that AddPlanet relies on.
 */
package com.talvolor.conquestofthevoid;

import java.util.ArrayList;
import java.util.LinkedList;

import org.andengine.util.color.Color;

public class Faction{
	public int startPosition;//the starting planet
	public int id;
	public String name;
	public int ore;
	public int plasma;
	public int militaryStrength;
	public float score;
	public float influenceRadius;
	public float influenceX;
	public float influenceY;
	public int shipTypeToBuild;
	public int upgradeShipyard;
	public boolean upgrade;
	public boolean expand;
	public boolean militarize;
	public boolean conserveForExpansion;
	public boolean conserveForMilitary;
	public boolean conserveForUpgrade;
	public boolean saveResources;
	public int expansionPriority;
	public int upgradePriority;
	public int militaryPriority;
	public int expansionToBuild;
	public int upgradesToBuild;
	public int highestShipyardLevelPossessed;
	public float expansionPreference;
	public int militaryToBuild;
	public Color color;
	public float tacticsTimer;
	public ArrayList<Planet> planetTargets;
	public ArrayList<Unit> unitTargets;
	public int temperment;
	public LinkedList<Unit> units;
	public LinkedList<Planet> planets;
	public LinkedList<Projectile> projectiles;
	public GameScene gameScene;
	boolean player;//shows us whether this faction is controlled by a real player
	boolean dead;
	
	
	
	public Faction(String n, int iD, boolean b, Color c, GameScene gc){
		startPosition = -1;
		ore = 100;
		plasma = 150;
		planetTargets = new ArrayList<Planet>();
		unitTargets = new ArrayList<Unit>();
		units = new LinkedList<Unit>();
		planets = new LinkedList<Planet>();
		projectiles = new LinkedList<Projectile>();
	    id = iD;
		name = n;
		player = b;
		color = c;
		tacticsTimer = 0;
		gameScene = gc;
	}
	/**
	 * Hands the planet to the scene before appending it to planets. The list is not checked for
	 * duplicates, so adding a planet twice lists it twice.
	 */
	public void AddPlanet(Planet p){
		gameScene.TransferOwnershipOfPlanet(p);
		planets.add(p);
	}
}
