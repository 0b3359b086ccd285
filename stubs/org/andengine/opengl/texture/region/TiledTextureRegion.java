// Stand-in for AndEngine, which no registry serves: written from the game's own calls.
package org.andengine.opengl.texture.region;

/** A sheet of equal tiles; its width and height are those of one tile. */
public class TiledTextureRegion extends TextureRegion {
	public TiledTextureRegion(final float pTileWidth, final float pTileHeight) {
		super(pTileWidth, pTileHeight);
	}
}
