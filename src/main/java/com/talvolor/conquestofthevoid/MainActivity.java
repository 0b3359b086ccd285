/*
 * Android game activity on AndEngine's SimpleBaseGameActivity that sets up the engine, loads every
 * shared asset and switches between the game's screens. AndEngine calls it in a fixed order.
 * onCreateEngineOptions stores the static instance and sizes the camera to the display.
 * onCreateResources loads textures, fonts and sounds. onCreateScene builds the screens, registers
 * the sensor listener and returns the splash screen. Other code reaches it through
 * getSharedInstance and builds sprites with the create methods, which work only after loadGraphics
 * has filled the region fields. Scene changes go through setCurrentScene so mCurrentScene always
 * matches the engine's scene, and onBackPressed relies on that.
 */
package com.talvolor.conquestofthevoid;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.telephony.TelephonyManager;
import android.view.Display;

import java.io.IOException;
import java.util.Random;

import org.andengine.audio.music.Music;
import org.andengine.audio.music.MusicFactory;
import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.engine.Engine;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.WakeLockOptions;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.util.FPSLogger;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.ui.activity.SimpleBaseGameActivity;

public class MainActivity extends SimpleBaseGameActivity {

	/** Elements */
	public static MainActivity instance;

	/**
	 * These 800 by 480 defaults are static and are overwritten with the real display size in
	 * onCreateEngineOptions before the camera is built.
	 */
	static int CAMERA_WIDTH = 800;
	static int CAMERA_HEIGHT = 480;

	public Camera mCamera;

	public CreditsScreen creditsScreen;
	public InstructionScreen instructionScreen;
	public SplashScreen splashScreen;
	public InGameMenuScene	inGameMenuScene;
	public SettingsScreen settingsScreen;
	public ShipyardScreen shipyardScreen;
	public GameScene			gameScene;
	public GameSetupMenu	gameSetupMenu;
	public MainMenuScene		mainMenuScene;
	/**
	 * Kept in step with the engine by setCurrentScene; onBackPressed sets it to null.
	 */
	public Scene        mCurrentScene;
	public Font         mFont;
	public Font         mFontLarge;
	public Font         mFontSmall;
	public Font         mFontMedium;
	public Sound        pewpew;
	public Sound        buttonClick;
	public Sound        bgSound;
	public Music        mMusic;
	public Music				menuMusic;
	/**
	 * Assigned in onCreateResources, before loadSounds reads the sound and music managers from it.
	 */
	public Engine mEngine;
	public Random random = new Random();

	/**
	 * Both flags start on. ToggleMusic acts on mMusic at once, but soundEnabled only records the
	 * choice.
	 */
	public boolean musicEnabled = true;
	public boolean soundEnabled = true;

	/**
	 * Mutes by volume instead of pausing, so the track keeps playing silently and resumes in
	 * place. Example: with the flag true the volume goes to 0 and the flag to false, and a second
	 * call restores volume 1 and the flag true. Needs mMusic, so call it only after loadSounds.
	 */
	public void ToggleMusic() {
		if (musicEnabled) {
			mMusic.setVolume(0.0f);
		} else {
			mMusic.setVolume(1.0f);
		}
		musicEnabled = !musicEnabled;
	}

	/**
	 * Touches no Sound object, so any code that plays effects has to check soundEnabled itself.
	 */
	public void ToggleSound() {
		soundEnabled = !soundEnabled;
	}

	public static MainActivity getSharedInstance() {

		return instance;

	}

	/**
	 * ReadjustLevelTextPosition runs after both writes, so it sees the new text and the new level.
	 */
	public void SetShipyardScreenVariables(String text, int level) {
		shipyardScreen.shipyardLevelText.setText(text);
		shipyardScreen.shipyardLevel = level;
		shipyardScreen.ReadjustLevelTextPosition();
	}
	
