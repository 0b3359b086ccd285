/*
 * Runs one match of a real-time space strategy game on an AndEngine scene. The constructor places
 * home planets for two to four factions and random neutral planets, then builds the HUD and the
 * minimap. Each call to updateGame advances the match in a fixed order: timed messages and
 * explosions, win and defeat checks, each faction's turn, unit updates, firing and projectile
 * hits, deferred list removals, and every 60 calls an economy tick that advances build queues and
 * pays income. The AI communicates through Faction fields: AI_Tactics sets priorities, build
 * counters and sorted target lists, and the economy and unit-order methods read and use them up.
 * Touch handling selects planets and units and issues move, attack and invasion orders, while the
 * player's ore and plasma are kept on this scene rather than on factions[0].
 */
package com.talvolor.conquestofthevoid;

import android.hardware.Sensor;
import android.hardware.SensorManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.Random;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.color.Color;

/**
 * Main play scene. It holds the planets and factions, runs the AI and economy from updateGame, and
 * handles taps and the HUD. Faction 0 is the player. A planet's faction field is its owner, and 4
 * or more means nobody.
 */
public class GameScene extends Scene implements
		IOnSceneTouchListener {
	
	MainActivity activity;
	
	public int width;
	public int height;
	public float debug = 0;
	public float debug2 = 0;
	/**
	 * Total number of factions, the player included. The constructor stores its argument plus one,
	 * so an argument of 1 to 3 gives 2 to 4 factions. That is the range the setup code and the
	 * victory switch in updateGame handle.
	 */
	public int opponentNumber;
	public Faction [] factions;
	/**
	 * Scales the AI's starting stock, the income of faction 1 and the AI's build odds. It must
	 * stay below 9, because AI_Economy calls random.nextInt(9 - AIDifficulty), and nextInt throws
	 * IllegalArgumentException for a bound of zero or less.
	 */
	public int AIDifficulty;
	public int numberOfPlanets;
	public float accelerometerSpeedXDelta;
	public float accelerometerSpeedYDelta;
	public float accelX;
	public float accelZ;
	public float accelerometerSpeedX =0;
	public float accelerometerSpeedY =0;
	public float accelerometerSpeedZ =0;
	public float gyroX;
	public float gyroY;
	public float gyroZ;
	public Sprite [] spaceBackgrounds = new Sprite [100];
	public LinkedList<Sprite> backgroundTiles;
	public int credits = 50;
	/**
	 * The player's stock is kept here and not on factions[0]. The economy tick, BuildShip and
	 * UpgradeShipyard change these fields, and updateGame copies them to the HUD texts on every
	 * call.
	 */
	public int ore = 50;
	public int plasma = 300;
	public int bulletCount;
	public int planetDistance;
	public float previousShipWidth;
	public float previousShipHeight;
	/**
	 * Camera pan gains. Each updateGame call moves the camera centre by the tilt's offset from
	 * rest times these values, so an X reading 1.0 above the resting value pans 3.1 units in x per
	 * call.
	 */
	public float accelSX =3.1f;
	public float accelSY =2.5f;
	public int empireOre = 0;
	public int empirePlasma = 0;
	public int pirateOre = 0;
	public int piratePlasma = 0;
	public int baelthoraxOre = 0;
	public int baelthoraxPlasma = 0;
	public SensorManager sensorManager;
	public Random random = new Random(); 
	/**
	 * The four home slots. Here DoubleInt is used as a point: its faction field holds x and its
	 * number field holds y, as the setPosition calls that read it show.
	 */
	public DoubleInt [] startPositions = new DoubleInt [4];

	/**
	 * Every planet in play, in creation order. minimapPlanets holds one marker per entry at the
	 * same index, so planets must keep its order and size once createMinimap has run.
	 */
	public LinkedList<Planet> planets;
	public LinkedList<Explosion> explosions;
	public LinkedList<Sprite> minimapPlanets;
	/**
	 * Pending removals as (faction index, list index) pairs, applied in updateGame after each
	 * faction's updates.
	 */
	public ArrayList<DoubleInt> projectilesToDestroy;
	public ArrayList<DoubleInt> unitsToDestroy;
	/**
	 * These two lists index into a faction's planetTargets and unitTargets lists, which AI_Tactics
	 * rebuilds. They do not index the planets or units lists themselves.
	 */
	public ArrayList<DoubleInt> planetTargetsToRemove;
	public ArrayList<DoubleInt> unitTargetsToRemove;
	/**
	 * Orders pending removals from the highest list index down, so that one removal does not
	 * shift the index of another still to come.
	 */
	private final Comparator<DoubleInt> highestIndexFirst = new Comparator<DoubleInt>(){
		@Override
		public int compare(DoubleInt d1, DoubleInt d2) {
			return d2.number - d1.number;
		}};
	/**
	 * HUD messages with their remaining lifetimes, drawn as a column in the order they were added.
	 */
	public ArrayList<TempText> tempTexts;
	/**
	 * Name indices already given to planets by the constructor, so that no two planets share a
	 * name.
	 */
	public ArrayList<Integer> numbersUsed;
	/**
	 * Positions in tempTexts that expired during the current updateGame call, collected in
	 * ascending order.
	 */
	public ArrayList<Integer> tempTextsToRemove;
	public Color red;
	public Color green;
	public Color blue;
	public Color yellow;
	/**
	 * updateGame calls until the next economy tick. Reset to 60 after each tick.
	 */
	public int timer;
	Camera mCamera;
	/**
	 * Camera centre limits, set from the screen size in the constructor. updateGame clamps the
	 * tilt pan to them, and AI_Unit_Orders draws its random destinations inside them.
	 */
	public float maxX;
	public float minX;
	public float maxY;
	public float minY;
	
	public float accelRestX;
	public float accelRestY;
	
	public Ship ship;
	public Planet selectedPlanet;
	
	public LinkedList bulletList;
	public LinkedList enemies;
	public Sprite saucerSprite;
	public Sprite interfaceSprite;
	public Sprite backgroundSprite;
	public Text debugDisplay;
	public Text debugDisplay2;
	public Text creditsDisplay;
	public Text oreDisplay;
	public Text plasmaDisplay;
	public Text selectedPlanetName;
	public Text selectedPlanetFaction;
	public Text selectedPlanetOreProduction;
	public Text selectedPlanetPlasmaProduction;
	public Text selectedPlanetShipyardLevel;
	public ButtonSprite shipyardButton;
	public ButtonSprite victoryButton;
	public ButtonSprite menuButton;
	public Text victoryButtonText;
	public Text menuButtonText;
	public ButtonSprite miniMapBackground;
	public Sprite miniMapBorder;
	public Sprite miniMapRect;
	public HUD gameHUD = new HUD();

	/**
	 * Builds the whole match: factions, background tiles, home planets, neutral planets, then the
	 * HUD. The selection code at the end writes to texts that createInterface creates, and
	 * createMinimap inside it needs planets to be complete, so these steps must keep this order.
	 */
	public GameScene(int AIDifficulty, int numberOfPlanets, int opponentNumber){
		this.AIDifficulty = AIDifficulty;
		this.numberOfPlanets = numberOfPlanets;
		this.opponentNumber = opponentNumber+1;	
		activity = MainActivity.getSharedInstance();
		sensorManager = activity.sensorManager;
		this.width = activity.width;
		this.height = activity.height;
		// Entries 2 and 3 exist only when opponentNumber allows them, and the later setup checks
		// factions.length before it uses them.
		this.factions = new Faction[this.opponentNumber];
		startPositions = new DoubleInt[4];
		// The corner positions scale with the screen. At 1280 by 720 the four slots come to (-600,
		// 1000), (-600, -500), (850, -500) and (850, 1000).
		startPositions[0] = new DoubleInt((int)(-width/2.13333333333), (int)(height/.72));
		startPositions[1] = new DoubleInt((int)(-width/2.13333333333), (int)(-height/1.44));
		startPositions[2] = new DoubleInt((int)(width/1.50588235294), (int)(-height/1.44));
		startPositions[3] = new DoubleInt((int)(width/1.50588235294), (int)(height/.72));
	
		planets = new LinkedList<Planet>();
		explosions = new LinkedList<Explosion>();
		minimapPlanets = new LinkedList<Sprite>();
		projectilesToDestroy = new ArrayList<DoubleInt>();
		unitsToDestroy = new ArrayList<DoubleInt>();
		planetTargetsToRemove = new ArrayList<DoubleInt>();
		unitTargetsToRemove = new ArrayList<DoubleInt>();
		numbersUsed = new ArrayList<Integer>();
		tempTexts = new ArrayList<TempText>();
		tempTextsToRemove = new ArrayList<Integer>();
		Color purple = new Color(55, 0, 55);
		red = new Color(252, 57, 57);
		green = new Color(75, 255, 93);
		blue = new Color(75,255,214);
		// A faction's index is both its position in factions and the value stored in
		// planet.faction. Only faction 0 is created with the player flag set, and updateGame uses
		// that flag to choose between the player routine and the AI routine.
		factions[0] = new Faction("The Chaos Legion", 0, true, Color.RED, this);
		factions[1] = new Faction("Ze Nazi Empire", 1, false, Color.BLUE, this);
		if (factions.length > 2){
			factions[2] = new Faction("The Pirates", 2, false, purple, this);
		}
		if (factions.length > 3){
			factions[3] = new Faction("The Baelthorax \nHive", 3, false, Color.GREEN, this);
		}
		this.timer = 60;
		// At 1280 by 720 these limits hold the camera centre to x from -500 to 1000 and y from
		// -500 to 1000.
		maxX = width/1.28f;
		minX = -width/2.56f;
		maxY = height/.72f;
		minY = -height/1.44f;
		// Resting tilt captured at scene start. updateGame pans by the difference from these values.
		accelRestX = activity.accelerometerSpeedX;
		accelRestY = activity.accelerometerSpeedZ;
		// A resting Z reading above 7.25 is stored as 7.25, so the pan in updateGame measures Z
		// against at most that value.
		if (accelRestY > 7.25f){
			accelRestY = 7.25f;
		}
		bulletList = new LinkedList();
		enemies = new LinkedList();
		saucerSprite = activity.sprSaucer;
		interfaceSprite = activity.createInterfaceSprite();
		backgroundSprite = activity.sprStarField;
		// The three HUD buttons act only on release. Each returns true for every touch, so the
		// press is consumed as handled.
		shipyardButton = new ButtonSprite(0, 0, activity.regButton, activity.getVertexBufferObjectManager())
		{
		@Override
	    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX,
	    							 float pTouchAreaLocalY)
		{	
		if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP)
		{
			ShipyardButtonClicked();
		}
		
		return true;
		}
		};
		victoryButton = new ButtonSprite(0, 0, activity.regButton, activity.getVertexBufferObjectManager())
		{
		@Override
	    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX,
	    							 float pTouchAreaLocalY)
		{	
		if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP)
		{
			VictoryButtonClicked();
		}
		
		return true;
		}
		};
		menuButton = new ButtonSprite(0, 0, activity.regButton, activity.getVertexBufferObjectManager())
		{
			@Override
		    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX,
		    							 float pTouchAreaLocalY)
			{	
			if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP)
			{
				MenuButtonClicked();
			}
			
			return true;
			}
			};
	
		// Sixty screen-sized tiles are created, but only the first fifteen are placed and attached
		// here. They form a grid three screens wide (x from -width to width) and five screens high
		// (y from -2 times height to 2 times height).
		for (int i = 0; i < 60; i++){
			spaceBackgrounds[i] = activity.createBackgroundTile();
			spaceBackgrounds[i].setWidth(width);
			spaceBackgrounds[i].setHeight(height);
		}
			spaceBackgrounds[0].setPosition(-width, 0);
			spaceBackgrounds[1].setPosition(0, 0);
			spaceBackgrounds[2].setPosition(-width, height);
			spaceBackgrounds[3].setPosition(0, height);
			spaceBackgrounds[4].setPosition(-width, -height);
			spaceBackgrounds[5].setPosition(0, -height);
			spaceBackgrounds[6].setPosition(width, 0);
			spaceBackgrounds[7].setPosition(width, height);
			spaceBackgrounds[8].setPosition(width, -height);
			spaceBackgrounds[9].setPosition(-width, height*2);
			spaceBackgrounds[10].setPosition(0, height*2);
			spaceBackgrounds[11].setPosition(-width, -(height*2));
			spaceBackgrounds[12].setPosition(0, -(height*2));
			spaceBackgrounds[13].setPosition(width, height*2);
			spaceBackgrounds[14].setPosition(width, -(height*2));
			attachChild(spaceBackgrounds[0]);
			attachChild(spaceBackgrounds[1]);
			attachChild(spaceBackgrounds[2]);
			attachChild(spaceBackgrounds[3]);
			attachChild(spaceBackgrounds[4]);
			attachChild(spaceBackgrounds[5]);
			attachChild(spaceBackgrounds[6]);
			attachChild(spaceBackgrounds[7]);
			attachChild(spaceBackgrounds[8]);
			attachChild(spaceBackgrounds[9]);
			attachChild(spaceBackgrounds[10]);
			attachChild(spaceBackgrounds[11]);
			attachChild(spaceBackgrounds[12]);
			attachChild(spaceBackgrounds[13]);
			attachChild(spaceBackgrounds[14]);
		activity.mMusic.play();
		// Faction 1's home planet is made first, so its slot is fixed before the player's slot is
		// drawn to avoid it.
		Planet enemyPlanet = new Planet(activity);
		enemyPlanet.sprite = activity.getRandomPlanet();
		enemyPlanet.sprite.setScale(.4f);
		// Every planet sprite gets the same size, width/4.2667 (300 on a 1280-wide screen), and is
		// scaled to 0.4 about its centre. Its selection indicator is a child centred on it.
		enemyPlanet.sprite.setWidth(width/4.26666666667f);
		enemyPlanet.sprite.setHeight(enemyPlanet.sprite.getWidth());
		enemyPlanet.sprite.setScaleCenter(enemyPlanet.sprite.getWidth()/2, enemyPlanet.sprite.getWidth()/2);
		enemyPlanet.selectionIndicator.setVisible(false);
		enemyPlanet.sprite.attachChild(enemyPlanet.selectionIndicator);
		// Build progress bar: the red background is width/12.8 wide (100 at 1280), and the green
		// bar starts at width/1280 (1 unit). The economy tick widens the green bar as the ship at
		// the head of the queue advances.
		enemyPlanet.progressBarBackground = new Rectangle(0, 0, width/12.8f, width/64f, activity.getVertexBufferObjectManager());
		enemyPlanet.progressBar = new Rectangle(0, 0, width/1280f, width/64f, activity.getVertexBufferObjectManager());
		enemyPlanet.progressBarBackground.setColor(Color.RED);
		enemyPlanet.progressBar.setColor(Color.GREEN);
		attachChild(enemyPlanet.progressBarBackground);
		attachChild(enemyPlanet.progressBar);
		enemyPlanet.progressBar.setVisible(false);
		enemyPlanet.progressBarBackground.setVisible(false);
		enemyPlanet.selectionIndicator.setPosition(enemyPlanet.sprite.getWidth()/2 - (enemyPlanet.selectionIndicator.getWidth()/2), enemyPlanet.sprite.getHeight()/2 - (enemyPlanet.selectionIndicator.getHeight()/2));
		// Redraws until an unused index turns up. Every planet takes one, so the number of names
		// taken must stay below 136 or the later loops never finish. A placement rejected for
		// overlap below gives its index back.
		int nameIndex = random.nextInt(121);
		while (numbersUsed.contains(nameIndex)){
			nameIndex = random.nextInt(121);
		}
		enemyPlanet.name = GetPlanetName(nameIndex);
		numbersUsed.add(nameIndex);
		enemyPlanet.faction = 1;
		enemyPlanet.oreProduction = 4;
		enemyPlanet.plasmaProduction = 6;
		enemyPlanet.shipyardLevel = 1;
		int startSlot = random.nextInt(4);
		enemyPlanet.sprite.setPosition(startPositions[startSlot].faction, startPositions[startSlot].number);
		factions[1].startPosition = startSlot;
		// Both bars sit centred under the planet, at the planet's y plus width/16 (80 at 1280).
		enemyPlanet.progressBar.setPosition(enemyPlanet.sprite.getX() + enemyPlanet.sprite.getWidth()/2 - enemyPlanet.progressBarBackground.getWidth()/2, enemyPlanet.sprite.getY() + width/16f);
		enemyPlanet.progressBarBackground.setPosition(enemyPlanet.sprite.getX() + enemyPlanet.sprite.getWidth()/2 - enemyPlanet.progressBarBackground.getWidth()/2, enemyPlanet.sprite.getY() + width/16f);
		enemyPlanet.sprite.setColor(factions[enemyPlanet.faction].color);
		enemyPlanet.sprite.setVisible(true); 
		factions[1].planets.add(enemyPlanet);
		// AI factions start with 25 ore and 200 plasma per difficulty step, so difficulty 2 gives
		// 50 ore and 400 plasma.
		factions[1].ore = AIDifficulty*25;
		factions[1].plasma = AIDifficulty*200;
		attachChild(enemyPlanet.sprite);
		planets.add(enemyPlanet);
		Planet playerPlanet = new Planet(activity);
		playerPlanet.sprite = activity.getRandomPlanet();
		playerPlanet.sprite.setScale(.4f);
		playerPlanet.sprite.setWidth(width/4.26666666667f);
		playerPlanet.sprite.setHeight(playerPlanet.sprite.getWidth());
		playerPlanet.sprite.setScaleCenter(playerPlanet.sprite.getWidth()/2, playerPlanet.sprite.getWidth()/2);
		playerPlanet.selectionIndicator.setVisible(false);
		playerPlanet.sprite.attachChild(playerPlanet.selectionIndicator);
		playerPlanet.progressBarBackground = new Rectangle(0, 0, width/12.8f, width/64f, activity.getVertexBufferObjectManager());
		playerPlanet.progressBar = new Rectangle(0, 0, width/1280f, width/64f, activity.getVertexBufferObjectManager());
		playerPlanet.progressBarBackground.setColor(Color.RED);
		playerPlanet.progressBar.setColor(Color.GREEN);
		attachChild(playerPlanet.progressBarBackground);
		attachChild(playerPlanet.progressBar);
		playerPlanet.progressBar.setVisible(false);
		playerPlanet.progressBarBackground.setVisible(false);
		playerPlanet.selectionIndicator.setPosition(playerPlanet.sprite.getWidth()/2 - (playerPlanet.selectionIndicator.getWidth()/2), playerPlanet.sprite.getHeight()/2 - (playerPlanet.selectionIndicator.getHeight()/2));
		playerPlanet.selectionIndicator.setPosition(playerPlanet.sprite.getWidth()/2 - (playerPlanet.selectionIndicator.getWidth()/2), playerPlanet.sprite.getHeight()/2 - (playerPlanet.selectionIndicator.getHeight()/2));
		nameIndex = random.nextInt(136);
		while (numbersUsed.contains(nameIndex)){
			nameIndex = random.nextInt(136);
		}
		playerPlanet.name = GetPlanetName(nameIndex);
		numbersUsed.add(nameIndex);
		playerPlanet.faction = 0;
		playerPlanet.oreProduction = 4;
		playerPlanet.plasmaProduction = 6;
		playerPlanet.shipyardLevel = 1;
		startSlot = random.nextInt(4);
		boolean notTaken = false;
		// The slot is redrawn until no other faction's startPosition field equals it.
		while(!notTaken){
			notTaken = true;
			for (int i = 1; i < factions.length; i++){
				if (factions[i].startPosition == startSlot){
					notTaken = false;
					startSlot = random.nextInt(4);
				}
			}
		}
		playerPlanet.sprite.setPosition(startPositions[startSlot].faction, startPositions[startSlot].number);
		factions[0].startPosition = startSlot;
		playerPlanet.progressBar.setPosition(playerPlanet.sprite.getX() + playerPlanet.sprite.getWidth()/2 - playerPlanet.progressBarBackground.getWidth()/2, playerPlanet.sprite.getY() + width/16f);
		playerPlanet.progressBarBackground.setPosition(playerPlanet.sprite.getX() + playerPlanet.sprite.getWidth()/2 - playerPlanet.progressBarBackground.getWidth()/2, playerPlanet.sprite.getY() + width/16f);
		playerPlanet.sprite.setColor(factions[playerPlanet.faction].color);
		playerPlanet.sprite.setVisible(true); 
		factions[0].planets.add(playerPlanet);
		attachChild(playerPlanet.sprite);
		// The camera starts centred on the player's home planet.
		activity.mCamera.setCenter(playerPlanet.sprite.getX() + playerPlanet.sprite.getWidth()/2, playerPlanet.sprite.getY() + playerPlanet.sprite.getHeight()/2);
		planets.add(playerPlanet);
		Planet extraPlanet = new Planet(activity);
		extraPlanet.sprite = activity.getRandomPlanet();
		extraPlanet.sprite.setScale(.4f);
		extraPlanet.sprite.setWidth(width/4.26666666667f);
		extraPlanet.sprite.setHeight(extraPlanet.sprite.getWidth());
		extraPlanet.sprite.setScaleCenter(extraPlanet.sprite.getWidth()/2, extraPlanet.sprite.getWidth()/2);
		nameIndex = random.nextInt(136);
		while (numbersUsed.contains(nameIndex)){
			nameIndex = random.nextInt(136);
		}
		extraPlanet.name = GetPlanetName(nameIndex);
		numbersUsed.add(nameIndex);
		extraPlanet.selectionIndicator.setVisible(false);
		extraPlanet.sprite.attachChild(extraPlanet.selectionIndicator);
		extraPlanet.progressBarBackground = new Rectangle(0, 0, width/12.8f, width/64f, activity.getVertexBufferObjectManager());
		extraPlanet.progressBar = new Rectangle(0, 0, width/1280f, width/64f, activity.getVertexBufferObjectManager());
		extraPlanet.progressBarBackground.setColor(Color.RED);
		extraPlanet.progressBar.setColor(Color.GREEN);
		extraPlanet.progressBar.setVisible(false);
		extraPlanet.progressBarBackground.setVisible(false);
		extraPlanet.selectionIndicator.setPosition(extraPlanet.sprite.getWidth()/2 - (extraPlanet.selectionIndicator.getWidth()/2), extraPlanet.sprite.getHeight()/2 - (extraPlanet.selectionIndicator.getHeight()/2));
		extraPlanet.oreProduction = 4;
		extraPlanet.plasmaProduction = 6;
		extraPlanet.shipyardLevel = 1;
		// Fallback position. It is replaced below when a third faction exists to own this planet.
		extraPlanet.sprite.setPosition(850-(extraPlanet.sprite.getWidth()/2), 1000-(extraPlanet.sprite.getHeight()/2));
		extraPlanet.sprite.setVisible(true);
		// With a third faction, this planet becomes that faction's home at a slot no other faction
		// holds. Without one, it is marked unowned but is never attached or added to planets, so
		// it takes no part in the game. The block below does the same for a fourth faction.
		if (factions.length > 2){
			extraPlanet.faction = 2;
			extraPlanet.sprite.setColor(factions[extraPlanet.faction].color);
			factions[2].planets.add(extraPlanet);
			factions[2].ore = AIDifficulty*25;
			factions[2].plasma = AIDifficulty*200;

			startSlot = random.nextInt(4);
			// Each pass draws a new slot for every clash it finds, and the loop ends only on a
			// pass with no clash. A pass without a clash is always possible, since there are at
			// most four factions for four slots.
			while(true){
				notTaken = true;
				for (int i = 0; i < factions.length; i++){
					if (i != 2){
						if (factions[i].startPosition == startSlot){
							notTaken = false;
							startSlot = random.nextInt(4);
						}
					}
				}
				if (notTaken){
					extraPlanet.sprite.setPosition(startPositions[startSlot].faction, startPositions[startSlot].number);
					factions[2].startPosition = startSlot;
					extraPlanet.progressBar.setPosition(extraPlanet.sprite.getX() + extraPlanet.sprite.getWidth()/2 - extraPlanet.progressBarBackground.getWidth()/2, extraPlanet.sprite.getY() + width/16f);
					extraPlanet.progressBarBackground.setPosition(extraPlanet.sprite.getX() + extraPlanet.sprite.getWidth()/2 - extraPlanet.progressBarBackground.getWidth()/2, extraPlanet.sprite.getY() + width/16f);
					attachChild(extraPlanet.progressBarBackground);
					attachChild(extraPlanet.progressBar);
					attachChild(extraPlanet.sprite);
					planets.add(extraPlanet);
					break;
				}
			}
		} else{
			extraPlanet.faction = 5;
		}
		extraPlanet = new Planet(activity);
		extraPlanet.sprite = activity.getRandomPlanet();
		extraPlanet.sprite.setScale(.4f);
		extraPlanet.sprite.setWidth(width/4.26666666667f);
		extraPlanet.sprite.setHeight(extraPlanet.sprite.getWidth());
		extraPlanet.sprite.setScaleCenter(extraPlanet.sprite.getWidth()/2, extraPlanet.sprite.getWidth()/2);
		extraPlanet.selectionIndicator.setVisible(false);
		extraPlanet.sprite.attachChild(extraPlanet.selectionIndicator);
		extraPlanet.progressBarBackground = new Rectangle(0, 0, width/12.8f, width/64f, activity.getVertexBufferObjectManager());
		extraPlanet.progressBar = new Rectangle(0, 0, width/1280f, width/64f, activity.getVertexBufferObjectManager());
		extraPlanet.progressBarBackground.setColor(Color.RED);
		extraPlanet.progressBar.setColor(Color.GREEN);
		extraPlanet.progressBar.setVisible(false);
		extraPlanet.progressBarBackground.setVisible(false);
		extraPlanet.selectionIndicator.setPosition(extraPlanet.sprite.getWidth()/2 - (extraPlanet.selectionIndicator.getWidth()/2), extraPlanet.sprite.getHeight()/2 - (extraPlanet.selectionIndicator.getHeight()/2));
		nameIndex = random.nextInt(136);
		while (numbersUsed.contains(nameIndex)){
			nameIndex = random.nextInt(136);
		}
		extraPlanet.name = GetPlanetName(nameIndex);
		numbersUsed.add(nameIndex);
		extraPlanet.oreProduction = 4;
		extraPlanet.plasmaProduction = 6;
		extraPlanet.shipyardLevel = 1;
		extraPlanet.sprite.setPosition(850-(extraPlanet.sprite.getWidth()/2), -500-(extraPlanet.sprite.getHeight()/2));
		extraPlanet.sprite.setVisible(true);
		if (factions.length > 3){
			extraPlanet.faction = 3;
			extraPlanet.sprite.setColor(factions[extraPlanet.faction].color);
			factions[3].planets.add(extraPlanet);
			factions[3].ore = AIDifficulty*25;
			factions[3].plasma = AIDifficulty*200;
			startSlot = random.nextInt(4);
			while(true){
				notTaken = true;
				for (int i = 0; i < factions.length; i++){
					if (i != 3){
						if (factions[i].startPosition == startSlot){
							notTaken = false;
							startSlot = random.nextInt(4);
						}
					}
				}
				if (notTaken){
					extraPlanet.sprite.setPosition(startPositions[startSlot].faction, startPositions[startSlot].number);
					factions[3].startPosition = startSlot;
					extraPlanet.progressBar.setPosition(extraPlanet.sprite.getX() + extraPlanet.sprite.getWidth()/2 - extraPlanet.progressBarBackground.getWidth()/2, extraPlanet.sprite.getY() + width/16f);
					extraPlanet.progressBarBackground.setPosition(extraPlanet.sprite.getX() + extraPlanet.sprite.getWidth()/2 - extraPlanet.progressBarBackground.getWidth()/2, extraPlanet.sprite.getY() + width/16f);
					attachChild(extraPlanet.progressBarBackground);
					attachChild(extraPlanet.progressBar);
					attachChild(extraPlanet.sprite);
					planets.add(extraPlanet);
					break;
				}
			}
		} else{
			extraPlanet.faction = 5;
		}
		// Neutral planets are unowned (faction 5), have no shipyard, and produce 1 to 8 ore and 1
		// to 13 plasma per tick. Each is placed at a random point with x in [-0.8 times width, 0.8
		// times width) and y in [-height, 1.6 times height).
		for (int i = 0; i < numberOfPlanets; i++){
			Planet p = new Planet(activity);
			p.sprite = activity.getRandomPlanet();
			p.sprite.setScale(.4f);
			System.out.println("Scale center X:" + p.sprite.getScaleCenterX());
			p.sprite.setWidth(width/4.26666666667f);
			p.sprite.setHeight(p.sprite.getWidth());
			p.sprite.setScaleCenter(p.sprite.getWidth()/2, p.sprite.getWidth()/2);
			System.out.println("Scale center X:" + p.sprite.getScaleCenterX());
			p.selectionIndicator.setVisible(false);
			p.sprite.attachChild(p.selectionIndicator);
			p.progressBarBackground = new Rectangle(0, 0, width/12.8f, width/64f, activity.getVertexBufferObjectManager());
			p.progressBar = new Rectangle(0, 0, width/1280f, width/64f, activity.getVertexBufferObjectManager());
			p.progressBarBackground.setColor(Color.RED);
			p.progressBar.setColor(Color.GREEN);
			attachChild(p.progressBarBackground);
			attachChild(p.progressBar);
			p.progressBar.setVisible(false);
			p.progressBarBackground.setVisible(false);
			p.selectionIndicator.setPosition(p.sprite.getWidth()/2 - (p.selectionIndicator.getWidth()/2), p.sprite.getHeight()/2 - (p.selectionIndicator.getHeight()/2));
			nameIndex = random.nextInt(136);
			while (numbersUsed.contains(nameIndex)){
				nameIndex = random.nextInt(136);
			}
			p.name = GetPlanetName(nameIndex);
			numbersUsed.add(nameIndex);
			p.faction = 5;
			p.oreProduction = random.nextInt(8) + 1;
			p.plasmaProduction = random.nextInt(13) + 1;
			p.shipyardLevel = 0;
			p.sprite.setPosition(random.nextInt((int)(width*1.6)) - (width*0.8f), random.nextInt((int)(height*2.6f)) - (height));
			// a placement overlapping an existing planet is discarded and retried
			boolean bOverlapping = false;
			for (int j = 0; j < planets.size(); j++){
				float oldW = planets.get(j).sprite.getWidth();
				float oldH = planets.get(j).sprite.getHeight();
				planets.get(j).sprite.setWidth(8*oldW);
				planets.get(j).sprite.setHeight(8*oldH);
				planets.get(j).sprite.setWidth(oldW);
				planets.get(j).sprite.setHeight(oldH);	
				if (p.sprite.collidesWith(planets.get(j).sprite)){
					bOverlapping = true;
				}
			}
			// On an overlap, the loop counter is stepped back so that another random spot is
			// tried, and the name index is handed back. The rejected sprite is never attached, so
			// it never shows.
			if (bOverlapping){
				i--;
				numbersUsed.remove((Integer) nameIndex);
			} else {
				p.sprite.setVisible(true); 
				attachChild(p.sprite);
				planets.add(p);
			}
			p.progressBar.setPosition(p.sprite.getX() + p.sprite.getWidth()/2 - p.progressBarBackground.getWidth()/2, p.sprite.getY() + width/16f);
			p.progressBarBackground.setPosition(p.sprite.getX() + p.sprite.getWidth()/2 - p.progressBarBackground.getWidth()/2, p.sprite.getY() + width/16f);
		}
		mCamera = activity.mCamera;
		ship = Ship.getSharedInstance();
		// createInterface creates the HUD texts that the selection code below writes to, and it
		// builds the minimap from the now complete planets list.
		createInterface();
		activity.setCurrentScene(this);
		registerUpdateHandler(new GameLoopUpdateHandler(0));
		this.setOnSceneTouchListener(this);
		// The player's first planet starts selected, with a white shipyard button because the
		// player owns it. Tapping a planet the player does not own turns the button red.
		factions[0].planets.get(0).selected = true;
		factions[0].planets.get(0).selectionIndicator.setVisible(true);
		shipyardButton.setColor(Color.WHITE);
		selectedPlanet = factions[0].planets.get(0);
		selectedPlanetName.setText(factions[0].planets.get(0).name);
		selectedPlanetName.setVisible(true);
		selectedPlanetFaction.setText("Owned by: \n" + getFactionName(factions[0].planets.get(0).faction));
		selectedPlanetFaction.setVisible(true);
		selectedPlanetOreProduction.setText("Ore per tick: " + Integer.toString(factions[0].planets.get(0).oreProduction));
		selectedPlanetOreProduction.setVisible(true);
		selectedPlanetPlasmaProduction.setText("Plasma per tick: " + Integer.toString(factions[0].planets.get(0).plasmaProduction));
		selectedPlanetPlasmaProduction.setVisible(true);
		shipyardButton.setVisible(true);
		selectedPlanetShipyardLevel.setText("Shipyard (" + Integer.toString(selectedPlanet.shipyardLevel) + ")");
		selectedPlanetShipyardLevel.setVisible(true);
	}
	
	/**
	 * Stretches the single starfield sprite to twice the screen size and attaches it. It also lays
	 * out spaceBackgrounds as a 12 by 12 grid of screen-sized cells from -6 to 5 screens along
	 * each axis, filling the array column by column, so k = (i+6) times 12 + (j+6). The tiles
	 * themselves are not attached here.
	 */
	private void createBackground()
	{
		backgroundSprite.setWidth(activity.width*2);
		backgroundSprite.setHeight(activity.height*2);
		backgroundSprite.setX(0);
		backgroundSprite.setY(0);
		int k = 0;
		for (int i = -6; i < 6; i++){
			for (int j = -6; j < 6; j++){
				spaceBackgrounds[k].setWidth(width);
				spaceBackgrounds[k].setHeight(height);
				spaceBackgrounds[k].setPosition(width*i, height*j);
				k++;
			}
		}
		this.attachChild(backgroundSprite);
	}

	/**
	 * Builds the minimap in the HUD: a touchable starfield panel, a border, one small marker per
	 * planet, and the camera rectangle. The rectangle is attached last, so it draws above the
	 * markers.
	 */
	public void createMinimap() {
		miniMapBackground = new ButtonSprite(0,0, activity.regStarField, activity.getVertexBufferObjectManager())
			{
		@Override
		    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX,
		    							 float pTouchAreaLocalY)
			{	
			if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP)
			{
				MiniMapBackgroundClicked(pTouchAreaLocalX, pTouchAreaLocalY);
			}
			
			return true;
			}
			};
		miniMapBorder = activity.createBoxSelection();
		miniMapRect = activity.createBoxSelection();
		float scaleX = 240 / miniMapBackground.getWidth();
		float scaleY = 160 / miniMapBackground.getHeight();
		miniMapBackground.setWidth(width/5.81818181818f);
		miniMapBackground.setHeight(height/5.14285714286f);
		miniMapBorder.setWidth(width/5.5652175f);
		miniMapBorder.setHeight(height/4.8f);
		miniMapRect.setWidth(width/20f);
		miniMapRect.setHeight(height/15f);
		miniMapBackground.setPosition(width/1.2f-width/21.3333333333f, height/2-(height/4.5f));
		miniMapRect.setPosition(width/1.2f-width/21.3333333333f, height/2-(height/4.5f));
		miniMapBorder.setPosition(width/1.2f-width/19.6923076923f, (height/2)-(height/4.36363636366f));
		gameHUD.attachChild(miniMapBorder);
		gameHUD.attachChild(miniMapBackground);
		gameHUD.registerTouchArea(miniMapBackground);
		// One marker per planet, in planets order. updateGame recolours markers by planet index, so
		// this must run only once planets is complete.
		for (int i = 0; i < planets.size(); i++){
			Sprite s = activity.getRandomPlanet();
			// Markers for unowned planets (faction 4 or more) keep their own colour. The economy
			// tick recolours markers once their planets are taken.
			if (planets.get(i).faction < 4){
				s.setColor(factions[planets.get(i).faction].color);
			}
			s.setWidth(width/4.26666666667f);
			s.setHeight(s.getWidth());
			s.setWidth(s.getWidth()/18f);
			s.setHeight(s.getHeight()/18f);
			// A planet's world position is shrunk ten times in x and sixteen times in y, then
			// offset into the panel. For example, a planet at (850, 1000) lands 85 and 62.5 units
			// from the panel's offset point.
			s.setX(miniMapBackground.getX() + (miniMapBackground.getWidth()/2.2f) + (planets.get(i).sprite.getX()/10f));
			s.setY(miniMapBackground.getY() + ((miniMapBackground.getHeight()/2)/1.6f) + (planets.get(i).sprite.getY()/16f));
			minimapPlanets.add(s);	
			gameHUD.attachChild(s);
		}
		gameHUD.attachChild(miniMapRect);
	}

	/**
	 * Lays out the HUD relative to the screen size. Every Text is made with room for 100
	 * characters, which limits what later setText calls may show, and the placeholder strings are
	 * replaced before the texts are made visible. The victory button is positioned here, but
	 * updateGame attaches and registers it only when the player wins.
	 */
	private void createInterface(){
		this.interfaceSprite.setWidth(activity.width);
		this.interfaceSprite.setHeight(activity.height);
		gameHUD.attachChild(interfaceSprite);
		victoryButton.setVisible(false);
		victoryButtonText = new Text(0,0, activity.mFontSmall, "Victory!", 100, activity.getVertexBufferObjectManager());
		victoryButtonText.setPosition(width/2-victoryButtonText.getWidth()*1.5f, height/2-victoryButtonText.getHeight()/2);
		victoryButton.setPosition(victoryButtonText.getX()-width/32, victoryButtonText.getY()-height/48);
		oreDisplay = new Text(0,0, activity.mFontSmall, "Ore: " + Integer.toString(ore), 100, activity.getVertexBufferObjectManager());
		oreDisplay.setPosition(width/1.2f-width/64, height/2-height/3.13f);
		gameHUD.attachChild(oreDisplay);
		plasmaDisplay = new Text(0,0, activity.mFontSmall, "Plasma: " + Integer.toString(plasma), 100, activity.getVertexBufferObjectManager());
		plasmaDisplay.setPosition(width/1.2f-width/64, height/2-height/3.6f);
		gameHUD.attachChild(plasmaDisplay);
		debugDisplay = new Text(0,0, activity.mFontSmall, "Debug: " + Float.toString(accelerometerSpeedY), 100, activity.getVertexBufferObjectManager());
		createMinimap();
		selectedPlanetName = new Text(0,0, activity.mFontSmall, "Lol", 100, activity.getVertexBufferObjectManager());
		selectedPlanetName.setPosition(width/1.2f-width/21.3333333333f, height/2);
		selectedPlanetName.setVisible(false);
		gameHUD.attachChild(selectedPlanetName);
		selectedPlanetFaction = new Text(0,0, activity.mFontSmall, "Lol", 100, activity.getVertexBufferObjectManager());
		selectedPlanetFaction.setPosition(width/1.2f-width/21.3333333333f, height/2+height/14.4f);
		selectedPlanetFaction.setVisible(false);
		gameHUD.attachChild(selectedPlanetFaction);
		selectedPlanetOreProduction = new Text(0,0, activity.mFontSmall, "Lol", 100, activity.getVertexBufferObjectManager());
		selectedPlanetOreProduction.setPosition(width/1.2f-width/21.3333333333f, height/2+height/6.54545454545f);
		selectedPlanetOreProduction.setVisible(false);
		gameHUD.attachChild(selectedPlanetOreProduction);
		selectedPlanetPlasmaProduction = new Text(0,0, activity.mFontSmall, "Lol", 100, activity.getVertexBufferObjectManager());
		selectedPlanetPlasmaProduction.setPosition(width/1.2f-width/21.3333333333f, height/2+height/4.5f);
		selectedPlanetPlasmaProduction.setVisible(false);
		gameHUD.attachChild(shipyardButton);
		gameHUD.attachChild(menuButton);
		gameHUD.attachChild(selectedPlanetPlasmaProduction);
		selectedPlanetShipyardLevel = new Text(0,0, activity.mFontSmall, "Lol", 100, activity.getVertexBufferObjectManager());
		selectedPlanetShipyardLevel.setPosition(width/1.2f-width/21.3333333333f, height/2+height/3.13043478f);
		gameHUD.attachChild(selectedPlanetShipyardLevel);
		menuButtonText = new Text(0,0, activity.mFontSmall, "Main Menu", 100, activity.getVertexBufferObjectManager());
		menuButtonText.setPosition(width/1.2f-width/256f, height/2-height/2.57142857f);
		gameHUD.attachChild(menuButtonText);
		menuButton.setPosition(menuButtonText.getX()-width/32f, menuButtonText.getY()-height/48f);
		menuButton.setWidth(width/6.09523809523f);
		menuButton.setHeight(height/14.4f);
		// The shipyard button is placed from the shipyard text's first position, and only then is
		// the text shifted right by width/25.6. These two steps depend on their order.
		shipyardButton.setPosition(selectedPlanetShipyardLevel.getX()+width/64f, selectedPlanetShipyardLevel.getY()-height/24f);
		shipyardButton.setVisible(false);
		shipyardButton.setWidth(width/6.4f);
		shipyardButton.setHeight(height/9.6f);
		selectedPlanetShipyardLevel.setPosition(selectedPlanetShipyardLevel.getX()+width/25.6f, selectedPlanetShipyardLevel.getY());
		selectedPlanetShipyardLevel.setVisible(false);
		gameHUD.registerTouchArea(shipyardButton);
		gameHUD.registerTouchArea(menuButton);
		activity.mCamera.setHUD(gameHUD);
	}

	/**
	 * Adds a HUD message that updateGame removes after time calls. Each new line sits one text
	 * height below the lines already showing: with two messages on screen, a third goes at
	 * height/14.4 plus two line heights. Lines do not move up when older ones expire.
	 */
	public void CreateText(String s, int time){
		TempText tempText = new TempText();
		tempText.text = new Text(0,0, activity.mFontSmall, s, 100, activity.getVertexBufferObjectManager());
		tempText.timeRemaining = time;
		tempText.text.setPosition(width/25.6f, height/14.4f + tempText.text.getHeight()*tempTexts.size());
    	gameHUD.attachChild(tempText.text);
    	tempTexts.add(tempText);
	}

	public void UpdateOrePlasmaDisplays(){
		oreDisplay.setText("Ore: " + Integer.toString(ore));
		plasmaDisplay.setText("Plasma: " + Integer.toString(plasma));
	}

	/**
	 * Queues a ship on planet pl for any faction. It refuses when the faction already has 40 or
	 * more units, or 25 or more when the ship is ID 0, and a refused call changes nothing.
	 * Otherwise the cost comes from the scene's stock for faction 0, or from the faction's own
	 * stock for the others. QueuedShip receives half of each cost. Callers check whether the
	 * faction can afford the ship.
	 */
	public void BuildShip(int o, int p, int id, int faction, Planet pl, Faction f){
		if (factions[faction].units.size() > 39){
		} else {
			if (factions[faction].units.size() > 24 && id == 0){
			} else {
				if (faction == 0){
					ore -= o;
					plasma -= p;
				} else{
					factions[faction].ore -= o;
					factions[faction].plasma -= p;
				}
				pl.queue.add(new QueuedShip(id, o/2, p/2));
			}
		}
	}

	/**
	 * Player-only overload. It charges the scene's ore and plasma and queues the ship on
	 * selectedPlanet, with no unit cap and no check of the stock, so the caller decides whether
	 * the player can pay.
	 */
	public void BuildShip(int o, int p, int id, int faction, Faction f){
		ore -= o;
		plasma -= p;
		selectedPlanet.queue.add(new QueuedShip(id, o/2, p/2));
	}
	
	public void MenuButtonClicked(){
		activity.GameToMenu();
	}
	
	/**
	 * Charges i ore and raises the selected planet's shipyard by one level, then refreshes the two
	 * HUD texts. The cost, and any check that ore covers it, come from the caller.
	 */
	public void UpgradeShipyard(int i){
		ore -= i;
		selectedPlanet.shipyardLevel++;
		selectedPlanetShipyardLevel.setText("Shipyard (" + Integer.toString(selectedPlanet.shipyardLevel) + ")");
		oreDisplay.setText("Ore: " + Integer.toString(ore));
	}
	
	/**
	 * Replans faction i and skips dead factions. The score is the planet count plus the sum of
	 * unit IDs, and the unit sort below ranks enemy units by their owners' scores. The method
	 * resets the saving flags, averages planet positions into influenceX and influenceY, and
	 * derives three priorities from planets, unit strength and the best shipyard. It then fills
	 * and sorts the target lists and sets one goal flag with build counters for AI_Economy. The
	 * target and goal steps run only when the faction owns at least one planet.
	 */
	public void AI_Tactics(int i){
		if (!factions[i].dead){
			float sc = 0;
			sc += factions[i].planets.size();
			for (int j = 0; j < factions[i].units.size(); j++){
				sc += factions[i].units.get(j).ID;
			}
			factions[i].score = sc;
			factions[i].highestShipyardLevelPossessed = 0;
			factions[i].saveResources = false;
			factions[i].conserveForUpgrade = false;
			factions[i].conserveForExpansion = false;
			factions[i].conserveForMilitary = false;
			if (factions[i].planets.size() > 0){
				factions[i].influenceX = 0;
				factions[i].influenceY = 0;
				for (int j = 0; j < factions[i].planets.size(); j++){
					if (factions[i].planets.get(j).shipyardLevel > factions[i].highestShipyardLevelPossessed){
						factions[i].highestShipyardLevelPossessed = factions[i].planets.get(j).shipyardLevel;
					}
					factions[i].influenceX += factions[i].planets.get(j).sprite.getX();
					factions[i].influenceY += factions[i].planets.get(j).sprite.getY();
				}
				factions[i].influenceX = factions[i].influenceX/factions[i].planets.size();
				factions[i].influenceY = factions[i].influenceY/factions[i].planets.size();
				// Expansion priority falls as the empire grows: 95 for 1 planet, 90 to 94 for 2,
				// 60 for 3 to 5, 30 for 6 to 8, and 20 beyond that. A faction with no planets gets
				// 100.
				if (factions[i].planets.size() == 1){
					factions[i].expansionPriority = 95;
				}
				else if (factions[i].planets.size() < 3){
					factions[i].expansionPriority = 90 + random.nextInt(5);
				}
				else if (factions[i].planets.size() < 6){
					factions[i].expansionPriority = 60;
				}
				else if (factions[i].planets.size() < 9){
					factions[i].expansionPriority = 30;
				}
				else {
					factions[i].expansionPriority = 20;
				}
				
			} else {
				factions[i].expansionPriority = 100;
			}
			factions[i].militaryStrength = 0;
			// Strength counts ship ID 0 as 1, ID 2 as 5 and ID 3 as 25, while ID 1 adds nothing.
			// Zero strength gives military priority 85 to 89, strength 1 to 4 gives 55, and 5 to
			// 10 gives 45. For example, two ID 2 ships and one ID 0 ship make 11, which gives 35.
			for (int j = 0; j < factions[i].units.size(); j++){
				if (factions[i].units.get(j).ID == 0){
					factions[i].militaryStrength += 1;
				} else if (factions[i].units.get(j).ID == 2){
					factions[i].militaryStrength += 5;
				} else if (factions[i].units.get(j).ID == 3){
					factions[i].militaryStrength += 25;
				}
			}
			if (factions[i].militaryStrength == 0){
				factions[i].militaryPriority = 85 + random.nextInt(5);
			} else if (factions[i].militaryStrength < 5){
				factions[i].militaryPriority = 55;
			} else if (factions[i].militaryStrength < 11){
				factions[i].militaryPriority = 45;
			} else {
				factions[i].militaryPriority = 35;
			}
			// The best shipyard fixes the warship type (level 1 builds ID 0, level 2 builds ID 2,
			// level 3 builds ID 3) and the upgrade priority. At level 0 the ship type keeps its
			// old value. At levels 1 and 2, upgradePriority changes only when ore exceeds level
			// times 500 or the faction has more than two planets, and otherwise it keeps its value
			// from the previous plan. With more than two planets and too little ore, the faction
			// also starts saving for the upgrade.
			switch (factions[i].highestShipyardLevelPossessed){
			case 0:
				factions[i].upgradeShipyard = 1;
				factions[i].upgradePriority = 100;
				break;
			case 1:
				factions[i].shipTypeToBuild = 0;
				if (factions[i].ore > factions[i].highestShipyardLevelPossessed*500){
					factions[i].upgradeShipyard = 2;
					factions[i].upgradePriority = 80;
				} else {
					if (factions[i].planets.size() > 2){
						factions[i].upgradeShipyard = 2;
						factions[i].upgradePriority = 50;
						factions[i].saveResources = true;
						factions[i].conserveForUpgrade = true;
					}
				}
				break;
			case 2:
				factions[i].shipTypeToBuild = 2;
				if (factions[i].ore > factions[i].highestShipyardLevelPossessed*500){
					factions[i].upgradeShipyard = 2;
					factions[i].upgradePriority = 80;
				} else {
					if (factions[i].planets.size() > 2){
						factions[i].upgradeShipyard = 2;
						factions[i].upgradePriority = 40;
						factions[i].saveResources = true;
						factions[i].conserveForUpgrade = true;
					}
				}
				break;
			case 3:
				factions[i].shipTypeToBuild = 3;
				factions[i].upgradePriority = 0;
				factions[i].upgradeShipyard = 2;
				break;
			}//end of big switch statement
			
			// The targets are every planet not owned by i, unowned planets included.
			factions[i].planetTargets.clear();
			for (int j = 0; j < planets.size(); j++){
				if (planets.get(j).faction != i){
					factions[i].planetTargets.add(planets.get(j));
				}
			}
			// r picks a random owned planet as the reference point for both sorts. The outer
			// loop's body ends in return, so it runs once. The inner loop redraws only while the
			// chosen entry is null, and gives up after 9000 draws, in which case nothing after it
			// runs.
			if (factions[i].planets.size() >= 1){
				int r = random.nextInt(factions[i].planets.size());
				while (r <= factions[i].planets.size()){
					int loopCancel = 0;
					while (r <= factions[i].planets.size() && factions[i].planets.get(r) == null){
						r = random.nextInt(factions[i].planets.size());
						loopCancel++;
						if (loopCancel >= 9000){
							break;
						}
					}
					if (loopCancel < 9000){
						final Planet pl = factions[i].planets.get(r);
						if (factions[i].planetTargets.size() > 0){
							// Planet targets are ranked lowest first by distance from the
							// reference planet minus ore production, plasma production and
							// shipyard level. For example, a planet 500 away producing 8 ore and
							// 13 plasma (rank 479) comes before a planet 490 away producing
							// nothing (rank 490).
							Collections.sort(factions[i].planetTargets, new Comparator<Planet>(){
						        @Override
						        public int compare(Planet p1, Planet p2) {
						        	if (Distance(p1.sprite.getX(), p1.sprite.getY(), pl.sprite.getX(), pl.sprite.getY()) - p1.oreProduction - p1.plasmaProduction - p1.shipyardLevel == Distance(p2.sprite.getX(), p2.sprite.getY(), pl.sprite.getX(), pl.sprite.getY()) - p2.oreProduction - p2.plasmaProduction - p2.shipyardLevel){
						        		return 0;
						        	}
						        	if (Distance(p1.sprite.getX(), p1.sprite.getY(), pl.sprite.getX(), pl.sprite.getY()) - p1.oreProduction - p1.plasmaProduction - p1.shipyardLevel < Distance(p2.sprite.getX(), p2.sprite.getY(), pl.sprite.getX(), pl.sprite.getY()) - p2.oreProduction - p2.plasmaProduction - p2.shipyardLevel){
						        		return -1;
						        	} else {
							        return 1;
						        	}
						        }});
						}
						factions[i].unitTargets.clear();
						for (int j = 0; j < factions.length; j++){
							if (j != i){
								for (int m = 0; m < factions[j].units.size(); m++){
									if (factions[j].units.get(m) != null){
										factions[i].unitTargets.add(factions[j].units.get(m));
									}
								}
							}
						}
						if (factions[i].unitTargets.size() > 0){
							// Enemy units are first ordered by distance plus hp, lowest first, and
							// then sorted again by their owner's score, highest first.
							// Collections.sort is stable, so units of the same faction keep the
							// distance order from the first sort.
							Collections.sort(factions[i].unitTargets, new Comparator<Unit>(){
						        @Override
						        public int compare(Unit p1, Unit p2) {
						        	if (Distance(p1.sprite.getX(), p1.sprite.getY(), pl.sprite.getX(), pl.sprite.getY()) + p1.hp == Distance(p2.sprite.getX(), p2.sprite.getY(), pl.sprite.getX(), pl.sprite.getY()) + p2.hp){
						        		return 0;
						        	}
						        	if (Distance(p1.sprite.getX(), p1.sprite.getY(), pl.sprite.getX(), pl.sprite.getY()) + p1.hp < Distance(p2.sprite.getX(), p2.sprite.getY(), pl.sprite.getX(), pl.sprite.getY()) + p2.hp){
						        		return -1;
						        	} else {
							        return 1;
						        	}
						        }});
							Collections.sort(factions[i].unitTargets, new Comparator<Unit>(){
						        @Override
						        public int compare(Unit p1, Unit p2) {
						        	if (p1.faction == p2.faction || factions[p1.faction].score == factions[p2.faction].score){
						        		return 0;
						        	}
						        	if (factions[p1.faction].score > factions[p2.faction].score){
						        		return -1;
						        	} else {
							        return 1;
						        	}
						        }});
						}
						// The strictly leading priority picks the main goal and gets two builds.
						// The second goal also gets two builds, or the other two goals get one
						// each on a tie. Example: a lone planet with no shipyard and no units
						// gives upgrade 100, expansion 95 and military 85 to 89, so upgrade is
						// chosen with upgradesToBuild 2 and expansionToBuild 2. Upgrade wins a tie
						// with expansion. If expansion and military tie at the top, no branch
						// matches and all three flags stay false. Counters the chosen branch does
						// not set keep their earlier values.
						factions[i].upgrade = false;
						factions[i].expand = false;
						factions[i].militarize = false;
						if (factions[i].upgradePriority >= factions[i].expansionPriority && factions[i].upgradePriority > factions[i].militaryPriority){
							factions[i].upgradesToBuild = 2;
							factions[i].upgrade = true;
							if (factions[i].militaryPriority > factions[i].expansionPriority){
								factions[i].militaryToBuild = 2;
							} else if (factions[i].militaryPriority < factions[i].expansionPriority){
								factions[i].expansionToBuild = 2;
							} else {
								factions[i].militaryToBuild = 1;
								factions[i].expansionToBuild = 1;
							}
						} else if (factions[i].expansionPriority > factions[i].upgradePriority && factions[i].expansionPriority > factions[i].militaryPriority){
							factions[i].expansionToBuild = 2;
							factions[i].expand = true;
							if (factions[i].militaryPriority > factions[i].upgradePriority){
								factions[i].militaryToBuild = 2;
							} else if (factions[i].militaryPriority < factions[i].upgradePriority){
								factions[i].upgradesToBuild = 2;
							} else {
								factions[i].militaryToBuild = 1;
								factions[i].upgradesToBuild = 1;
							}
						} else if (factions[i].militaryPriority > factions[i].upgradePriority && factions[i].militaryPriority > factions[i].expansionPriority){
							factions[i].militaryToBuild = 2;
							factions[i].militarize = true;
							// When military leads, a faction that cannot yet afford its best
							// warship (150 ore and 650 plasma at level 2, or 400 and 1000 at level
							// 3) saves instead, and AI_Economy then builds nothing.
							switch (factions[i].highestShipyardLevelPossessed){
							case 2:
								if (factions[i].ore < 150 || factions[i].plasma < 650){
									factions[i].saveResources = true;
									factions[i].conserveForMilitary = true;
								}
								break;
							case 3:
								if (factions[i].ore < 400 || factions[i].plasma < 1000){
									factions[i].saveResources = true;
									factions[i].conserveForMilitary = true;
								}
								break;
							}
							if (factions[i].expansionPriority > factions[i].upgradePriority){
								factions[i].expansionToBuild = 2;
							} else if (factions[i].expansionPriority < factions[i].upgradePriority){
								factions[i].upgradesToBuild = 2;
							} else {
								factions[i].expansionToBuild = 1;
								factions[i].upgradesToBuild = 1;
							}
						}
						
						
					}
					return;
				}
			}
		}
	}
	
	/**
	 * Queues an ID 1 ship, the type AI_Unit_Orders sends to invade planets, on each planet that
	 * has a shipyard. Each planet queues at most one per call, and only while the faction holds 25
	 * ore and 200 plasma and expansionToBuild is positive. The counter drops with each BuildShip
	 * call, so it caps these builds until AI_Tactics sets it again.
	 */
	public void AI_Expand(int i){
		for (int j = 0; j < factions[i].planets.size(); j++){
			if (factions[i].ore >= 25 && factions[i].plasma >= 200 && factions[i].expansionToBuild > 0){
				if (factions[i].planets.get(j).shipyardLevel > 0){
					BuildShip(25, 200, 1, i, factions[i].planets.get(j), factions[i]);
					factions[i].expansionToBuild--;
				}
			}
		}
	}
	
	/**
	 * Raises shipyards on planets below level 3. Going from level 0 costs 200 ore, and going from
	 * level L costs L times 500, so level 1 to 2 costs 500 and level 2 to 3 costs 1000. A planet
	 * at the faction's best level gets a 1 in 5 chance per call while expansionToBuild is
	 * positive. Each upgrade lowers expansionToBuild.
	 */
	public void AI_Upgrade(int i){		
		for (int j = 0; j < factions[i].planets.size(); j++){
			if (factions[i].planets.get(j).shipyardLevel != 3){
				if (factions[i].planets.get(j).shipyardLevel == factions[i].highestShipyardLevelPossessed && factions[i].expansionToBuild > 0){
					if (random.nextInt(5) == 0){
						switch (factions[i].planets.get(j).shipyardLevel){
						case 0:
							if (factions[i].ore >= 200){
								factions[i].planets.get(j).shipyardLevel++;
								factions[i].ore -= 200;
								factions[i].expansionToBuild--;
							}
							break;
						case 1:
							if (factions[i].ore >= (factions[i].planets.get(j).shipyardLevel*500)){
								factions[i].ore -= (factions[i].planets.get(j).shipyardLevel*500);
								factions[i].planets.get(j).shipyardLevel++;
								factions[i].expansionToBuild--;
							}
							break;
						case 2:
							if (factions[i].ore >= (factions[i].planets.get(j).shipyardLevel*500)){
								factions[i].ore -= (factions[i].planets.get(j).shipyardLevel*500);
								factions[i].planets.get(j).shipyardLevel++;
								factions[i].expansionToBuild--;
							}
							break;
						case 3:
							if (factions[i].ore >= (factions[i].planets.get(j).shipyardLevel*500)){
								factions[i].ore -= (factions[i].planets.get(j).shipyardLevel*500);
								factions[i].planets.get(j).shipyardLevel++;
								factions[i].expansionToBuild--;
							}
							break;
						}
					}
				} else {
					// A planet below the best level, or any planet once expansionToBuild is used
					// up, comes here. It gets a 1 in 40 chance at any level, and if that fails, a
					// level 0 planet gets a further 1 in 3 chance.
					if (random.nextInt(40) == 0){
						switch (factions[i].planets.get(j).shipyardLevel){
						case 0:
							if (factions[i].ore >= 200){
								factions[i].planets.get(j).shipyardLevel++;
								factions[i].ore -= 200;
								factions[i].expansionToBuild--;
							}
							break;
						case 1:
							if (factions[i].ore >= (factions[i].planets.get(j).shipyardLevel*500)){
								factions[i].ore -= (factions[i].planets.get(j).shipyardLevel*500);
								factions[i].planets.get(j).shipyardLevel++;
								factions[i].expansionToBuild--;
							}
							break;
						case 2:
							if (factions[i].ore >= (factions[i].planets.get(j).shipyardLevel*500)){
								factions[i].ore -= (factions[i].planets.get(j).shipyardLevel*500);
								factions[i].planets.get(j).shipyardLevel++;
								factions[i].expansionToBuild--;
							}
							break;
						case 3:
							if (factions[i].ore >= (factions[i].planets.get(j).shipyardLevel*500)){
								factions[i].ore -= (factions[i].planets.get(j).shipyardLevel*500);
								factions[i].planets.get(j).shipyardLevel++;
								factions[i].expansionToBuild--;
							}
							break;
						}
					} else {
						if (random.nextInt(3) == 0){
							switch (factions[i].planets.get(j).shipyardLevel){
							case 0:
								if (factions[i].ore >= 200){
									factions[i].planets.get(j).shipyardLevel++;
									factions[i].ore -= 200;
									factions[i].expansionToBuild--;
								}
								break;
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Queues warships planet by planet. Each build is gated on stock and on militaryToBuild, which
	 * drops with each ship queued. ID 0 costs 25 ore and 200 plasma, ID 2 costs 150 and 650, and
	 * ID 3 costs 400 and 1000.
	 */
	public void AI_Militarize(int i){
		for (int j = 0; j < factions[i].planets.size(); j++){
			// A planet whose shipyard level reaches the chosen type's number builds that type with
			// a 1 in 15 chance, and otherwise builds the next type down. That means ID 2 for a
			// type 3 faction, ID 0 for a type 2 faction, and nothing for a type 0 faction.
			if (factions[i].planets.get(j).shipyardLevel >= factions[i].shipTypeToBuild){
				if (random.nextInt(15) == 0){
					switch (factions[i].shipTypeToBuild){
					case 0:
						if (factions[i].ore >= 25 && factions[i].plasma >= 200 && factions[i].militaryToBuild > 0){
							BuildShip(25, 200, 0, i, factions[i].planets.get(j), factions[i]);
							factions[i].militaryToBuild--;
						}
						break;
					case 2:
						if (factions[i].ore >= 150 && factions[i].plasma >= 650 && factions[i].militaryToBuild > 0){
							BuildShip(150, 650, 2, i, factions[i].planets.get(j), factions[i]);
							factions[i].militaryToBuild--;
						}
						break;
					case 3:
						if (factions[i].ore >= 400 && factions[i].plasma >= 1000 && factions[i].militaryToBuild > 0){
							BuildShip(400, 1000, 3, i, factions[i].planets.get(j), factions[i]);
							factions[i].militaryToBuild--;
						}
						break;
					}
				} else {
					switch (factions[i].shipTypeToBuild){
					case 2:
						if (factions[i].ore >= 25 && factions[i].plasma >= 200 && factions[i].militaryToBuild > 0){
							BuildShip(25, 200, 0, i, factions[i].planets.get(j), factions[i]);
							factions[i].militaryToBuild--;
						}
						break;
					case 3:
						if (factions[i].ore >= 150 && factions[i].plasma >= 650 && factions[i].militaryToBuild > 0){
							BuildShip(150, 650, 2, i, factions[i].planets.get(j), factions[i]);
							factions[i].militaryToBuild--;
						}
						break;
					}
				} 
			} else {
				// Planets below that level still contribute. Level 2 builds ID 2 at 1 in 15, or
				// else ID 0 at 1 in 8. Level 1 builds ID 0 at 1 in 15. Level 0 builds nothing.
				if (factions[i].planets.get(j).shipyardLevel == 2){
					if (random.nextInt(15) == 0){
						if (factions[i].ore >= 150 && factions[i].plasma >= 650 && factions[i].militaryToBuild > 0){
							BuildShip(150, 650, 2, i, factions[i].planets.get(j), factions[i]);
							factions[i].militaryToBuild--;
						}
					} else {
						if (random.nextInt(8) == 0){
							if (factions[i].ore >= 25 && factions[i].plasma >= 200 && factions[i].militaryToBuild > 0){
								BuildShip(25, 200, 0, i, factions[i].planets.get(j), factions[i]);
								factions[i].militaryToBuild--;
							}
						}
					}
				} else {
					if (factions[i].planets.get(j).shipyardLevel == 1){
						if (random.nextInt(15) == 0){
							if (factions[i].ore >= 25 && factions[i].plasma >= 200 && factions[i].militaryToBuild > 0){
								BuildShip(25, 200, 0, i, factions[i].planets.get(j), factions[i]);
								factions[i].militaryToBuild--;
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Spends faction i's stock along the plan AI_Tactics left. If the faction is saving for the
	 * goal it is pursuing, the whole call does nothing. Otherwise the main goal's method runs
	 * first, and the other two compete by their counters: ties go to expansion after upgrade or
	 * military, and to upgrade after expansion. Surplus stock then buys extra ships regardless of
	 * the counters.
	 */
	public void AI_Economy(int i){	

		if (factions[i].saveResources && ((factions[i].conserveForExpansion && factions[i].expand) || (factions[i].conserveForMilitary && factions[i].militarize) || (factions[i].conserveForUpgrade && factions[i].upgrade))){
		} else {
			if (factions[i].upgrade){
				AI_Upgrade(i);
				if (factions[i].expansionToBuild >= factions[i].militaryToBuild){
					AI_Expand(i);
				} else {
					AI_Militarize(i);
				}
			} else if (factions[i].expand){
				AI_Expand(i);
				if (factions[i].upgradesToBuild >= factions[i].militaryToBuild){
					AI_Upgrade(i);
				} else {
					AI_Militarize(i);
				}
			} else if (factions[i].militarize){
				AI_Militarize(i);
				if (factions[i].expansionToBuild >= factions[i].upgradesToBuild){
					AI_Expand(i);
				} else {
					AI_Upgrade(i);
				}
			}
			// With more than 500 ore and 800 plasma, each planet with a shipyard queues ID 0 at 1
			// in (13 - difficulty), or failing that ID 1 at 1 in (9 - difficulty). At difficulty 3
			// that is 1 in 10, then 1 in 6. The single & evaluates both sides but gives the same
			// result as &&.
			if (factions[i].ore > 500 & factions[i].plasma > 800){
				for (int j = 0; j < factions[i].planets.size(); j++){
					if (factions[i].planets.get(j).shipyardLevel > 0){
						if (random.nextInt(13-AIDifficulty) == 0){
							BuildShip(25, 200, 0, i, factions[i].planets.get(j), factions[i]);
						} else {
							if (random.nextInt(9-AIDifficulty) == 0){
								BuildShip(25, 200, 1, i, factions[i].planets.get(j), factions[i]);
							}
						}
					}
				}
			}
			// Above difficulty 3, stock over 600 ore and 1000 plasma lets each level 3 shipyard
			// queue ID 3 at 1 in (40 - difficulty), which is 1 in 36 at difficulty 4.
			if (AIDifficulty > 3){
				if (factions[i].ore > 600 & factions[i].plasma > 1000){
					for (int j = 0; j < factions[i].planets.size(); j++){
						if (factions[i].planets.get(j).shipyardLevel > 2){
							if (random.nextInt(40-AIDifficulty) == 0){
								BuildShip(400, 1000, 3, i, factions[i].planets.get(j), factions[i]);
							}
						}
					}
				}

				
			}
		}
	}
	/**
	 * Straight-line distance between two points, computed with Math.hypot.
	 */
	public float Distance(float x1, float y1, float x2, float y2){
		return (float)Math.hypot(x2 - x1, y2 - y1);
	}
	/**
	 * Issues orders to faction i's units from the target lists AI_Tactics sorted. On 1 in 100
	 * calls it sends idle ID 1 ships to planets and gives other units fresh orders. Otherwise, on
	 * 1 in 50 calls, one random non-ID-1 unit is ordered to attack the first non-null unit target.
	 * Every call then lets idle combat units engage enemies in range. Targets used here are queued
	 * for removal, and updateGame drops them after the faction's updates.
	 */
	public void AI_Unit_Orders(int i){
		if (factions[i].units.size() > 0){
			if (random.nextInt(100) == 0){
				// k is shared by all ID 1 ships in this pass and only moves past targets that
				// faction i already owns. So ships that are idle at the same time are pointed at
				// the same planet unless the check below holds them back.
				int k = 0;
				for (int j = 0; j < factions[i].units.size(); j++){
					if (factions[i].units.get(j) != null){
						if (factions[i].units.get(j).ID == 1){
							if (factions[i].units.get(j).currentOrder == null || factions[i].units.get(j).currentOrder.completed){
								
								if (factions[i].planetTargets.size() > 0){
									boolean comp = false;
									while (k < factions[i].planetTargets.size() && !comp){
										if (factions[i].planetTargets.get(k) != null){
											if (factions[i].planetTargets.get(k).faction != i){
												comp = true;
											} else {
												k++;
											}
										}
									}
								}
								// With no usable target, the order goes to a fresh Planet that
								// belongs to no list.
								Planet ple = new Planet(activity);
								if (factions[i] != null){
										if (factions[i].planetTargets.size() > k){
										if (factions[i].planetTargets.get(k) != null){
										ple = factions[i].planetTargets.get(k);
										}
									}	
								}
								// skip if another colony ship is already heading for this planet
								boolean same = false;
								// Above difficulty 1, and with more than one target, a ship whose
								// planet is already another ID 1 ship's invasion target gets no
								// order in this pass. Orders given earlier in the same pass count
								// for this check.
								if (AIDifficulty > 1){
									if (factions[i].planetTargets.size() > 1){
										for (int m = 0; m < factions[i].units.size(); m++){
											if (m != j && factions[i].units.get(m) != null){
												if (factions[i].units.get(m).ID == 1){
													if (factions[i].units.get(m).currentOrder != null){
														if (factions[i].units.get(m).currentOrder.invasionTarget == ple){
															same = true;
														}
													}
												}
											}
										}
									}
								}
								if (!same){
									factions[i].units.get(j).currentOrder = new Order(2, ple);
									// Removal waits until updateGame so that index k stays valid for
									// the rest of this pass.
									if (!planetTargetsToRemove.contains(new DoubleInt(i, k))){
										planetTargetsToRemove.add(new DoubleInt(i, k));
									}
								}
							}
						} else {
							// Order types 1 and 3 are kept. Any other unit gets a random
							// destination inside the camera limits. An ID 0 unit of a faction that
							// still owns a planet may instead get a type 3 order to one of them.
							boolean keepOrder = false;
							if (factions[i].units.get(j).currentOrder != null){
								if (factions[i].units.get(j).currentOrder.type == 1){
									keepOrder = true;
								} else if (factions[i].units.get(j).currentOrder.type == 3){
									keepOrder = true;
								} else if (factions[i].units.get(j).ID == 0 && factions[i].planets.size() > 0){
									if (random.nextInt(100) == 0){
										factions[i].units.get(j).currentOrder = new Order(3, factions[i].planets.get(random.nextInt(factions[i].planets.size())));
									}
								}
							}
							if (!keepOrder){
								if (factions[i].units.get(j) != null){
									// Math.random() is in [0, 1), so x lands in [minX, maxX + 1)
									// and y likewise.
									factions[i].units.get(j).SetDestination(minX + (float)Math.random()*(maxX - minX + 1), minY + (float)Math.random()*(maxY - minY + 1));
								}
							}
						}
					}
				}
			} else {
				// k walks past null entries. The order then goes to one random unit, which is
				// redrawn up to 100 times while it is an ID 1 ship. If the last draw is still an
				// ID 1 ship, the order is dropped.
				if (random.nextInt(50) == 0){
					if (factions[i].unitTargets.size() > 0){
						int k = 0;
						while (factions[i].unitTargets.get(k) == null){
							k++;
							if (k >= factions[i].unitTargets.size()){
								break;
							}
						}
						
						if (factions[i].unitTargets.get(k) != null && k < factions[i].unitTargets.size()){
							Unit target = factions[i].unitTargets.get(k);
							Order o = new Order(1, target);
							Unit mine = factions[i].units.get(random.nextInt(factions[i].units.size()));
							int escapeCounter = 0;
							while (mine.ID == 1 && escapeCounter < 100){
								mine = factions[i].units.get(random.nextInt(factions[i].units.size()));
								escapeCounter++;
							}
							for (int n = 0; n < factions[i].units.size(); n++){
								if (factions[i].units.get(n) == mine){
									if (mine.ID != 1){
										factions[i].units.get(n).currentOrder = o;
									}
								}
							}
							// The target's index is queued for removal, so a later attack order
							// picks another unit from the list.
							if (!unitTargetsToRemove.contains(new DoubleInt(i,k))){
								unitTargetsToRemove.add(new DoubleInt(i, k));
							}
						}
					}
				}
			}
		}
		// idle combat units engage nearby enemies; stops at the first colony ship or busy unit
		for (int j = 0; j < factions[i].units.size(); j++){
			if (factions[i].units.get(j).ID == 1){
				break;
			}
			int k = 0;
			if (factions[i].units.get(j).currentOrder != null && !factions[i].units.get(j).currentOrder.completed){
				break;
			}
			for (k = 0; k < factions.length; k++){
				if (k != i){
					for (int m = 0; m < factions[k].units.size(); m++){
						// Each enemy within 600 overwrites the order, so the unit ends up chasing
						// the last enemy in range by faction and list order, not the nearest one.
						if (Distance(factions[i].units.get(j).sprite.getX(), factions[i].units.get(j).sprite.getY(), factions[k].units.get(m).sprite.getX(), factions[k].units.get(m).sprite.getY()) < 600){
							factions[i].units.get(j).currentOrder = new Order(1, factions[k].units.get(m));
						}
					}
				}
			}
		}
	}
	
	/**
	 * Gives the player's idle combat units automatic attack orders in the same way as the AI's
	 * closing loop, but with a range of 200, so player ships react only to enemies close by.
	 */
	public void Begin_Player_Turn(){
		// idle player units engage nearby enemies; stops at the first colony ship or busy unit
		for (int j = 0; j < factions[0].units.size(); j++){
			if (factions[0].units.get(j).ID == 1){
				break;
			}
			int k = 0;
			if (factions[0].units.get(j).currentOrder != null && !factions[0].units.get(j).currentOrder.completed){
				break;
			}
			for (k = 0; k < factions.length; k++){
				if (k != 0){
					for (int m = 0; m < factions[k].units.size(); m++){
						if (Distance(factions[0].units.get(j).sprite.getX(), factions[0].units.get(j).sprite.getY(), factions[k].units.get(m).sprite.getX(), factions[k].units.get(m).sprite.getY()) < 200){
							if (factions[0].units.get(j) != null && factions[k].units.get(m) != null){
								factions[0].units.get(j).currentOrder = new Order(1, factions[k].units.get(m));
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * AI_Tactics runs only when tacticsTimer has run out, and the timer is then set to 150, so a
	 * fresh plan comes every 151 calls. Economy and unit orders run on every call and act on the
	 * latest plan.
	 */
	public void Begin_AI_Turn(int i){
		if (factions[i].tacticsTimer <= 0){
			AI_Tactics(i);
			factions[i].tacticsTimer = 150;
		} else {
			factions[i].tacticsTimer--;
		}

		AI_Economy(i);
		AI_Unit_Orders(i);
	}
	
	/**
	 * Advances the match by one step. Removal lists filled while a faction's units and projectiles
	 * update are applied before the next faction's turn. The economy tick reconciles the planet
	 * ownership lists before it pays income. When an AI faction wins, the call returns early and
	 * setIgnoreUpdate switches off further scene updates.
	 */
	public void updateGame() {	
		for (int i = 0; i < tempTexts.size(); i ++){
			tempTexts.get(i).timeRemaining--;
			// timeRemaining counts updateGame calls, and a text expires when it reaches exactly 0.
			// 50000 is used for messages meant to stay.
			if (tempTexts.get(i).timeRemaining == 0){
				tempTextsToRemove.add(i);
            	gameHUD.detachChild(tempTexts.get(i).text);
			}
		}
    	// indices were collected in ascending order, so remove from the back
    	for (int i = tempTextsToRemove.size() - 1; i >= 0; i--){
    		if (tempTextsToRemove.get(i) != null){
    			tempTexts.remove((int)tempTextsToRemove.get(i));
    		}
    	}
    	tempTextsToRemove.clear();
		for (int i = 0; i < explosions.size(); i++){
			explosions.get(i).Update();
			if (explosions.get(i).lifeRemaining <= 0){
				detachChild(explosions.get(i).aS);
				explosions.remove(i);
			}
		}
		// opponentNumber is the total faction count, so each case checks exactly the factions that
		// exist. The player's win branch runs once, because it is skipped once the victory button
		// is visible. An AI win shows a lasting message, stops scene updates and returns.
		switch(this.opponentNumber){
			case 2:
				if (factions[1].dead && !victoryButton.isVisible()){
    				CreateText("You are the last faction standing, you win!", 50000);
    				gameHUD.attachChild(victoryButton);
    				gameHUD.attachChild(victoryButtonText);
    				victoryButton.setVisible(true);
    				victoryButton.setWidth(180);
    				victoryButton.setHeight(45);
    				gameHUD.registerTouchArea(victoryButton);
				} else if (factions[0].dead){
    				CreateText(getFactionName(1) + " have won!", 50000);
    				this.setIgnoreUpdate(true);
    				return;
				}
				break;
			case 3:
				if (factions[1].dead && factions[2].dead && !victoryButton.isVisible()){
    				CreateText("You are the last faction standing, you win!", 50000);
    				gameHUD.attachChild(victoryButton);
    				gameHUD.attachChild(victoryButtonText);
    				victoryButton.setVisible(true);
    				victoryButton.setWidth(180);
    				victoryButton.setHeight(45);
    				gameHUD.registerTouchArea(victoryButton);
				} else if (factions[1].dead && factions[0].dead){
    				CreateText(getFactionName(2) + " have won!", 50000);
    				this.setIgnoreUpdate(true);
    				return;
				} else if (factions[2].dead && factions[0].dead){
    				CreateText(getFactionName(1) + " have won!", 50000);
    				this.setIgnoreUpdate(true);
    				return;
				}
				break;
			case 4:
				if (factions[1].dead && factions[2].dead && factions[3].dead && !victoryButton.isVisible()){
    				CreateText("You are the last faction standing, you win!", 50000);
    				gameHUD.attachChild(victoryButton);
    				gameHUD.attachChild(victoryButtonText);
    				victoryButton.setVisible(true);
    				victoryButton.setWidth(180);
    				victoryButton.setHeight(45);
    				gameHUD.registerTouchArea(victoryButton);
				} else if (factions[1].dead && factions[3].dead && factions[0].dead){
    				CreateText(getFactionName(2) + " have won!", 50000);
    				this.setIgnoreUpdate(true);
    				return;
				} else if (factions[2].dead && factions[3].dead && factions[0].dead){
    				CreateText(getFactionName(1) + " have won!", 50000);
    				this.setIgnoreUpdate(true);
    				return; 
				} else if (factions[1].dead && factions[2].dead && factions[0].dead){
    				CreateText(getFactionName(3) + " have won!", 50000);
    				this.setIgnoreUpdate(true);
    				return;
				}
				break;
				
		}
		for (int i = 0; i < factions.length; i++){
			// A faction with no planets is defeated only once it also has no ID 1 ship, because
			// such a ship may still be given an invasion order (type 2). The check runs before the
			// faction's turn. An AI's defeat message lasts 200 calls, while the player's messages
			// last 50000.
			if (factions[i].planets.size() == 0){
				if (!factions[i].dead){
					boolean hasInvasionShip = false;
					for (int j = 0; j < factions[i].units.size(); j++){
						if (factions[i].units.get(j) != null){
							if (factions[i].units.get(j).ID == 1){
								hasInvasionShip = true;
							}
						}
					}
					if (!hasInvasionShip){
						factions[i].dead = true;
						if (i != 0){
							CreateText(getFactionName(i) + " has been defeated!", 200);
						} else {
							CreateText("You've been defeated!", 50000);
							CreateText("You can go to the main menu to start a new game.", 50000);
							CreateText("Or, you can just stay and watch the remaining factions battle!", 50000);
						}
					}
				}
			}
			// Dead factions still take their turns. Only the player flag decides between the AI
			// routine and the player routine.
			if (!factions[i].player){
				Begin_AI_Turn(i);
			} else {
				Begin_Player_Turn();
			}
			for (int j = 0; j < factions[i].units.size(); j++){
				if (factions[i].units.get(j) != null){
					// Only units with no order are nudged. A non-ID-1 unit resting on a planet
					// moves 8 units along y away from the planet's centre, and 6 to 10 units
					// toward lower x, because nextInt(5) - 10 gives -10 to -6.
					if (factions[i].units.get(j).currentOrder == null){
				    	if (factions[i].units.get(j).ID != 1){
				    		 for (int m = 0; m < planets.size(); m++){
				    			if (factions[i].units.get(j).sprite.collidesWith(planets.get(m).sprite)){
				    				float unitCentreY = factions[i].units.get(j).sprite.getY() + factions[i].units.get(j).sprite.getHeight()/2;
				    				float planetCentreY = planets.get(m).sprite.getY() + planets.get(m).sprite.getHeight()/2;
				    				if (unitCentreY > planetCentreY){
				    					factions[i].units.get(j).SetDestination(random.nextInt(5)-10 + (factions[i].units.get(j).sprite.getX()),factions[i].units.get(j).sprite.getY()+8);
				    				} else{
				    					factions[i].units.get(j).SetDestination(random.nextInt(5)-10 + (factions[i].units.get(j).sprite.getX()),factions[i].units.get(j).sprite.getY()-8);
				    				}
				    			}
				    		 }
				    	}
				    	// An unselected idle unit that overlaps any other unit, including its own
				    	// faction's, has a 1 in 15 chance per call to drift to a point up to 40
				    	// units away on each axis, with offsets from -40 to 39.
				    	if (!factions[i].units.get(j).selected) {
				    	 	for (int n = 0; n < factions.length; n++){
			    				for (int m = 0; m < factions[n].units.size(); m++){
			    					if (n != i || m != j){
			    						if (factions[i].units.get(j).sprite.collidesWith(factions[n].units.get(m).sprite)){
			    							if (random.nextInt(15) == 0){
			    								factions[i].units.get(j).SetDestination(factions[i].units.get(j).sprite.getX()+random.nextInt(80)-40,factions[i].units.get(j).sprite.getY()+random.nextInt(80)-40);
			    							}
			    						}
			    					}
			    				}
				    	 	}

				    		 
						  }
					}
					factions[i].units.get(j).Update();
					if (i == 0 && factions[i].units.get(j).selected){
						// Selected player units show their health in the indicator colour: red is
						// the lost fraction, and green and blue are the remaining fraction. Full
						// health gives (0, 1, 1), and 1 hp of 4 gives (0.75, 0.25, 0.25).
						float re = 1 - (float)factions[i].units.get(j).hp / factions[i].units.get(j).maxHp;	
						float ge = (float)factions[i].units.get(j).hp / factions[i].units.get(j).maxHp;	
						float bu = (float)factions[i].units.get(j).hp / factions[i].units.get(j).maxHp;	
						factions[i].units.get(j).selectionIndicator.setColor(new Color(re,ge,bu));
					}
					if (factions[i].units.get(j).planetConqueredEvent){
						factions[i].units.get(j).planetConqueredEvent = false;
						PlanetConqueredEvent();
					}
					// A unit at 0 hp or below is detached and queued for removal rather than
					// removed at once, so the j indices used by the rest of this loop stay valid.
					if (factions[i].units.get(j).hp <= 0){
						this.detachChild(factions[i].units.get(j).sprite);
						unitsToDestroy.add(new DoubleInt(i, j));
					}
					if (factions[i].units.get(j).firing){
						factions[i].units.get(j).firing = false;
						// The projectile starts at the unit's centre and aims at the centre of the
						// sprite of the unit's order target.
						Sprite target = factions[i].units.get(j).currentOrder.target.sprite;
						Projectile p = new Projectile(activity);
						p.faction = i;
				      	p.sprite.setX (factions[i].units.get(j).sprite.getX() + factions[i].units.get(j).sprite.getWidth()/2);
				      	p.sprite.setY (factions[i].units.get(j).sprite.getY() + factions[i].units.get(j).sprite.getHeight()/2);
				      	float targetX = target.getX() + target.getWidth()/2;
				      	float targetY = target.getY() + target.getHeight()/2;
				      	// atan of the slope only gives angles between -90 and 90 degrees, so the
				      	// velocity signs are then set from which side of the target the projectile
				      	// is on, comparing against the target's x and y. Example: from (0, 0)
				      	// toward a centre at (-10, -10), atan(1) makes both components positive,
				      	// and both are then flipped to point toward the target.
				      	float angle = (float)Math.atan((p.sprite.getY() - targetY)/(p.sprite.getX()-targetX));
				      	p.xVel = p.speed*(float)Math.cos(angle);
				      	p.yVel = p.speed*(float)Math.sin(angle);
				      	if (p.sprite.getX() > target.getX() && p.xVel > 0){
				      		 p.xVel = p.xVel*-1;
				      	} else if (p.sprite.getX() < target.getX() && p.xVel < 0){
				      		p.xVel = p.xVel*-1;
				      	}
				        	
				      	if (p.sprite.getY() > target.getY() && p.yVel > 0){
				      		p.yVel = p.yVel*-1;
				      	} else if (p.sprite.getY() < target.getY() && p.yVel < 0){
				      		p.yVel = p.yVel*-1;
				      	}
				     	this.attachChild(p.sprite);
				     	factions[i].projectiles.add(p);
				     	if (activity.soundEnabled){
				    		activity.pewpew.play();
				    	}
					}
				}
			}
			// Each projectile is tested against every unit of the other factions by whether the
			// unit's sprite contains the projectile's position point. Each hit costs the unit 1
			// hp, and one projectile can damage several units in the same step.
			for (int j = 0; j < factions[i].projectiles.size(); j++){
				boolean projDestroyed = false;
				if (factions[i].projectiles.get(j) != null){
					factions[i].projectiles.get(j).Update();
					for (int l = 0; l < factions.length; l++){
						if (l != i){
							for (int m = 0; m < factions[l].units.size(); m++){
								if (factions[l].units.get(m) != null){
									if (factions[l].units.get(m).sprite.contains(factions[i].projectiles.get(j).sprite.getX(), factions[i].projectiles.get(j).sprite.getY())){
										if (factions[l].units.get(m) != null){
											factions[l].units.get(m).hp--;
											// Only the hit that brings hp to exactly 0 spawns an
											// explosion, centred on the unit, and queues the unit
											// for removal. Units pushed below 0 are caught by the
											// hp check in the unit loop.
											if (factions[l].units.get(m).hp == 0){
												this.detachChild(factions[l].units.get(m).sprite);
												Explosion e = new Explosion();
												e.aS = activity.createExplosion();
												e.aS.setX(factions[l].units.get(m).sprite.getX() + factions[l].units.get(m).sprite.getWidth()/2-e.aS.getWidth()/2);
												e.aS.setY(factions[l].units.get(m).sprite.getY() + factions[l].units.get(m).sprite.getHeight()/2-e.aS.getHeight()/2);
												e.aS.animate(100);
												this.attachChild(e.aS);
												explosions.add(e);
												if (!unitsToDestroy.contains(new DoubleInt(l, m))){
													unitsToDestroy.add(new DoubleInt(l, m));
												}
											}
										}										
					   			        this.detachChild(factions[i].projectiles.get(j).sprite);
										if (!projectilesToDestroy.contains(new DoubleInt(i, j))){
											projectilesToDestroy.add(new DoubleInt(i, j));
										}
										projDestroyed = true;
									}
								}	
							}
						}
					}
				}
				// A projectile that hit nothing is removed at once when its life is spent, instead
				// of going through projectilesToDestroy.
				if (!projDestroyed){
					if (factions[i].projectiles.get(j) != null){
						if (factions[i].projectiles.get(j).lifeRemaining <= 0){
	   			        	this.detachChild(factions[i].projectiles.get(j).sprite);
	   			        	factions[i].projectiles.remove(j);
						}
					}
				}
			}
			// Deferred removals recorded as (faction, index) pairs during this pass. Size and null
			// checks skip entries that no longer point into their list. These loops run once per
			// faction iteration of the outer loop. Projectiles and units go from the highest index
			// down.
			for (int j = 0; j < unitTargetsToRemove.size(); j++){
				factions[unitTargetsToRemove.get(j).faction].unitTargets.remove(unitTargetsToRemove.get(j).number);
			}
			unitTargetsToRemove.clear();
			for (int j = 0; j < planetTargetsToRemove.size(); j++){
				if (planetTargetsToRemove.get(j) != null){
					if (factions[planetTargetsToRemove.get(j).faction].planetTargets.size() > planetTargetsToRemove.get(j).number){
						if (factions[planetTargetsToRemove.get(j).faction].planetTargets.get(planetTargetsToRemove.get(j).number) != null){
							factions[planetTargetsToRemove.get(j).faction].planetTargets.remove(planetTargetsToRemove.get(j).number);
						}
					}
				}
			}
			planetTargetsToRemove.clear();
			Collections.sort(projectilesToDestroy, highestIndexFirst);
			for (int j = 0; j < projectilesToDestroy.size(); j++){
				if (projectilesToDestroy.get(j) != null){
					if (factions[projectilesToDestroy.get(j).faction].projectiles.size() > projectilesToDestroy.get(j).number){
						if (factions[projectilesToDestroy.get(j).faction].projectiles.get(projectilesToDestroy.get(j).number) != null){
							factions[projectilesToDestroy.get(j).faction].projectiles.remove(projectilesToDestroy.get(j).number);
						}
					}
				}
			}
			projectilesToDestroy.clear();
			Collections.sort(unitsToDestroy, highestIndexFirst);
			for (int j = 0; j < unitsToDestroy.size(); j++){
				if (unitsToDestroy.get(j) != null){
					if (factions[unitsToDestroy.get(j).faction].units.size() > unitsToDestroy.get(j).number){
						if (factions[unitsToDestroy.get(j).faction].units.get(unitsToDestroy.get(j).number) != null){
							factions[unitsToDestroy.get(j).faction].units.remove(unitsToDestroy.get(j).number);
						}
					}
				}
			}
			unitsToDestroy.clear();
		}	
				// Economy tick. timer counts down by one per call. At zero, every planet is
				// processed once and timer restarts at 60, so income and build progress come every
				// 60 calls.
				if (timer > 0){
					timer--;
					if (timer <= 0){
						for (int i = 0; i < planets.size(); i++){
							for (int j = 0; j < factions.length; j++){
								// A planet changes owner through its faction field. Here it is
								// dropped from any faction list whose index no longer matches that
								// field; nothing in this loop adds it to the new owner's list.
								if (factions[j].planets.contains(planets.get(i))){
									if (planets.get(i).faction != j){
										factions[j].planets.remove(planets.get(i));
									}
								}
							}
							if (planets.get(i).queue.size() > 0){
								planets.get(i).progressBar.setVisible(true);
								planets.get(i).progressBarBackground.setVisible(true);
								// The bar shows progress before this tick's step: its width is the
								// background width times (1 - remaining/max), so with 3 of 4 ticks
								// left it is a quarter of the background. The ship appears once
								// remaining drops below 1, at the planet's top centre in the
								// owner's colour, and the bars hide until the next tick that finds
								// a queued ship.
								planets.get(i).progressBar.setWidth(planets.get(i).progressBarBackground.getWidth() - (((float)planets.get(i).queue.get(0).timeRemaining/planets.get(i).queue.get(0).timeRemainingMax))*(planets.get(i).progressBarBackground.getWidth()));
								planets.get(i).queue.get(0).timeRemaining = planets.get(i).queue.get(0).timeRemaining-1;
								if (planets.get(i).queue.get(0).timeRemaining < 1){
									// This indexes factions by the planet's owner, so only a
									// planet owned by an existing faction may hold queued ships.
									Unit u = new Unit(activity, planets.get(i).queue.get(0).id, factions[planets.get(i).faction].color, factions[planets.get(i).faction]);
									u.sprite.setPosition(planets.get(i).sprite.getX()+planets.get(i).sprite.getWidth()/2-u.sprite.getWidth()/2, (planets.get(i).sprite.getY()));
									u.selectionIndicator.setVisible(false);
									u.faction = planets.get(i).faction;
									factions[planets.get(i).faction].units.add(u);
									u.sprite.attachChild(u.selectionIndicator);
									u.sprite.setColor(factions[planets.get(i).faction].color);
									u.selectionIndicator.setPosition(u.sprite.getWidth()/2 - (u.selectionIndicator.getWidth()/2), u.sprite.getHeight()/2 - (u.selectionIndicator.getHeight()/2));
									this.attachChild(u.sprite);
									planets.get(i).queue.remove(0);
									planets.get(i).progressBar.setVisible(false);
									planets.get(i).progressBarBackground.setVisible(false);
								}
							}
							if (planets.get(i).faction == 0){
								ore += planets.get(i).oreProduction;
								plasma += planets.get(i).plasmaProduction;
							} else if (planets.get(i).faction == 1){
								// Faction 1 receives its planets' output times 1 + 0.1 times
								// difficulty. For example, 4 ore at difficulty 3 gives 4 times 1.3
								// = 5.2, which the compound assignment narrows if the field has an
								// integer type. Factions 0, 2 and 3 receive plain output.
								factions[1].ore += (planets.get(i).oreProduction * (1.0f+(AIDifficulty*.1f)));
								factions[1].plasma += (planets.get(i).plasmaProduction * (1.0f+(AIDifficulty*.1f)));
							} else if (planets.get(i).faction == 2){
								factions[2].ore += planets.get(i).oreProduction;
								factions[2].plasma += planets.get(i).plasmaProduction;
							} else if (planets.get(i).faction == 3){
								factions[3].ore += planets.get(i).oreProduction;
								factions[3].plasma += planets.get(i).plasmaProduction;
							}
							if (planets.get(i).faction < 4){
								// Markers are matched to planets by index, which holds because
								// minimapPlanets was filled in planets order.
								minimapPlanets.get(i).setColor(factions[planets.get(i).faction].color);
							}
						
						}
						timer = 60;
					}
				}
		// Tilt pans the camera. Each call adds the reading minus the rest value, times the gain,
		// and then clamps the centre to the limits set in the constructor.
		accelX = activity.accelerometerSpeedX;
		accelZ = activity.accelerometerSpeedZ;
		activity.mCamera.setCenter(activity.mCamera.getCenterX()+(accelX-accelRestX)*accelSX, activity.mCamera.getCenterY()+(accelZ-accelRestY)*accelSY);
		if (activity.mCamera.getCenterX() > maxX){
			activity.mCamera.setCenter(maxX, activity.mCamera.getCenterY());
		}
		if (activity.mCamera.getCenterX() < minX){
			activity.mCamera.setCenter(minX, activity.mCamera.getCenterY());
		}
		if (activity.mCamera.getCenterY() > maxY){
			activity.mCamera.setCenter(activity.mCamera.getCenterX(), maxY);
		}
		if (activity.mCamera.getCenterY() < minY){
			activity.mCamera.setCenter(activity.mCamera.getCenterX(), minY);
		}
		// The minimap rectangle follows the camera, treating the world as width times 1.65 wide
		// and height times 3.2 high, measured from minX and minY. At 1280 by 720 with the centre
		// at x = 250, the rectangle sits 750/2112 of the panel width across.
		miniMapRect.setX(miniMapBackground.getX() + ((activity.mCamera.getCenterX()-minX)*(miniMapBackground.getWidth()/(width*1.65f))));
		miniMapRect.setY(miniMapBackground.getY() + ((activity.mCamera.getCenterY()-minY)*(miniMapBackground.getHeight()/(height*3.2f))));
		if (factions[0].units.size() > 0){
			debugDisplay.setText(Float.toString(factions[0].units.get(0).pRotationDegrees));
		}
		// The stock is written to the HUD on every call, so a change anywhere in the scene shows
		// within one step.
		oreDisplay.setText("Ore: " + Integer.toString(ore));
		plasmaDisplay.setText("Plasma: " + Integer.toString(plasma));

	}
	
	/**
	 * Opens the shipyard screen only for a planet the player owns. The screen receives copies of
	 * the int ore and plasma values, so changing its fields does not change this scene's stock.
	 */
	public void ShipyardButtonClicked(){
		if (selectedPlanet.faction == 0){
			if (selectedPlanet.shipyardLevel > 0){
				activity.SetShipyardScreenVariables("Shipyard Level: " + Integer.toString(selectedPlanet.shipyardLevel), selectedPlanet.shipyardLevel);
			} else{
				activity.SetShipyardScreenVariables("No Shipyard On Planet", selectedPlanet.shipyardLevel);
			}
			activity.shipyardScreen.shipyardLevel = selectedPlanet.shipyardLevel;
			activity.shipyardScreen.ReadjustLevelTextPosition();
			activity.shipyardScreen.ore = ore;
			activity.shipyardScreen.plasma = plasma;
			activity.setCurrentScene(activity.shipyardScreen);
		}
	}
	
	  /**
	   * Centres the camera on the world point that matches a touch inside the minimap panel,
	   * scaling the local panel coordinates by width times 1.6 and height times 1.6 over the
	   * panel's size.
	   */
	  public void MiniMapBackgroundClicked(final float pTouchAreaLocalX, final float pTouchAreaLocalY)
	  {
		activity.mCamera.setCenter(-miniMapBackground.getX()+miniMapBackground.getWidth()/2 + (pTouchAreaLocalX*((width*1.60f)/(miniMapBackground.getWidth()))), (pTouchAreaLocalY*1.9f-(miniMapBackground.getY()-miniMapBackground.getHeight()/2))*((height*1.60f)/miniMapBackground.getHeight()));
	  }
	
	public void VictoryButtonClicked(){
		activity.GameToMenu();
	}

	/**
	 * Selects every player unit except ID 1 ships, which can only be selected one at a time by
	 * tapping them.
	 */
	public void SelectAll(){
		for (int i = 0; i < factions[0].units.size(); i++){
			if (factions[0].units.get(i) != null){
				if (factions[0].units.get(i).ID != 1){
					factions[0].units.get(i).selected = true;
					factions[0].units.get(i).selectionIndicator.setVisible(true);
				}
			}
		}
	}
	
	public void DeselectAll(){
		for (int i = 0; i < factions[0].units.size(); i++){
			if (factions[0].units.get(i) != null){
				factions[0].units.get(i).selected = false;
				factions[0].units.get(i).selectionIndicator.setVisible(false);
			}
		}
	}

	/**
	 * Returns the display name for faction indices 0 to 3. Any other index, such as 5 for an
	 * unowned planet, gives an empty string.
	 */
	public String getFactionName(int f){
		String s = "";
		switch (f){
		case 0:
			s = "You";
			break;
		case 1:
			s = "The Space Nazis";
			break;
		case 2:
			s = "The Space Pirates";
			break;
		case 3:
			s = "The Baelthorax \nHive";
			break;
		}
		return s;
	}
	
	/**
	 * Removes p from every faction's planet list without giving it to any faction.
	 */
	public void TransferOwnershipOfPlanet(Planet p){
		for (int i = 0; i < factions.length; i++){
			if (factions[i].planets.contains(p)){
				debugDisplay.setText("Contains");
				factions[i].planets.remove(p);
			}
		}
	}

	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
			System.out.println(pSceneTouchEvent.getMotionEvent().getPointerCount());
			float destinationFlockers;
			// When Cooldown's check fails, the touch is reported as not handled.
			if (!Cooldown.getSharedInstance().checkValidity()){
				return false;
			} else {
				float x = pSceneTouchEvent.getX();
				float y = pSceneTouchEvent.getY();
				int count = pSceneTouchEvent.getMotionEvent().getPointerCount();
				switch (count){
				case 3:
					SelectAll();
					return true;
				case 2:
					DeselectAll();
					return true;
				}
				if (x > activity.mCamera.getCenterX() + width/5){
					return true;
				}
				destinationFlockers = 0;
				int flockerY = 0;
				debugDisplay.setText("X: " + Float.toString(x) + ", Y: " + Float.toString(y));
	    		boolean stop = false;
	    		boolean didHappen = false;
	    		int j = 0;
	    		for (int i = 0; i < planets.size(); i++){
	    			if(planets.get(i).sprite.contains(x, y)){
	    				planets.get(i).selected = true;
	    				planets.get(i).selectionIndicator.setVisible(true);
	    				if (planets.get(i).faction != 0){
	    					shipyardButton.setColor(Color.RED);
	    				} else {
	    					shipyardButton.setColor(Color.WHITE);
	    				}
	    				didHappen = true;
	    				selectedPlanet = planets.get(i);
	    				selectedPlanetName.setText(planets.get(i).name);
	    				selectedPlanetName.setVisible(true);
	    				if (planets.get(i).faction > -1 && planets.get(i).faction < 4){
	    					selectedPlanetFaction.setText("Owned by: \n" + getFactionName(planets.get(i).faction));
	    				} else {
	    					selectedPlanetFaction.setText("Owned by: \nNobody");
	    				}
	    				selectedPlanetFaction.setVisible(true);
	    				selectedPlanetOreProduction.setText("Ore per tick: " + Integer.toString(planets.get(i).oreProduction));
	    				selectedPlanetOreProduction.setVisible(true);
	    				selectedPlanetPlasmaProduction.setText("Plasma per tick: " + Integer.toString(planets.get(i).plasmaProduction));
	    				selectedPlanetPlasmaProduction.setVisible(true);
	    				shipyardButton.setVisible(true);
	    				selectedPlanetShipyardLevel.setText("Shipyard (" + Integer.toString(selectedPlanet.shipyardLevel) + ")");
	    				selectedPlanetShipyardLevel.setVisible(true);
	    				// Only selected ID 1 ships get the invasion order, and they are deselected
	    				// so that the next tap does not move them.
	    				for (int k = 0; k < factions[0].units.size(); k++){
	    					if (factions[0].units.get(k).selected){
	    						if (selectedPlanet.faction != 0){
	    							if (factions[0].units.get(k).ID == 1){
	    								factions[0].units.get(k).currentOrder = new Order(2, selectedPlanet);
	    		    					factions[0].units.get(k).selected = false;
	    		    					factions[0].units.get(k).selectionIndicator.setVisible(false);
	    							}
	    						}
	    					}
	    				}

	    				stop = true;
	    			}
	    		}
	    		// Planets other than the tapped one lose their selection. A tap that misses every
	    		// planet keeps the old selection.
	    		if (didHappen){
		    		for (int j2 = 0; j2 < planets.size(); j2++){
		    			if (planets.get(j2) != selectedPlanet){
		    				planets.get(j2).selected = false;
		    				planets.get(j2).selectionIndicator.setVisible(false);
		    			}
		    		}
	    		}
	    		// Unit handling runs only when no planet was hit. The player's units are handled
	    		// first, and enemy units under the tap are still processed even if a player unit
	    		// was toggled.
	    		if (!stop){
	    			for (int i = 0; i < factions.length; i++){
	    				if (i == 0){
	    		    		for (j = 0; j < factions[i].units.size(); j++){
	    		    			if(factions[i].units.get(j).sprite.contains(x, y)){
	    		    				if (factions[i].units.get(j).selected){
	    		    					factions[i].units.get(j).selected = false;
	    		    					factions[i].units.get(j).selectionIndicator.setVisible(false);
	    		    				} else{
	    		    					factions[i].units.get(j).selected = true;
	    		    					factions[i].units.get(j).selectionIndicator.setVisible(true);
	    		    				}
	    		    				stop = true;
	    		    			}
	    		    		}
	    		    		if (!stop){
	    		    			previousShipWidth = 0;
	    		    			previousShipHeight = 0;
	    		    			// selected units are spread over a grid four ships wide
	    		    			for (j = 0; j < factions[i].units.size(); j++){
	    		    				if (factions[i].units.get(j).selected){
	    		    					// Columns are one sprite width apart and rows one sprite
	    		    					// height apart. For example, six selected units go to
	    		    					// columns 0 to 3 of row 0, then columns 0 and 1 of row 1.
	    		    					factions[i].units.get(j).SetDestination(x+(factions[i].units.get(j).sprite.getWidth()*destinationFlockers), y + (factions[i].units.get(j).sprite.getHeight()*flockerY));
	    				    			destinationFlockers++;
	    				    			if (destinationFlockers == 4){
	    				    				flockerY++;
	    				    				destinationFlockers = 0;
	    				    			}  
	    		    					previousShipWidth = factions[i].units.get(j).sprite.getWidth();
	    		    					previousShipHeight = factions[i].units.get(j).sprite.getHeight();
	    		    				}

	    		    			}
	    		    		}
	    				} else {
	 		    			for (j = 0; j < factions[i].units.size(); j++){
	 		    				if (factions[i].units.get(j).sprite.contains(x, y)){
	 		    					for (int k = 0; k < factions[0].units.size(); k++){
	 		    						if (factions[0].units.get(k).selected){
	 		    							// Every selected player unit gets an attack order,
	 		    							// through AddAttackOrder, on each enemy unit under the
	 		    							// tap.
	 		    							factions[0].units.get(k).AddAttackOrder(factions[i].units.get(j));
	 		    						}
	 		    					}
	 		    				}
	 		    			}
	    				}
	    			}
	    		}
			return true;
			}
		}

		public void cleaner(){
		}
		
		/**
		 * Recolours the shipyard button after any conquest, so that it stays white only while the
		 * player owns the selected planet.
		 */
		public void PlanetConqueredEvent(){
			for (int i = 0; i < planets.size(); i++){
				if (planets.get(i) == selectedPlanet){
					if (selectedPlanet.faction == 0){
						shipyardButton.setColor(Color.WHITE);
					} else {
						shipyardButton.setColor(Color.RED);
					}
				}
			}
		}
		
		/**
		 * Returns d mod 10 for d from 0 to 69, since multiples of ten fall through the switch and
		 * keep 0. Any other d gives 0. For example, 23 gives 3 and 40 gives 0.
		 */
		public int FormationX (int d) {
			int de = 0;
			switch (d) {
			case 0: de = 0; break;
			case 1: case 2: case 3: case 4: case 5: case 6: case 7: case 8: case 9: de = d; break;
			case 11: case 12: case 13: case 14: case 15: case 16: case 17: case 18: case 19: de = d - 10; break;
			case 21: case 22: case 23: case 24: case 25: case 26: case 27: case 28: case 29: de = d - 20; break;
			case 31: case 32: case 33: case 34: case 35: case 36: case 37: case 38: case 39: de = d - 30; break;
			case 41: case 42: case 43: case 44: case 45: case 46: case 47: case 48: case 49: de = d - 40; break;
			case 51: case 52: case 53: case 54: case 55: case 56: case 57: case 58: case 59: de = d - 50; break;
			case 61: case 62: case 63: case 64: case 65: case 66: case 67: case 68: case 69: de = d - 60; break;
			}
			return de;
		}
		
		/**
		 * Counts the multiples of ten below d, which is d/10 rounded up. For example, 0 gives 0, 1
		 * to 10 give 1, and 11 gives 2.
		 */
		public int FormationY (int d) {
			int de = 0;
			for (int i = 0; i < d; i++){
				if (i % 10 == 0){
					de++;
				}
			}
			return de;
		}
		
		/**
		 * Returns a fixed name for indices 0 to 136, which covers the constructor's draws from 0
		 * to 120 and from 0 to 135. Any other index returns the default text chosen from
		 * activity.isTablet.
		 */
		public String GetPlanetName(final int n){
			String s = "Tablet";
			if (!activity.isTablet){
				s = "Not a Tablet";
			}
			switch (n){
			case 0:
				s = "Vorneria";
				break;
			case 1:
				s = "Quellotopia";
				break;
			case 2:
				s = "Kriselcaid";
				break;
			case 3:
				s = "Zorvael";
				break;
			case 4:
				s = "Zerail";
				break;
			case 5:
				s = "Baconia";
				break;
			case 6:
				s = "Trololololia";
				break;
			case 7:
				s = "Tavriel";
				break;
			case 8:
				s = "Lokiel";
				break;
			case 9:
				s = "Saturn";
				break;
			case 10:
				s = "Mars";
				break;
			case 11:
				s = "Xotune";
				break;
			case 12:
				s = "Uclurn";
				break;
			case 13:
				s = "Weilia";
				break;
			case 14:
				s = "Ethara";
				break;
			case 15:
				s = "Suoruta";
				break;
			case 16:
				s = "Ekcrorix";
				break;
			case 17:
				s = "Saoatov";
				break;
			case 18:
				s = "Uclision";
				break;
			case 19:
				s = "Montereyia";
				break;
			case 20:
				s = "Nelgoth";
				break;
			case 21:
				s = "Zenerth";
				break;
			case 22:
				s = "Ablars";
				break;
			case 23:
				s = "Sauliv";
				break;
			case 24:
				s = "Achorth";
				break;
			case 25:
				s = "Saetune";
				break;
			case 26:
				s = "Udstrrvis";
				break;
			case 27:
				s = "Soulara";
				break;
			case 28:
				s = "Icrsurn";
				break;
			case 29:
				s = "Aleifriuq";
				break;
			case 30:
				s = "Ronus";
				break;
			case 31:
				s = "Ethichi";
				break;
			case 32:
				s = "Tiawei";
				break;
			case 33:
				s = "Ethilia";
				break;
			case 34:
				s = "Faeuter";
				break;
			case 35:
				s = "Okgrippe";
				break;
			case 36:
				s = "Seioruta";
				break;
			case 37:
				s = "Usmwichi";
				break;
			case 38:
				s = "Souiaepra";
				break;
			case 39:
				s = "Karus";
				break;
			case 40:
				s = "Efeshan";
				break;
			case 41:
				s = "Foynov";
				break;
			case 42:
				s = "Efippe";
				break;
			case 43:
				s = "Suaevis";
				break;
			case 44:
				s = "Ezsliuq";
				break;
			case 45:
				s = "Caiaruta";
				break;
			case 46:
				s = "Wulea";
				break;
			case 47:
				s = "Oswade";
				break;
			case 48:
				s = "Edtrillon";
				break;
			case 49:
				s = "Baeoolia";
				break;
			case 50:
				s = "Nocarro";
				break;
			case 51:
				s = "Echomia";
				break;
			case 52:
				s = "Sauvis";
				break;
			case 53:
				s = "Afrao";
				break;
			case 54:
				s = "Chaotica";
				break;
			case 55:
				s = "Sithia";
				break;
			case 56:
				s = "Epicia";
				break;
			case 57:
				s = "Soter";
				break;
			case 58:
				s = "Aclerth";
				break;
			case 59:
				s = "Ciouter";
				break;
			case 60:
				s = "Woepraa";
				break;
			case 61:
				s = "Eclxilles";
				break;
			case 62:
				s = "Xion";
				break;
			case 63:
				s = "Foraythea";
				break;
			case 64:
				s = "Oruosnade";
				break;
			case 65:
				s = "Tetis";
				break;
			case 66:
				s = "Utrerth";
				break;
			case 67:
				s = "Puebos";
				break;
			case 68:
				s = "Aiclichi";
				break;
			case 69:
				s = "Ucaofleron";
				break;
			case 70:
				s = "Veturn";
				break;
			case 71:
				s = "Oswerth";
				break;
			case 72:
				s = "Atrade";
				break;
			case 73:
				s = "Peirus";
				break;
			case 74:
				s = "Uchillon";
				break;
			case 75:
				s = "Ambleshan";
				break;
			case 76:
				s = "Sieolia";
				break;
			case 77:
				s = "Ufiestion";
				break;
			case 78:
				s = "Osteshan";
				break;
			case 79:
				s = "Ronope";
				break;
			case 80:
				s = "Zeitia";
				break;
			case 81:
				s = "Suinerth";
				break;
			case 82:
				s = "Escade";
				break;
			case 83:
				s = "Ceualiv";
				break;
			case 84:
				s = "Oztreron";
				break;
			case 85:
				s = "Ismhomia";
				break;
			case 86:
				s = "Suimuicarro";
				break;
			case 87:
				s = "Otuystradus";
				break;
			case 88:
				s = "Gopra";
				break;
			case 89:
				s = "Soiwei";
				break;
			case 90:
				s = "Iglosie";
				break;
			case 91:
				s = "Sloth";
				break;
			case 92:
				s = "Greed";
				break;
			case 93:
				s = "Gluttony";
				break;
			case 94:
				s = "Pride";
				break;
			case 95:
				s = "Wrath";
				break;
			case 96:
				s = "Envy";
				break;
			case 97:
				s = "Vocury";
				break;
			case 98:
				s = "Ocloria";
				break;
			case 99:
				s = "Suistea";
				break;
			case 100:
				s = "Iglorix";
				break;
			case 101:
				s = "Udsmides";
				break;
			case 102:
				s = "Caeegantu";
				break;
			case 103:
				s = "Achvade";
				break;
			case 104:
				s = "Poiqacarro";
				break;
			case 105:
				s = "Owaswara";
				break;
			case 106:
				s = "Vatania";
				break;
			case 107:
				s = "Ocluna";
				break;
			case 108:
				s = "Guatis";
				break;
			case 109:
				s = "Atrapus";
				break;
			case 110:
				s = "Saeter";
				break;
			case 111:
				s = "Orsnosie";
				break;
			case 112:
				s = "Teaoter";
				break;
			case 113:
				s = "Oblepeshan";
				break;
			case 114:
				s = "Eloeclides";
				break;
			case 115:
				s = "Ieliv;";
				break;
			case 116:
				s = "Siuvis";
				break;
			case 117:
				s = "Idradus";
				break;
			case 118:
				s = "Soyupra";
				break;
			case 119:
				s = "Embrillion";
				break;
			case 120:
				s = "Uchnora";
				break;
			case 121:
				s = "Dabeopra";
				break;
			case 122:
				s = "Drevanus Prime";
				break;
			case 123:
				s = "Quorvaneous";
				break;
			case 124:
				s = "Recordis";
				break;
			case 125:
				s = "Threnis";
				break;
			case 126:
				s = "Rhinonitis";
				break;
			case 127:
				s = "Hippotopia";
				break;
			case 128:
				s = "Mofosho";
				break;
			case 129:
				s = "Pendlemouse";
				break;
			case 130:
				s = "Zeus";
				break;
			case 131:
				s = "Varnhold";
				break;
			case 132:
				s = "Pellotopia";
				break;
			case 133:
				s = "Orvessa";
				break;
			case 134:
				s = "Quiara";
				break;
			case 135:
				s = "Snowrosia";
				break;
			case 136:
				s = "Corvasia";
				break;
			}
			return s;
		}
		
		/**
		 * Stops the shared SensorListener from receiving accelerometer events.
		 */
		public void UnregisterListeners() {	
			 sensorManager.unregisterListener(SensorListener.getSharedInstance(),
	 		        sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER));
		}
		
		/**
		 * Tears the scene down. It removes the registered update handlers, clears the bullet list
		 * and all children, and sets the Ship and BulletPool shared instances to null.
		 */
		public void detach() {		
					clearUpdateHandlers(); 
					bulletList.clear();
					this.detachChildren();
					Ship.instance = null;
					BulletPool.instance = null;
				}
}
