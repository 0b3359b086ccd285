// Stand-in for AndEngine, which no registry serves: written from the game's own calls.
package org.andengine.util.math;

public final class MathUtils {
	public static float radToDeg(final float pRad) {
		return (float) Math.toDegrees(pRad);
	}
}
