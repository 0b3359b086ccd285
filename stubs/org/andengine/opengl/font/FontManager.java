// Stand-in for AndEngine, which no registry serves: written from the game's own calls.
package org.andengine.opengl.font;

/** Fonts keep their own typeface and size; there are no glyph textures to manage. */
public class FontManager {
}
