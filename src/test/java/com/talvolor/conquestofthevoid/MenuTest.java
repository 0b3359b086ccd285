/*
 * Drives the menus under Robolectric with the Play helper, by tapping texts and buttons, pressing
 * the back key and answering text-input dialogs. It then checks the scene the engine shows, the
 * camera's HUD, and the sound and music state. It also checks the values the menus write into the
 * activity and the GameScene. Each test builds a fresh activity and stores it in the field that
 * scene() reads; startMatch does the same for a match with difficulty 2, 25 planets and 3
 * opponents.
 */
package com.talvolor.conquestofthevoid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.KeyEvent;
import android.widget.EditText;

import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	private MainActivity activity;

	private Scene scene() {
		return activity.getEngine().getScene();
	}

	private GameScene startMatch() {
		activity = Play.startMatch(2, 25, 3);
		return activity.gameScene;
	}

	@Test
	public void mainMenuTogglesAndOpensItsScreens() {
		activity = Play.startAtMainMenu();
		// Music is muted through volume: On sets it to 0 and relabels the button Off, and Off
		// restores 1.
		Play.tap(activity, "Toggle Music: On");
		assertEquals(0f, activity.mMusic.getVolume(), 0);
		Play.tap(activity, "Toggle Music: Off");
		assertEquals(1f, activity.mMusic.getVolume(), 0);
		assertNotNull(Play.find(scene(), "Toggle Music: On"));

		// Sound is a flag on the activity that toggles the same way.
		Play.tap(activity, "Toggle Sound: On");
		assertFalse(activity.soundEnabled);
		Play.tap(activity, "Toggle Sound: Off");
		assertTrue(activity.soundEnabled);

		Play.tap(activity, "Instructions");
		assertSame(activity.instructionScreen, scene());
		Play.tap(activity, "Back");
		assertSame(activity.mainMenuScene, scene());
		Play.tap(activity, "Credits");
		assertSame(activity.creditsScreen, scene());
		Play.tap(activity, "Back");
		assertSame(activity.mainMenuScene, scene());

		Play.tap(activity, "Start");
		assertTrue(scene() instanceof GameSetupMenu);
	}

	@Test
	public void gameSetupButtonsChangeTheValuesWithinTheirRangesAndStartBuildsTheMatch() {
		activity = Play.startAtMainMenu();
		Play.tap(activity, "Start");
		GameSetupMenu setup = activity.gameSetupMenu;
		// Difficulty starts at 1, so four taps reach the top value of 5. Six taps down pass 0 and
		// stay at Very Easy, which shows the lower clamp.
		for (int i = 0; i < 4; i++) {
			Play.tap(activity, setup.plusButton1);
		}
		assertEquals(5, setup.AIDifficulty);
		assertEquals("Difficulty: Super Impossible", setup.difficultyText.getText().toString());
		for (int i = 0; i < 6; i++) {
			Play.tap(activity, setup.minusButton1);
		}
		assertEquals("Difficulty: Very Easy", setup.difficultyText.getText().toString());
		// The planet count clamps at 60 above and at 4 below; 57 taps down from 60 would otherwise
		// give 3.
		for (int i = 0; i < 36; i++) {
			Play.tap(activity, setup.plusButton2);
		}
		assertEquals("Number of Planets: 60", setup.planetsText.getText().toString());
		for (int i = 0; i < 57; i++) {
			Play.tap(activity, setup.minusButton2);
		}
		assertEquals("Number of Planets: 4", setup.planetsText.getText().toString());
		// Opponents start at 2, so one tap gives 3, and three taps down stop at 1.
		Play.tap(activity, setup.plusButton3);
		assertEquals(3, setup.opponentNumber);
		for (int i = 0; i < 3; i++) {
			Play.tap(activity, setup.minusButton3);
		}
		assertEquals("Opponents: 1", setup.opponentsText.getText().toString());

		// Start! builds a match with the chosen values and puts its HUD on the camera. The match
		// holds one faction per opponent plus the player, and one planet per faction on top of the
		// chosen count.
		Play.tap(activity, "Start!");
		GameScene match = activity.gameScene;
		assertSame(match, scene());
		assertSame(match.gameHUD, activity.mCamera.getHUD());
		assertEquals(0, match.AIDifficulty);
		assertEquals(2, match.factions.length);
		assertEquals(4 + 2, match.planets.size());
	}

	@Test
	public void inGameMenuLeadsToEachScreenAndBack() {
		GameScene match = startMatch();
		// The in-game menu takes the HUD off the camera, and Continue puts the match's HUD back.
		Play.tap(activity, match.menuButton);
		assertSame(activity.inGameMenuScene, scene());
		assertNull(activity.mCamera.getHUD());

		Play.tap(activity, "Continue");
		assertSame(match, scene());
		assertSame(match.gameHUD, activity.mCamera.getHUD());

		Play.tap(activity, match.menuButton);
		Play.tap(activity, "Instructions");
		assertSame(activity.instructionScreen, scene());
		Play.tap(activity, "Back");
		assertSame(activity.inGameMenuScene, scene());
		Play.tap(activity, "Credits");
		Play.tap(activity, "Back");
		assertSame(activity.inGameMenuScene, scene());
		// Back from Settings returns to the match itself, not to the in-game menu.
		Play.tap(activity, "Settings");
		assertSame(activity.settingsScreen, scene());
		Play.tap(activity, "Back");
		assertSame(match, scene());

		Play.tap(activity, match.menuButton);
		// New goes through setup again, and Start! replaces gameScene with a different match.
		Play.tap(activity, "New");
		assertTrue(scene() instanceof GameSetupMenu);
		Play.tap(activity, "Start!");
		assertNotSame(match, activity.gameScene);
		assertSame(activity.gameScene, scene());
	}

	@Test
	public void settingsChangeSensitivityWithinOneToFiftyAndToggleSoundAndMusic() {
		GameScene match = startMatch();
		Play.tap(activity, match.menuButton);
		Play.tap(activity, "Settings");
		SettingsScreen settings = activity.settingsScreen;
		// X sensitivity moves in steps of 0.1 from 3.1 and stops at 5.0. Y goes down to 0.1, and
		// its label shows ten times the value, 1 here.
		Play.tap(activity, settings.plusButton1);
		assertEquals(3.2f, match.accelSX, 1e-6);
		for (int i = 0; i < 20; i++) {
			Play.tap(activity, settings.plusButton1);
		}
		assertEquals(5.0f, match.accelSX, 1e-6);
		for (int i = 0; i < 26; i++) {
			Play.tap(activity, settings.minusButton2);
		}
		assertEquals(0.1f, match.accelSY, 1e-6);
		assertNotNull(Play.find(settings, "Accelerometer Y Sensitivity: 1"));

		Play.tap(activity, "Toggle Sound: On");
		assertFalse(activity.soundEnabled);
		Play.tap(activity, "Toggle Music: On");
		assertEquals(0f, activity.mMusic.getVolume(), 0);
		assertNotNull(Play.find(settings, "Toggle Music: Off"));

		Play.tap(activity, "Back");
		assertSame(match, scene());
		assertSame(match.gameHUD, activity.mCamera.getHUD());
	}

	@Test
	public void backKeyDetachesARunningMatchAndLeaves() {
		// An accelerometer is added before the match starts, so the shared listener's registration
		// and removal can both be seen.
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		GameScene match = startMatch();
		SensorListener listener = SensorListener.getSharedInstance();
		assertTrue(shadowOf(sensors).hasListener(listener));
		// Back during a match finishes the activity, empties the scene, clears Ship.instance and
		// unregisters the listener. Pressed on the main menu, it also finishes the activity.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
		assertEquals(0, match.getChildCount());
		assertNull(Ship.instance);
		assertFalse(shadowOf(sensors).hasListener(listener));

		activity = Play.startAtMainMenu();
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
	}

	@Test
	@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
	public void menuBackgroundsCoverALargerScreenThroughoutTheirPan() {
		// On a 1920 by 1080 screen, each background must be at least 1920 + 1920/2.56 = 2670 px
		// wide and 1080 + 1080/1.44 = 1830 px high.
		startMatch();
		Play.tap(activity, activity.gameScene.menuButton);
		Play.tap(activity, "Settings");
		assertEquals(1920, activity.width);
		Sprite[] backgrounds = { activity.mainMenuScene.backImage, activity.instructionScreen.backImage, activity.creditsScreen.backImage, activity.settingsScreen.backImage };
		for (Sprite background : backgrounds) {
			assertTrue(background.getWidth() >= activity.width + activity.width / 2.56f);
			assertTrue(background.getHeight() >= activity.height + activity.height / 1.44f);
		}
	}

	@Test
	public void textInputShowsTheValueMaskedOnEveryMenuScene() {
		GameScene match = startMatch();
		Play.tap(activity, match.menuButton);
		Play.tap(activity, "Settings");
		Scene[] menus = { activity.mainMenuScene, activity.inGameMenuScene, activity.gameSetupMenu, activity.settingsScreen, activity.creditsScreen, activity.instructionScreen };
		// For each menu, accepting abc shows it masked as ***, and the box still holds abc when
		// reopened. Cancelling zz keeps the mask, and accepting an empty value replaces the mask
		// with an empty text.
		for (Scene menu : menus) {
			answer(menu, "abc", AlertDialog.BUTTON_POSITIVE);
			assertNotNull(menu.getClass().getSimpleName(), Play.find(menu, "***"));
			assertEquals("abc", answer(menu, "zz", AlertDialog.BUTTON_NEGATIVE));
			assertNotNull(Play.find(menu, "***"));
			answer(menu, "", AlertDialog.BUTTON_POSITIVE);
			assertNull(Play.find(menu, "***"));
			assertNotNull(Play.find(menu, ""));
		}
	}

	/** Opens the menu's text input, types pValue and presses pButton; returns what the box held. */
	private static String answer(Scene pMenu, String pValue, int pButton) {
		// The 17 ms run after the click gives the scene a frame before the caller searches its
		// texts.
		showTextInput(pMenu);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		EditText editText = (EditText) shadowOf(dialog).getView();
		String held = editText.getText().toString();
		editText.setText(pValue);
		dialog.getButton(pButton).performClick();
		Play.run(17);
		return held;
	}

	private static void showTextInput(Scene pMenu) {
		// Each menu class declares its own showTextInput, so the call is chosen by type. Any other
		// scene reaches the last branch and fails its cast.
		if (pMenu instanceof MainMenuScene) ((MainMenuScene) pMenu).showTextInput();
		else if (pMenu instanceof InGameMenuScene) ((InGameMenuScene) pMenu).showTextInput();
		else if (pMenu instanceof GameSetupMenu) ((GameSetupMenu) pMenu).showTextInput();
		else if (pMenu instanceof SettingsScreen) ((SettingsScreen) pMenu).showTextInput();
		else if (pMenu instanceof CreditsScreen) ((CreditsScreen) pMenu).showTextInput();
		else ((InstructionScreen) pMenu).showTextInput();
	}
}
