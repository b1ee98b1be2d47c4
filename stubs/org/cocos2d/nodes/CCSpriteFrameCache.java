// Stand-in for the cocos2d-android engine (see README): sprite frames by name, added one by one or from a plist
// whose "frames" entries give each frame's "{{x,y},{w,h}}" in the texture that its metadata names.
package org.cocos2d.nodes;

import android.util.Xml;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class CCSpriteFrameCache {
	private static final CCSpriteFrameCache sharedSpriteFrameCache_ = new CCSpriteFrameCache();
	private final HashMap<String, CCSpriteFrame> frames_ = new HashMap<String, CCSpriteFrame>();

	public static CCSpriteFrameCache sharedSpriteFrameCache() {
		return sharedSpriteFrameCache_;
	}

	public CCSpriteFrame getSpriteFrame(String name) {
		return frames_.get(name);
	}

	public void addSpriteFrame(CCSpriteFrame frame, String name) {
		frames_.put(name, frame);
	}

	public void addSpriteFrames(String plist) {
		Map<String, CGRect> rects = new LinkedHashMap<String, CGRect>();
		String textureName = null;
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(CCDirector.theApp.getAssets().open(plist), null);
			String key = null, frameName = null;
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event != XmlPullParser.START_TAG) {
					continue;
				}
				if (parser.getName().equals("key")) {
					// plist, root dict, frames dict: a key at depth 4 names a frame.
					boolean frameKey = parser.getDepth() == 4;
					key = parser.nextText();
					if (frameKey) {
						frameName = key;
					}
				} else if (parser.getName().equals("string")) {
					String value = parser.nextText();
					if ("frame".equals(key)) {
						String[] n = value.replaceAll("[{} ]", "").split(",");
						rects.put(frameName, CGRect.make(Float.parseFloat(n[0]), Float.parseFloat(n[1]), Float.parseFloat(n[2]), Float.parseFloat(n[3])));
					} else if ("textureFileName".equals(key)) {
						textureName = value;
					}
				}
			}
		} catch (Exception e) {
			throw new RuntimeException("Cannot read " + plist, e);
		}
		for (Map.Entry<String, CGRect> rect : rects.entrySet()) {
			CCTexture2D texture = CCTextureCache.sharedTextureCache().addImage(textureName);
			addSpriteFrame(CCSpriteFrame.frame(texture, rect.getValue(), CGPoint.zero()), rect.getKey());
		}
	}
}
