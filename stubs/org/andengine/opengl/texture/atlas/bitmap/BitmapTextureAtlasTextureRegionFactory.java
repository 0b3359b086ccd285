// Stand-in for AndEngine, which no registry serves: written from the game's own calls.
package org.andengine.opengl.texture.atlas.bitmap;

import android.content.res.AssetManager;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * Only reads each image's size to build its region, ignoring the atlas, pX and pY, unlike
 * AndEngine, which places the image into the atlas at that position.
 */
public final class BitmapTextureAtlasTextureRegionFactory {
	public static TextureRegion createFromAsset(final BitmapTextureAtlas pAtlas, final AssetManager pAssetManager, final String pAssetPath, final int pX, final int pY) {
		final BitmapFactory.Options size = readSize(pAssetManager, pAssetPath);
		return new TextureRegion(size.outWidth, size.outHeight);
	}

	public static TiledTextureRegion createTiledFromAsset(final BitmapTextureAtlas pAtlas, final AssetManager pAssetManager, final String pAssetPath, final int pX, final int pY, final int pColumns, final int pRows) {
		final BitmapFactory.Options size = readSize(pAssetManager, pAssetPath);
		return new TiledTextureRegion(size.outWidth / pColumns, size.outHeight / pRows);
	}

	/** Reads the image's own size; a missing or unreadable asset fails as on a device. */
	private static BitmapFactory.Options readSize(final AssetManager pAssetManager, final String pAssetPath) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		try (InputStream in = pAssetManager.open(pAssetPath)) {
			BitmapFactory.decodeStream(in, null, options);
		} catch (final IOException e) {
			throw new IllegalArgumentException("Failed loading asset: " + pAssetPath, e);
		}
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			throw new IllegalArgumentException("Not an image: " + pAssetPath);
		}
		return options;
	}
}
