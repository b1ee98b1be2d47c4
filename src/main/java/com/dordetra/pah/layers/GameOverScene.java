/*
 * Shows the end-of-game screen: a title, the score the game layer saved when the last life was
 * lost, and a continue item that returns to the main menu. The score is read from the private
 * "pah-android" preferences under "last_score", and is 0 if nothing was stored. An ad is shown
 * while the layer is built and hidden in onExit. The stars background and the analytics event are
 * added when the layer enters the stage.
 */
package com.dordetra.pah.layers;

import android.content.Context;
import android.content.SharedPreferences;

import com.dordetra.pah.MainActivity;
import com.dordetra.pah.R;
import com.dordetra.pah.utils.Analytics;
import com.dordetra.pah.utils.FontUtil;
import com.dordetra.pah.utils.MultipleScreenUtil;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemLabel;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class GameOverScene extends CCLayer {
	private Context _context = null;
	
	protected GameOverScene(Context context) {
		
		_context = context;
		
		CGSize screenSize = CCDirector.sharedDirector().winSizeRef();
		
		CCLabel gameOverLabel = FontUtil.makeLabel(_context.getString(R.string.game_over), 100, ccColor3B.ccYELLOW);
		gameOverLabel.setPosition(screenSize.width / 2, screenSize.height * 0.66f);
		MultipleScreenUtil.scaleNode(gameOverLabel);
		// The labels sit at z 11, above the menu at z 10.
		addChild(gameOverLabel, 11);
		
		// render score
		SharedPreferences prefs = _context.getSharedPreferences(
				"pah-android", Context.MODE_PRIVATE);
		// Written by GameScene.checkShiphit just before it leaves play on the final life.
		int lastScore = prefs.getInt("last_score", 0);
		String scoreStr = _context.getString(R.string.score, lastScore);
		CCLabel lastScoreLabel = FontUtil.makeLabel(scoreStr, 60, ccColor3B.ccYELLOW);
		lastScoreLabel.setPosition(screenSize.width / 2, screenSize.height / 2);
		MultipleScreenUtil.scaleNode(lastScoreLabel);
		addChild(lastScoreLabel, 11);
		
		// The item calls closeClick by name, so that method must keep its name and single Object
		// parameter.
		CCMenuItemLabel item = CCMenuItemLabel.item(
				FontUtil.makeLabel(_context.getString(R.string.game_over_continue), 60, ccColor3B.ccWHITE), this,
				"closeClick");
		MultipleScreenUtil.scaleNode(item);
		CCMenu menu = CCMenu.menu(item);	
		menu.setPosition(screenSize.width / 2, screenSize.height * .1f);
		
		addChild(menu, 10);
		
		MainActivity.mainActivity.showAd();
	}
	

	public static CCScene scene(Context context) {
		CCScene scene = CCScene.node();
		CCLayer gameover = new GameOverScene(context);
		scene.addChild(gameover);
		
		return scene;
		
	}
	
	@Override
	public void onEnter() {
		super.onEnter();
		StarsBackgroundHelper.addStarsBackgroundToParent(this);
		Analytics.logEvent("Game Over Scene");
	}
	
	@Override
	public void onExit() {
		super.onExit();
		// Pairs with showAd in the constructor, so the ad is hidden when this scene is replaced.
		MainActivity.mainActivity.hideAd();
	}
	
	public void closeClick(Object sender) {
		CCScene nextScene = MainMenuScene.scene(_context);
		CCDirector.sharedDirector().replaceScene(nextScene);
	}

}