	/**
	 * Both resources must cover their costs, or nothing happens and there is no feedback. Example:
	 * with ore 100, plasma 20, cost 80 and plasmacost 30, the plasma check fails. On success, the
	 * shipyard screen's ore and plasma are copied from gameScene so both show the same totals.
	 * faction is also used as an index into gameScene.factions.
	 */
	public void BuildShip(int cost, int plasmacost, int type, int faction) {
		if (gameScene.ore >= cost && gameScene.plasma >= plasmacost) {
			gameScene.BuildShip(cost, plasmacost, type, faction,  gameScene.factions[faction]);
			gameScene.UpdateOrePlasmaDisplays();
			shipyardScreen.ore = gameScene.ore;
			shipyardScreen.plasma = gameScene.plasma;
		}
	}
	
	/**
	 * Checks ore only. The screen's level is raised here by one, not read back from gameScene, and
	 * only ore is copied to the screen.
	 */
	public void UpgradeShipyard(int cost) {
		if (gameScene.ore >= cost) {
			gameScene.UpgradeShipyard(cost);
			shipyardScreen.ore = gameScene.ore;
			shipyardScreen.shipyardLevel++;
			shipyardScreen.ReadjustLevelTextPosition();
		}
	}

	// Graphic Variables and Constructors ////////////////////////////////////
	public Sprite sprStarField;
	public AnimatedSprite sprAnim;
	public Sprite sprInterface;
	public Sprite sprBackImage;
	public Sprite sprPlanet1;
	public Sprite sprPlanet2;
	public Sprite sprPlanet3;
	public Sprite sprPlanet4;
	public Sprite sprPlanet5;
	public Sprite sprPlanet6;
	public Sprite sprPlanet7;
	public Sprite sprPlanet8;
	public Sprite sprPlanet9;
	public Sprite sprSaucer;

	/**
	 * Each region is cut from the atlas with the matching tex name, and loadGraphics fills both.
	 */
	public TextureRegion regStarField;
	public TextureRegion regInterface;
	public TextureRegion regInterfaceRect;
	public TextureRegion regButton;
	public TextureRegion regFarBack;
	public TextureRegion regFighter;
	public TextureRegion regCircleSelection;
	public TextureRegion regBolt;
	public TextureRegion regInvasionShip;
	public TextureRegion regFrigate;
	public TextureRegion regCruiser;
	public TextureRegion regBorder;
	public TextureRegion regBackImage;
	public TextureRegion regHudInterface;
	public TextureRegion regMinusButton;
	public TextureRegion regPlusButton;
	public TextureRegion regPlanet1;
	public TextureRegion regPlanet2;
	public TextureRegion regPlanet3;
	public TextureRegion regPlanet4;
	public TiledTextureRegion regAnim;

	public BitmapTextureAtlas texStarField;
	public BitmapTextureAtlas texInterface;
	public BitmapTextureAtlas texInterfaceRect;
	public BitmapTextureAtlas texButton;
	public BitmapTextureAtlas texFarBack;
	public BitmapTextureAtlas texFighter;
	public BitmapTextureAtlas texCircleSelection;
	public BitmapTextureAtlas texBolt;
	public BitmapTextureAtlas texInvasionShip;
	public BitmapTextureAtlas texFrigate;
	public BitmapTextureAtlas texCruiser;
	public BitmapTextureAtlas texBorder;
	public BitmapTextureAtlas texBackImage;
	public BitmapTextureAtlas texHudInterface;
	public BitmapTextureAtlas texMinusButton;
	public BitmapTextureAtlas texPlusButton;
	public BitmapTextureAtlas texPlanet1;
	public BitmapTextureAtlas texPlanet2;
	public BitmapTextureAtlas texPlanet3;
	public BitmapTextureAtlas texPlanet4;
	public BitmapTextureAtlas texAnim;

	/**
	 * Returns a new sprite at the origin, always from the regPlanet2 region. Like the create
	 * methods below, it makes a fresh sprite on each call, and the caller positions it and
	 * attaches it to a scene.
	 */
	public Sprite getRandomPlanet() {
		return new Sprite(0, 0, this.regPlanet2, getVertexBufferObjectManager());
	}

