// Stand-in for the cocos2d-android engine (see README): textures by asset name, sized from the asset image.
package org.cocos2d.nodes;

import android.graphics.BitmapFactory;

import org.cocos2d.opengl.CCTexture2D;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public class CCTextureCache {
	private static final CCTextureCache sharedTextureCache_ = new CCTextureCache();
	private final HashMap<String, CCTexture2D> textures_ = new HashMap<String, CCTexture2D>();

	public static CCTextureCache sharedTextureCache() {
		return sharedTextureCache_;
	}

	/**
	 * Reads the image's size from the app's assets; a missing or unreadable image fails.
	 */
	public CCTexture2D addImage(String path) {
		CCTexture2D texture = textures_.get(path);
		if (texture == null) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			try {
				InputStream in = CCDirector.theApp.getAssets().open(path);
				BitmapFactory.decodeStream(in, null, options);
				in.close();
			} catch (IOException e) {
				throw new RuntimeException("Cannot load image " + path, e);
			}
			if (options.outWidth <= 0) {
				throw new RuntimeException("Cannot decode image " + path);
			}
			texture = new CCTexture2D(path, options.outWidth, options.outHeight);
			textures_.put(path, texture);
		}
		return texture;
	}
}
