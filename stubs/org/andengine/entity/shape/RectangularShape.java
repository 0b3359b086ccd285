// Stand-in for AndEngine, which no registry serves: written from the game's own calls.
package org.andengine.entity.shape;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.input.touch.TouchEvent;

/** An entity with a width and height, whose scale and rotation centres start at its middle. */
public abstract class RectangularShape extends Entity implements ITouchArea {
	private float mWidth, mHeight;

	public RectangularShape(final float pX, final float pY, final float pWidth, final float pHeight) {
		super(pX, pY);
		this.mWidth = pWidth;
		this.mHeight = pHeight;
		this.setScaleCenter(pWidth / 2, pHeight / 2);
		this.setRotationCenter(pWidth / 2, pHeight / 2);
	}

	public float getWidth() { return this.mWidth; }
	public float getHeight() { return this.mHeight; }
	public void setWidth(final float pWidth) { this.mWidth = pWidth; }
	public void setHeight(final float pHeight) { this.mHeight = pHeight; }

	/** Whether the scene point lies on this shape, through its own and its parents' transforms. */
	@Override
	public boolean contains(final float pX, final float pY) {
		final float[] local = this.convertSceneToLocalCoordinates(pX, pY);
		return local[0] >= 0 && local[0] <= this.mWidth && local[1] >= 0 && local[1] <= this.mHeight;
	}

	/** Whether the two shapes overlap in the scene: no edge of either separates them. */
	public boolean collidesWith(final RectangularShape pOther) {
		final float[] mine = this.getSceneCorners();
		final float[] other = pOther.getSceneCorners();
		return !separates(mine, other) && !separates(other, mine);
	}

	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		return false;
	}

	private float[] getSceneCorners() {
		final float[] corners = new float[8];
		final float[][] local = { { 0, 0 }, { this.mWidth, 0 }, { this.mWidth, this.mHeight }, { 0, this.mHeight } };
		for (int i = 0; i < 4; i++) {
			final float[] scene = this.convertLocalToSceneCoordinates(local[i][0], local[i][1]);
			corners[2 * i] = scene[0];
			corners[2 * i + 1] = scene[1];
		}
		return corners;
	}

	/** Whether the normal of one of pA's edges has the projections of the two quads apart. */
	private static boolean separates(final float[] pA, final float[] pB) {
		for (int i = 0; i < 4; i++) {
			final int j = (i + 1) % 4;
			final float normalX = pA[2 * j + 1] - pA[2 * i + 1];
			final float normalY = pA[2 * i] - pA[2 * j];
			float minA = Float.MAX_VALUE, maxA = -Float.MAX_VALUE, minB = Float.MAX_VALUE, maxB = -Float.MAX_VALUE;
			for (int k = 0; k < 4; k++) {
				final float a = normalX * pA[2 * k] + normalY * pA[2 * k + 1];
				final float b = normalX * pB[2 * k] + normalY * pB[2 * k + 1];
				minA = Math.min(minA, a);
				maxA = Math.max(maxA, a);
				minB = Math.min(minB, b);
				maxB = Math.max(maxB, b);
			}
			if (maxA < minB || maxB < minA) {
				return true;
			}
		}
		return false;
	}
}
