// Stand-in for AndEngine, which no registry serves: written from the game's own calls.
package org.andengine.entity.sprite;

import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/** A sprite meant as a touch area; the game overrides onAreaTouched where it reacts. */
public class ButtonSprite extends Sprite {
	public ButtonSprite(final float pX, final float pY, final TextureRegion pTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
	}
}
