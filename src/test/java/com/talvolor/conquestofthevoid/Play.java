package com.talvolor.conquestofthevoid;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;

import org.andengine.entity.Entity;
import org.andengine.entity.shape.RectangularShape;
import org.andengine.entity.text.Text;
import org.robolectric.Robolectric;

/** Drives the game as a player does: frames of game time, and taps on the activity's view. */
final class Play {
	private Play() {
	}

	static MainActivity startAtMainMenu() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		run(5000);
		return activity;
	}

	/** Starts a match through the menus, pressing the setup's - and + until it shows the values. */
	static MainActivity startMatch(int pDifficulty, int pPlanets, int pOpponents) {
		MainActivity activity = startAtMainMenu();
		tap(activity, "Start");
		GameSetupMenu setup = activity.gameSetupMenu;
		while (setup.AIDifficulty != pDifficulty) {
			tap(activity, setup.AIDifficulty < pDifficulty ? setup.plusButton1 : setup.minusButton1);
		}
		while (setup.numberOfPlanets != pPlanets) {
			tap(activity, setup.numberOfPlanets < pPlanets ? setup.plusButton2 : setup.minusButton2);
		}
		while (setup.opponentNumber != pOpponents) {
			tap(activity, setup.opponentNumber < pOpponents ? setup.plusButton3 : setup.minusButton3);
		}
		tap(activity, "Start!");
		return activity;
	}

	/** Runs pMillis of game time: the engine's frames, 60 a second. */
	static void run(long pMillis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(pMillis));
	}

	/** Puts fingers down and lifts them at the given view coordinates, then runs a frame. */
	static void tap(MainActivity pActivity, float pX, float pY) {
		View view = view(pActivity);
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, pX, pY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, pX, pY, 0));
		run(17);
	}

	private static View view(MainActivity pActivity) {
		return ((ViewGroup) pActivity.findViewById(android.R.id.content)).getChildAt(0);
	}

	/**
	 * Taps the match at a scene point as a player who has panned the view onto it, once the
	 * match's 400 ms between taps have passed.
	 */
	static void tapMatch(MainActivity pActivity, float pX, float pY) {
		sleepReal(700);
		pActivity.mCamera.setCenter(pX, pY);
		tap(pActivity, pActivity.width / 2f, pActivity.height / 2f);
	}

	static void tapMatch(MainActivity pActivity, RectangularShape pShape) {
		float[] centre = centre(pShape);
		tapMatch(pActivity, centre[0], centre[1]);
	}

	/** Touches the match with pCount fingers at once, once its 400 ms between taps have passed. */
	static void fingers(MainActivity pActivity, int pCount) {
		sleepReal(700);
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[pCount];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[pCount];
		for (int i = 0; i < pCount; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = 300 + 60 * i;
			coords[i].y = 400;
		}
		long now = SystemClock.uptimeMillis();
		view(pActivity).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, pCount, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
		run(17);
	}

	private static void sleepReal(long pMillis) {
		try {
			Thread.sleep(pMillis);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	/** The middle of a shape, in the coordinates of the scene it is on. */
	static float[] centre(RectangularShape pShape) {
		return pShape.convertLocalToSceneCoordinates(pShape.getWidth() / 2, pShape.getHeight() / 2);
	}

	/** Taps the middle of a shape that sits on a menu or the HUD, which see view coordinates. */
	static void tap(MainActivity pActivity, RectangularShape pShape) {
		float[] centre = centre(pShape);
		tap(pActivity, centre[0], centre[1]);
	}

	/** Taps the text on the current scene that reads pLabel. */
	static void tap(MainActivity pActivity, String pLabel) {
		tap(pActivity, text(pActivity.getEngine().getScene(), pLabel));
	}

	/** The text among pParent's children that reads pLabel, or null. */
	static Text find(Entity pParent, String pLabel) {
		for (int i = 0; i < pParent.getChildCount(); i++) {
			Entity child = pParent.getChildByIndex(i);
			if (child instanceof Text && ((Text) child).getText().toString().equals(pLabel)) {
				return (Text) child;
			}
		}
		return null;
	}

	static Text text(Entity pParent, String pLabel) {
		Text text = find(pParent, pLabel);
		assertNotNull("no text " + pLabel, text);
		return text;
	}
}
