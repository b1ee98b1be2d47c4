/*
 * Shows the thank-you screen after the game is unlocked and performs the one-time unlock.
 * unlockGame reads the pah-android preferences through MainActivity.mainActivity, switches to this
 * scene, logs the event and clears both the thanks_dude and game_locked flags, so later calls do
 * nothing. The layer's buttons go back to the main menu or open the Tapjoy offers, and the star
 * field is added when the layer is entered.
 */
package com.dordetra.pah.layers;

import android.content.Context;
import android.content.SharedPreferences;

import com.dordetra.pah.MainActivity;
import com.dordetra.pah.R;
import com.dordetra.pah.utils.Analytics;
import com.dordetra.pah.utils.FontUtil;
import com.dordetra.pah.utils.MultipleScreenUtil;
import com.dordetra.pah.utils.SpriteUtils;
import com.tapjoy.TapjoyConnect;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class ThanksDudeScene extends CCLayer {

	private Context _context = null;
	
	public static CCScene scene(Context c) {
		CCScene scene = CCScene.node();
		CCLayer thanksDude = new ThanksDudeScene(c);
		scene.addChild(thanksDude);
		return scene;
	}
	
	/**
	 * Static, so the Tapjoy callback can call it without a layer instance. It takes its context
	 * from MainActivity.mainActivity.
	 */
	public static void unlockGame() {
		SharedPreferences prefs = MainActivity.mainActivity.getSharedPreferences("pah-android", Context.MODE_PRIVATE);
		// thanks_dude defaults to true, so the first call shows the scene. Writing false
		// afterwards makes every later call return with no effect.
		boolean thanks_dude = prefs.getBoolean("thanks_dude", true);
		if (thanks_dude) {
			CCScene scene = scene(MainActivity.mainActivity);
			CCDirector.sharedDirector().replaceScene(scene);
			Analytics.logEvent("Game Unlocked!"); 
			
			// Each flag is written with its own commit, so thanks_dude is saved before
			// game_locked.
			prefs.edit().putBoolean("thanks_dude", false).commit();

			prefs.edit().putBoolean("game_locked", false).commit();
		}
	}
	
	public ThanksDudeScene(Context c) {
		_context = c;
		CGSize screenSize = CCDirector.sharedDirector().winSizeRef();
		
		CCMenuItemSprite item = SpriteUtils.makeSpriteMenuItem(
				"trial-btn-x.png", 
				"trial-btn-x-down.png", 
				this, 
				"closeClick");
		MultipleScreenUtil.scaleNodeWithFactor(item, 1.5f);
		CCMenu menu = CCMenu.menu(item);
		menu.setPosition(screenSize.width * 0.9f , screenSize.height * 0.9f);
		addChild(menu,10);
		
		CCLabel thanksDude = FontUtil.makeLabel(
				_context.getString(R.string.thanks_dude), 
				48, 
				ccColor3B.ccWHITE);
		thanksDude.setPosition(screenSize.width / 2, screenSize.height * 0.9f);
		MultipleScreenUtil.scaleNode(thanksDude);
		addChild(thanksDude);
		
		CCLabel nowUnlocked = FontUtil.makeLabel(
				_context.getString(R.string.pah_is_unlocked), 
				35, 
				ccColor3B.ccWHITE);
		nowUnlocked.setPosition(screenSize.width / 2, screenSize.height * 0.8f);
		MultipleScreenUtil.scaleNode(nowUnlocked);
		addChild(nowUnlocked);
		
		CCMenuItemSprite backGame = SpriteUtils.makeSpriteMenuItem(
				"trial-btn-backtogame.png", 
				"trial-btn-backtogame-down.png", 
				this, 
				"closeClick");
		MultipleScreenUtil.scaleNodeWithFactor(backGame, 1.5f);
		CCMenu backToGame = CCMenu.menu(backGame);
		backToGame.setPosition(screenSize.width / 2, screenSize.height*0.55f);
		addChild(backToGame);
		// Both menus call methods by name, so closeClick and getCreditsClick below must keep these
		// names.
		CCMenuItemSprite moreCredits = SpriteUtils.makeSpriteMenuItem(
				"trial-btn-morecredits.png", 
				"trial-btn-morecredits-down.png", 
				this, 
				"getCreditsClick");
		MultipleScreenUtil.scaleNodeWithFactor(moreCredits, 1.5f);
		CCMenu moreCreditsMenu = CCMenu.menu(moreCredits);
		moreCreditsMenu.setPosition(screenSize.width / 2, screenSize.height*0.4f);
		addChild(moreCreditsMenu);
		
		CCLabel likeUs = FontUtil.makeLabel(_context.getString(R.string.since_u_like_us), 35, ccColor3B.ccWHITE);
		likeUs.setPosition(screenSize.width / 2, screenSize.height * 0.3f);
		MultipleScreenUtil.scaleNode(likeUs);
		addChild(likeUs);
	}
	
	@Override
	public void onEnter() {
		super.onEnter();
		// The stars are built on entry, after the constructor has already added the labels and
		// menus.
		StarsBackgroundHelper.addStarsBackgroundToParent(this);
	}
	
	@Override
	public void onExit() {
		super.onExit();
	}
	
	public void closeClick(Object sender) {
		// Both the close button and the back-to-game button lead here and replace the whole scene
		// with the main menu.
		CCScene menuScene = MainMenuScene.scene(_context);
		CCDirector.sharedDirector().replaceScene(menuScene);
	}
	
	public void getCreditsClick(Object sender) {
		Analytics.logEvent("Tapjoy Show Offers Unlocked");
		TapjoyConnect.getTapjoyConnectInstance().showOffers();
	}
	
}
