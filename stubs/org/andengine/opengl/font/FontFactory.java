// Stand-in for AndEngine, which no registry serves: written from the game's own calls.
package org.andengine.opengl.font;

import android.content.res.AssetManager;
import android.graphics.Typeface;

import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.util.color.Color;

public final class FontFactory {
	/** Loads the typeface from the asset, so a missing font fails as on a device. */
	public static Font createFromAsset(final FontManager pFontManager, final TextureManager pTextureManager, final int pTextureWidth, final int pTextureHeight, final AssetManager pAssetManager, final String pAssetPath, final float pSize, final boolean pAntiAlias, final int pColor) {
		final BitmapTextureAtlas texture = new BitmapTextureAtlas(pTextureManager, pTextureWidth, pTextureHeight, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		final Color color = new Color(android.graphics.Color.red(pColor) / 255f, android.graphics.Color.green(pColor) / 255f, android.graphics.Color.blue(pColor) / 255f);
		return new Font(pFontManager, texture, Typeface.createFromAsset(pAssetManager, pAssetPath), pSize, pAntiAlias, color);
	}
}
