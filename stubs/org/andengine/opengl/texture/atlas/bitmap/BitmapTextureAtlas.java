// Stand-in for AndEngine, which no registry serves: written from the game's own calls.
package org.andengine.opengl.texture.atlas.bitmap;

import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;

public class BitmapTextureAtlas {
	public BitmapTextureAtlas(final TextureManager pTextureManager, final int pWidth, final int pHeight, final TextureOptions pTextureOptions) {
	}

	/** Nothing is drawn here, so there is no GPU to send the texture to. */
	public void load() {
	}
}
