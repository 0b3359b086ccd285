// Stand-in for AndEngine, which no registry serves: written from the game's own calls.
package org.andengine.opengl.texture;

/** Nothing is drawn here, so no texture reaches a GPU. */
public class TextureManager {
}
