// Stand-in for AndEngine, which no registry serves: written from the game's own calls.
package org.andengine.opengl.font;

import android.graphics.Typeface;

import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.util.color.Color;

/** A typeface at a size. No glyphs are rendered; Text sizes itself from the font size. */
public class Font {
	private final float mSize;

	public Font(final FontManager pFontManager, final BitmapTextureAtlas pTexture, final Typeface pTypeface, final float pSize, final boolean pAntiAlias, final Color pColor) {
		this.mSize = pSize;
	}

	public float getSize() {
		return this.mSize;
	}

	/** Nothing is drawn here, so there is no glyph texture to load. */
	public void load() {
	}
}
