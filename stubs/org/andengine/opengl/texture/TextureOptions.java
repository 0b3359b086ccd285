// Stand-in for AndEngine, which no registry serves: written from the game's own calls.
package org.andengine.opengl.texture;

public enum TextureOptions {
	BILINEAR_PREMULTIPLYALPHA
}
