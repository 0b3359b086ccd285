// Stand-in for AndEngine, which no registry serves: written from the game's own calls.
package org.andengine.engine.options.resolutionpolicy;

/** The view keeps this ratio; the stand-in's view is the camera's size, so nothing is scaled. */
public class RatioResolutionPolicy {
	public RatioResolutionPolicy(final float pWidthRatio, final float pHeightRatio) {
	}
}
