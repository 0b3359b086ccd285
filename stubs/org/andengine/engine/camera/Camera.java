// Stand-in for AndEngine, which no registry serves: written from the game's own calls.
package org.andengine.engine.camera;

import org.andengine.engine.camera.hud.HUD;

/** The part of the scene in view: its left, top, width and height, and its HUD. */
public class Camera {
	private float mXMin, mYMin;
	private final float mWidth, mHeight;
	private HUD mHUD;

	public Camera(final float pX, final float pY, final float pWidth, final float pHeight) {
		this.mXMin = pX;
		this.mYMin = pY;
		this.mWidth = pWidth;
		this.mHeight = pHeight;
	}

	public float getXMin() { return this.mXMin; }
	public float getYMin() { return this.mYMin; }
	public float getCenterX() { return this.mXMin + this.mWidth / 2; }
	public float getCenterY() { return this.mYMin + this.mHeight / 2; }

	public void setCenter(final float pCenterX, final float pCenterY) {
		this.mXMin = pCenterX - this.mWidth / 2;
		this.mYMin = pCenterY - this.mHeight / 2;
	}

	public HUD getHUD() { return this.mHUD; }
	public void setHUD(final HUD pHUD) { this.mHUD = pHUD; }
}
