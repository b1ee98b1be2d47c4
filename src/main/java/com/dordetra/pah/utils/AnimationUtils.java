/*
 * Builds a cocos2d animation from numbered image files. Each image is loaded through the shared
 * texture cache and becomes one sprite frame that covers the whole texture.
 */
package com.dordetra.pah.utils;

import java.util.ArrayList;

import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class AnimationUtils {
	public static CCAnimation animationFromFiles(String preName, int numberOfFrames, float deltaTime, String name, String extension) {
		ArrayList<CCSpriteFrame> framesVector = new ArrayList<CCSpriteFrame>();
		
		for (int i = 0; i < numberOfFrames; i++) {
			// Frames are numbered from 0, and extension is a suffix placed before the fixed .png.
			// For example, preName "ship", i=2 and extension "_hd" give "ship2_hd.png".
			String spritePath = String.format("%s%d%s.png", preName, i, extension);
			
			CCTexture2D spriteTex = CCTextureCache.sharedTextureCache().addImage(spritePath);
			CGSize texSize = spriteTex.getContentSize();
			// The frame covers the whole texture and has a zero offset.
			CGRect spriteFrameRect = CGRect.make(0,0, texSize.width, texSize.height);
			CCSpriteFrame spriteFrame = CCSpriteFrame.frame(spriteTex, spriteFrameRect, CGPoint.zero());
			framesVector.add(spriteFrame);
		}
		
		return CCAnimation.animation(name, deltaTime, framesVector);
	}
}