	public ButtonSprite createButtonBackgroundTile() {
		return new ButtonSprite(0, 0, this.regStarField, getVertexBufferObjectManager());
	}
	public Sprite createBackgroundTile() {
		return new Sprite(0, 0, this.regStarField, getVertexBufferObjectManager());
	}
	public Sprite createMinusButton() {
		return new Sprite(0, 0, this.regMinusButton, getVertexBufferObjectManager());
	}
	public Sprite createPlusButton() {
		return new Sprite(0, 0, this.regPlusButton, getVertexBufferObjectManager());
	}
	public Sprite createArtisticBackgroundTile() {
		return new Sprite(0, 0, this.regFarBack, getVertexBufferObjectManager());
	}
	public Sprite createBackImage() {
		return new Sprite(0, 0, this.regBackImage, getVertexBufferObjectManager());
	}
	public Sprite createInterfaceSprite() {
		return new Sprite(0, 0, this.regHudInterface, getVertexBufferObjectManager());
	}
	public Sprite createInterfaceRect() {
		return new Sprite(0, 0, this.regInterfaceRect, getVertexBufferObjectManager());
	}
	public Sprite createFighter() {
		return new Sprite(0, 0, this.regFighter, getVertexBufferObjectManager());
	}
	public Sprite createFrigate() {
		return new Sprite(0, 0, this.regFrigate, getVertexBufferObjectManager());
	}
	public Sprite createCruiser() {
		return new Sprite(0, 0, this.regCruiser, getVertexBufferObjectManager());
	}
	public Sprite createInvasionShip() {
		return new Sprite(0, 0, this.regInvasionShip, getVertexBufferObjectManager());
	}
	/**
	 * Uses the tiled explosion region, so the sprite can step through its ten frames.
	 */
	public AnimatedSprite createExplosion() {
		return new AnimatedSprite(0, 0, this.regAnim, getVertexBufferObjectManager());
	}
	/**
	 * Builds a ButtonSprite but returns it as Sprite, so callers must cast to use button
	 * behaviour. The same holds for createCircleSelection.
	 */
	public Sprite createButton() {
		return new ButtonSprite(0, 0, this.regButton, getVertexBufferObjectManager());
	}
	public Sprite createCircleSelection() {
		return new ButtonSprite(0, 0, this.regCircleSelection, getVertexBufferObjectManager());
	}
	public Sprite createBoxSelection() {
		return new Sprite(0, 0, this.regBorder, getVertexBufferObjectManager());
	}
	public Sprite createProjectileSprite() {
		return new Sprite(0, 0, this.regBolt, getVertexBufferObjectManager());
	}

	/**
	 * The HUD belongs to the camera, not the scene, so it is removed first; otherwise the game HUD
	 * would draw over the menu.
	 */
	public void GameToMenu() {
		mCamera.setHUD(null);
		setCurrentScene(inGameMenuScene);
	}

	/**
	 * Puts the game's HUD back on the camera before switching, reversing GameToMenu.
	 */
	public void MenuToGame() {
		mCamera.setHUD(gameScene.gameHUD);
		setCurrentScene(gameScene);
	}

	/**
	 * Instance copies of the camera size, set in onCreateEngineOptions; loadFonts scales its text
	 * sizes from width.
	 */
	public int width;
	public int height;
	public boolean isTablet;
	public Display display;

	/**
	 * Any device whose telephony service reports no phone radio counts as a tablet, whatever its
	 * screen size.
	 */
	public boolean isTabletDevice() {

		final TelephonyManager telephony = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		final int type = telephony.getPhoneType();

		if (type == TelephonyManager.PHONE_TYPE_NONE) {
			return true;

		}

		return false;
	}

	/**
	 * Runs first in the AndEngine lifecycle, so instance, width and height are ready before
	 * resources and scenes are created.
	 */
	@Override
	public EngineOptions onCreateEngineOptions() {
		instance = this;
		// Change screen resolution based on device.
		display = getWindowManager().getDefaultDisplay();
		// Prints the requested orientation to standard output only; the value is not used.
		System.out.println(getRequestedOrientation());

		CAMERA_WIDTH = display.getWidth();
		CAMERA_HEIGHT = display.getHeight();
		width = CAMERA_WIDTH;
		height = CAMERA_HEIGHT;
		
		// The camera spans the display exactly, so one world unit equals one screen pixel. The
		// RatioResolutionPolicy keeps that same aspect ratio.
		mCamera = new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);

