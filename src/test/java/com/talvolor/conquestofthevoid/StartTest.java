/*
 * Starts MainActivity under Robolectric and advances the main looper's clock to check three
 * things. The splash scene still shows at 4.4 seconds. The main menu has replaced it by 4.6
 * seconds, and its music then plays in a loop.
 */
package com.talvolor.conquestofthevoid;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void splashGivesWayToMainMenuAfterFourAndAHalfSecondsWithMusicLooping() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(activity.getEngine().getScene() instanceof SplashScreen);

		// The engine posts its frames to the main looper, so idling it runs them. 4.4 seconds,
		// then 0.2 seconds more, bracket the switch.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4400));
		assertTrue(activity.getEngine().getScene() instanceof SplashScreen);

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertTrue(activity.getEngine().getScene() instanceof MainMenuScene);
		assertSame(activity.mainMenuScene, activity.mCurrentScene);
		assertTrue(activity.mMusic.isPlaying());
		assertTrue(activity.mMusic.isLooping());
	}
}
