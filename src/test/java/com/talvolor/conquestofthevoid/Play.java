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

	/** Runs pMillis of game time: the engine's frames, 60 a second. */
	static void run(long pMillis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(pMillis));
	}

	/** Puts fingers down and lifts them at the given view coordinates, then runs a frame. */
	static void tap(MainActivity pActivity, float pX, float pY) {
		View view = ((ViewGroup) pActivity.findViewById(android.R.id.content)).getChildAt(0);
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, pX, pY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, pX, pY, 0));
		run(17);
	}

	/** Taps the middle of a shape that sits on a menu or the HUD, which see view coordinates. */
	static void tap(MainActivity pActivity, RectangularShape pShape) {
		float[] centre = pShape.convertLocalToSceneCoordinates(pShape.getWidth() / 2, pShape.getHeight() / 2);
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
