// Stand-in for AndEngine, which no registry serves: written from the game's own calls.
package org.andengine.entity.sprite;

import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/** A sprite the size of one tile of its sheet. */
public class AnimatedSprite extends Sprite {
	public AnimatedSprite(final float pX, final float pY, final TiledTextureRegion pTiledTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
	}

	/** Nothing is drawn here, so there are no frames to step through. */
	public void animate(final long pFrameDurationEach) {
	}
}
