// Stand-in for AndEngine, which no registry serves: written from the game's own calls.
package org.andengine.engine.options;

public enum WakeLockOptions {
	SCREEN_BRIGHT
}
