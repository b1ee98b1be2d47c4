/*
 * Helpers for cocos2d sprites. One fetches a sprite frame from the shared frame cache and adds it
 * from the named image on a miss; the others build menu items whose normal and selected states are
 * sprites made from images.
 */
package com.dordetra.pah.utils;

import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;

public class SpriteUtils {
	public static CCSpriteFrame addSpriteFrameFromCache(String frameSpriteImage)
	{
		CCSpriteFrameCache cache = CCSpriteFrameCache.sharedSpriteFrameCache();
		CCSpriteFrame frame = cache.getSpriteFrame(frameSpriteImage);
		// On a miss, the whole image's texture and rect become the frame. It is cached under the
		// image name, so later calls reuse it.
		if(frame == null)
		{
			CCSprite sheetSprite = CCSprite.sprite(frameSpriteImage);
			frame = CCSpriteFrame.frame(sheetSprite.getTexture(), sheetSprite.getTextureRect(), CGPoint.getZero());
			cache.addSpriteFrame(frame, frameSpriteImage);
		}
		return frame;
	}
	
	public static CCMenuItemSprite makeSpriteMenuItem(String baseSpriteImage, CCNode target, String selObj)
	{
		// The same image serves both states: white leaves it untinted, and yellow marks the
		// selected state.
		CCSprite sitem = CCSprite.sprite(baseSpriteImage);
		sitem.setColor(ccColor3B.ccWHITE);
		CCSprite sitem2 = CCSprite.sprite(baseSpriteImage);
		sitem2.setColor(ccColor3B.ccYELLOW);
		// selObj names the selector that is called on target when the item is activated.
		CCMenuItemSprite item = CCMenuItemSprite.item(sitem, sitem2, target, selObj);
		return item;
	}
	
	public static CCMenuItemSprite makeSpriteMenuItem(String baseSpriteImage, String baseSpriteImageHigh, CCNode target, String selObj)
	{
		CCSprite sitem = CCSprite.sprite(baseSpriteImage);
		CCSprite sitem2 = CCSprite.sprite(baseSpriteImageHigh);
		CCMenuItemSprite item = CCMenuItemSprite.item(sitem, sitem2, target, selObj);
		return item;
	}
}
