package com.talvolor.conquestofthevoid;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.text.Text;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the game under Robolectric, runs 5 s of frames through the splash and prints the scene
 * then shown with its texts. Not a test: run it with mvn -q test -Dtest=GameLauncher.
 */
@RunWith(RobolectricTestRunner.class)
public class GameLauncher {
	@Test
	public void start() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		Scene scene = activity.getEngine().getScene();
		System.out.println("Scene shown: " + scene.getClass().getSimpleName());
		for (int i = 0; i < scene.getChildCount(); i++) {
			Entity child = scene.getChildByIndex(i);
			if (child instanceof Text) {
				System.out.println("  " + ((Text) child).getText());
			}
		}
	}
}
