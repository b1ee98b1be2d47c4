/*
 * Builds a credits layer: a full-screen image and one close button that swaps the running scene
 * for the main menu. The scene factory wraps the layer in a fresh scene. The context is kept only
 * so the menu scene can be built when the button is pressed. An analytics event is logged each
 * time the layer is constructed.
 */
package com.dordetra.pah.layers;

import android.content.Context;

import com.dordetra.pah.utils.Analytics;
import com.dordetra.pah.utils.MultipleScreenUtil;
import com.dordetra.pah.utils.SpriteUtils;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class CreditsScene extends CCLayer {
	private Context _context = null;
	public CreditsScene(Context context) {
		_context = context;
		CGSize screenSize = CCDirector.sharedDirector().winSizeRef();
		
		CCSprite credits = CCSprite.sprite("credits-screen.png");
		credits.setPosition(CGPoint.ccp(screenSize.width / 2, screenSize.height / 2));
		MultipleScreenUtil.scaleNode(credits);
		// The larger of the two ratios makes the image cover the whole window, cropping one axis
		// instead of leaving bars; e.g. an 800x480 window over a 1024x768 image gives max(0.78,
		// 0.625) = 0.78.
		float scale = Math.max(screenSize.width / credits.getContentSizeRef().width, screenSize.height / credits.getContentSizeRef().height);
		credits.setScale(scale);
		addChild(credits);
		
		// The handler is bound by the name "backPressed", so renaming that method breaks the
		// button.
		CCMenuItemSprite backGame = SpriteUtils.makeSpriteMenuItem("btn-credits-close-hd.png", "btn-credits-close-down-hd.png", this, "backPressed");
        MultipleScreenUtil.scaleNode(backGame);
        
		CCMenu menu = CCMenu.menu(backGame);
		// Places the close button near the top-right corner, at 92% of the width and 88% of the
		// height.
		menu.setPosition(CGPoint.ccp(screenSize.width * 0.92f, screenSize.height * 0.88f));
		addChild(menu);
		
		Analytics.logEvent("Credits Screen");
	}
	public static CCScene scene(Context context) {
		CCScene scene = CCScene.node();
		CCLayer credits = new CreditsScene(context);
		scene.addChild(credits);
		return scene;
	}
	
	public void backPressed(Object sender) {
		CCScene menuScene = MainMenuScene.scene(_context);
		CCDirector.sharedDirector().replaceScene(menuScene);
	}
}
