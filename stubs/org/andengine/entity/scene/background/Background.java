// Stand-in for AndEngine, which no registry serves: written from the game's own calls.
package org.andengine.entity.scene.background;

/** A scene's clear colour; nothing is drawn here. */
public class Background {
	public Background(final float pRed, final float pGreen, final float pBlue) {
	}
}