		final EngineOptions engineOptions = new EngineOptions(true, ScreenOrientation.LANDSCAPE_FIXED, new RatioResolutionPolicy(CAMERA_WIDTH, CAMERA_HEIGHT), mCamera);

		engineOptions.getAudioOptions().setNeedsMusic(true);
		engineOptions.getAudioOptions().setNeedsSound(true);
		// Multi-touch is enabled and touch events come at most every 10 ms. The SCREEN_BRIGHT wake
		// lock keeps the screen on at full brightness while the game runs.
		engineOptions.getTouchOptions().setNeedsMultiTouch(true);
		engineOptions.getTouchOptions().setTouchEventIntervalMilliseconds(10);
		engineOptions.setWakeLockOptions( WakeLockOptions.SCREEN_BRIGHT );
		return engineOptions;
	}

	@Override
	protected void onCreateResources() {

		// This must come before loadSounds, which reads the engine's sound and music managers
		// through mEngine.
		this.mEngine = getEngine();

		loadGraphics();
		loadFonts();
		loadSounds();
	}

	/**
	 * Each image gets its own atlas sized to hold it at position (0,0). A region is cut from that
	 * atlas, and the atlas is loaded so the texture is available for drawing.
	 */
	private void loadGraphics() {
		this.texStarField = new BitmapTextureAtlas(this.getTextureManager(), 530, 420,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.regStarField = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.texStarField, this.getAssets(), "starField.jpg", 0, 0);
		this.texStarField.load();
		this.sprStarField = new Sprite(0, 0, this.regStarField, this.getVertexBufferObjectManager());

		this.texInterface = new BitmapTextureAtlas(this.getTextureManager(), 850, 650,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.regInterface = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.texInterface, this.getAssets(), "Interface.png", 0, 0);
		this.texInterface.load();
		this.sprInterface = new Sprite(0,0, this.regInterface, this.getVertexBufferObjectManager());
		
		this.texBackImage = new BitmapTextureAtlas(this.getTextureManager(), 2060, 2060,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.regBackImage = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.texBackImage, this.getAssets(), "backImage.png", 0, 0);
		this.texBackImage.load();
		this.sprBackImage = new Sprite(0,0, this.regBackImage, this.getVertexBufferObjectManager());

		this.sprSaucer = new Sprite(0,0, this.regInterface, this.getVertexBufferObjectManager());

		this.texPlanet1 = new BitmapTextureAtlas(this.getTextureManager(), 310, 310,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.regPlanet1 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.texPlanet1, this.getAssets(), "planet1.png", 0, 0);
		this.texPlanet1.load();
		this.sprPlanet1 = new Sprite(0, 0, this.regPlanet1, this.getVertexBufferObjectManager());

		this.texPlanet2 = new BitmapTextureAtlas(this.getTextureManager(), 310, 310,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.regPlanet2 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.texPlanet2, this.getAssets(), "planet2.png", 0, 0);
		this.texPlanet2.load();
		this.sprPlanet2 = new Sprite(0, 0, this.regPlanet2, this.getVertexBufferObjectManager());

		this.texPlanet3 = new BitmapTextureAtlas(this.getTextureManager(), 310, 310,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.regPlanet3 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.texPlanet3, this.getAssets(), "planet3.png", 0, 0);
		this.texPlanet3.load();
		this.sprPlanet3 = new Sprite(0, 0, this.regPlanet3, this.getVertexBufferObjectManager());

		this.texPlanet4 = new BitmapTextureAtlas(this.getTextureManager(), 310, 310,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.regPlanet4 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.texPlanet4, this.getAssets(), "planet4.png", 0, 0);
		this.texPlanet4.load();
		this.sprPlanet4 = new Sprite(0, 0, this.regPlanet4, this.getVertexBufferObjectManager());

		this.texInterfaceRect = new BitmapTextureAtlas(this.getTextureManager(), 620, 600,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.regInterfaceRect = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.texInterfaceRect, this.getAssets(), "sciFiInterfaceRect.png", 0, 0);
		this.texInterfaceRect.load();

		this.texButton = new BitmapTextureAtlas(this.getTextureManager(), 300, 300,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.regButton = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.texButton, this.getAssets(), "button.png", 0, 0);
		this.texButton.load();

		this.texFarBack = new BitmapTextureAtlas(this.getTextureManager(), 2000, 700,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.regFarBack = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.texFarBack, this.getAssets(), "farback.png", 0, 0);
		this.texFarBack.load();

		this.texFighter = new BitmapTextureAtlas(this.getTextureManager(), 90, 60,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.regFighter = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.texFighter, this.getAssets(), "newFighter.png", 0, 0);
		this.texFighter.load();

		this.texCircleSelection = new BitmapTextureAtlas(this.getTextureManager(), 185, 185,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.regCircleSelection = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.texCircleSelection, this.getAssets(), "circleSelection.png", 0,
				0);
		this.texCircleSelection.load();

		this.texBolt = new BitmapTextureAtlas(this.getTextureManager(), 20, 20,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.regBolt = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.texBolt, this.getAssets(), "bolt.png", 0, 0);
		this.texBolt.load();

		this.texInvasionShip = new BitmapTextureAtlas(this.getTextureManager(), 60, 240,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.regInvasionShip = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.texInvasionShip, this.getAssets(), "newInvasionShip.png", 0,
				0);
		this.texInvasionShip.load();

		this.texFrigate = new BitmapTextureAtlas(this.getTextureManager(), 135, 205,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.regFrigate = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.texFrigate, this.getAssets(), "newFrigate.png", 0, 0);
		this.texFrigate.load();

		this.texCruiser = new BitmapTextureAtlas(this.getTextureManager(), 185, 250,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.regCruiser = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.texCruiser, this.getAssets(), "newCruiser.png", 0, 0);
		this.texCruiser.load();

		this.texBorder = new BitmapTextureAtlas(this.getTextureManager(), 80, 80,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.regBorder = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.texBorder, this.getAssets(), "border2.png", 0, 0);
		this.texBorder.load();

		// This loads the same image as texInterface, but into its own atlas and region.
		this.texHudInterface = new BitmapTextureAtlas(this.getTextureManager(), 850, 650,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.regHudInterface = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.texHudInterface, this.getAssets(), "Interface.png", 0, 0);
		this.texHudInterface.load();

		this.texMinusButton = new BitmapTextureAtlas(this.getTextureManager(), 620, 600,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.regMinusButton = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.texMinusButton, this.getAssets(), "MinusButton.png", 0, 0);
		this.texMinusButton.load();
		
		this.texPlusButton = new BitmapTextureAtlas(this.getTextureManager(), 620, 600,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.regPlusButton = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.texPlusButton, this.getAssets(), "PlusButton.png", 0, 0);
		this.texPlusButton.load();
		
		this.sprInterface = new Sprite(0,0, this.regInterface, this.getVertexBufferObjectManager());
		
		this.texAnim = new BitmapTextureAtlas(this.getTextureManager(), 1300, 200, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// The image is split into 10 columns by 1 row, so each frame is one tenth of the image's
		// width; if the image fills its 1300 by 200 atlas, each frame is 130 by 200.
		this.regAnim = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.texAnim, this.getAssets(), "explosion.png", 0, 0, 10, 1);
		this.texAnim.load();
	}

	/**
	 * All four sizes are fractions of the display width, so text scales with the screen. Example:
	 * with width 800, the sizes come to about 28.75, 43.75, 10 and 22.67. This depends on width,
	 * which onCreateEngineOptions sets.
	 */
	private void loadFonts() {
		// -1 is opaque white as a packed colour
		this.mFont = FontFactory.createFromAsset(this.getFontManager(), this.getTextureManager(), 556, 556, this.getAssets(), "ethnocentric.ttf", width/27.826086f, true, -1);
		this.mFont.load();
		this.mFontLarge = FontFactory.createFromAsset(this.getFontManager(), this.getTextureManager(), 256, 256, this.getAssets(), "ethnocentric.ttf", width/18.285715f, true, -1);
		this.mFontLarge.load();
		this.mFontSmall = FontFactory.createFromAsset(this.getFontManager(), this.getTextureManager(), 256, 256, this.getAssets(), "ethnocentric.ttf", width/80.0f, true, -1);
		this.mFontSmall.load();
		this.mFontMedium = FontFactory.createFromAsset(this.getFontManager(), this.getTextureManager(), 256, 256, this.getAssets(), "ethnocentric.ttf", width/35.285713f, true, -1);
		this.mFontMedium.load();
	}

	/**
	 * Each asset loads in its own try block, so a missing sound effect does not stop the music
	 * from loading. A failure only prints a stack trace and leaves that field null.
	 */
	private void loadSounds() {
		try {
			this.pewpew = SoundFactory.createSoundFromAsset(this.mEngine.getSoundManager(), this, "plasmaFire.wav");
		} catch (final IOException e) {
			e.printStackTrace();
		}
		try {
			this.mMusic = MusicFactory.createMusicFromAsset(this.mEngine.getMusicManager(), this, "music4_01.ogg");
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Looping makes the track repeat. Nothing here starts playback.
		this.mMusic.setLooping(true);
	}

	@Override
	protected Scene onCreateScene() {

		// The FPSLogger update handler logs the frame rate while the engine runs.
		this.mEngine.registerUpdateHandler(new FPSLogger());

		isTablet = isTabletDevice();

		// Only these five screens are built here; gameScene, gameSetupMenu, mainMenuScene and
		// settingsScreen are not assigned in this class.
		splashScreen = new SplashScreen();
		shipyardScreen = new ShipyardScreen();
		inGameMenuScene = new InGameMenuScene();
		instructionScreen = new InstructionScreen();
		creditsScreen = new CreditsScreen();
		
		sensorManager = (SensorManager) MainActivity.getSharedInstance().getSystemService(Context.SENSOR_SERVICE);
		SensorListener.getSharedInstance(); // initialize the instance
		// One listener receives both the accelerometer and the gyroscope at the game delay rate.
		// It stays registered until onBackPressed removes it.
		sensorManager.registerListener(SensorListener.getSharedInstance(), sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);
		sensorManager.registerListener(SensorListener.getSharedInstance(), sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE), SensorManager.SENSOR_DELAY_GAME);
		
		// Storing the splash screen as mCurrentScene keeps the field in step with the scene the
		// engine starts with.
		mCurrentScene = splashScreen;

		return mCurrentScene;
	}

	/**
	 * Use this for every scene change, not getEngine().setScene alone, so mCurrentScene stays
	 * accurate for GameToMenu, MenuToGame and onBackPressed.
	 */
	public void setCurrentScene(Scene mScene) {
		mCurrentScene = mScene;
		getEngine().setScene(mScene); // this will change the current scene
	}
	
	@Override
	public void onBackPressed() {
		// The type check must run before mCurrentScene is cleared, because it is the only way to
		// find the game scene to detach.
		if (mCurrentScene instanceof GameScene) {
			((GameScene) mCurrentScene).detach();
		}
		
		// Stops the sensor readings, then drops the current scene and the static listener
		// reference before the normal back handling runs.
		mCurrentScene = null;
		sensorManager.unregisterListener(SensorListener.getSharedInstance());
		SensorListener.instance = null;
		
		super.onBackPressed();
	}
		
	/**
	 * Public sensor and motion fields. This class only declares them, and the three speeds start
	 * at zero.
	 */
	public float accelX;
	public float accelZ;
	public float gyroX;
	public float gyroY;
	public float gyroZ;
	public float accelerometerSpeedX = 0;
	public float accelerometerSpeedY = 0;
	public float accelerometerSpeedZ = 0;
	public float minX;
	public float maxX;
	public float minY;
	public float maxY;
	
	public float accelerometerSpeedXDelta;
	public float accelerometerSpeedYDelta;
	
	public SensorManager sensorManager;
	private static final String BASE64_PUBLIC_KEY = "YOUR_BASE64_PUBLIC_KEY";
	
	/**
	 * This field is separate from shipyardScreen.shipyardLevel, which the methods above change;
	 * nothing in this class writes it.
	 */
	public int shipyardLevel;
	
}
