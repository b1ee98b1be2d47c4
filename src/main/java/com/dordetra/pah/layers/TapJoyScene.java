/*
 * Shows the screen where a player unlocks the game with offer-wall credits or a Boku purchase.
 * Entering the layer asks the Tapjoy client for the point total through _notifier. On success the
 * notifier stores a games-left count and may unlock the game; on failure it schedules
 * retryTapjoyGetTappoints. The constructor and the callbacks only write message strings, and
 * update, run every frame, copies those strings into the two tagged labels and fills in the Boku
 * price once BokuManager has one. The buttons return to the main menu, open the Tapjoy offers or
 * start the Boku payment activity.
 */
package com.dordetra.pah.layers;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.boku.mobile.api.IntentProvider;
import com.dordetra.pah.MainActivity;
import com.dordetra.pah.R;
import com.dordetra.pah.utils.Analytics;
import com.dordetra.pah.utils.BokuManager;
import com.dordetra.pah.utils.FontUtil;
import com.dordetra.pah.utils.MultipleScreenUtil;
import com.dordetra.pah.utils.SpriteUtils;
import com.tapjoy.TapjoyConnect;
import com.tapjoy.TapjoyNotifier;

import java.util.HashMap;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class TapJoyScene extends CCLayer {
	
	/**
	 * Tag of the credits label, which update looks up by this tag. It must differ from
	 * BOKU_PRICE_LABEL and from the star layer tags.
	 */
	private static int CREDITS_LEFT_LABEL = 0;
	
	/**
	 * With a 10-second interval and 3 retries, a failed fetch is tried again for about 30 seconds
	 * before giving up.
	 */
	private static int TAPJOY_RETRIES = 3;
	private static int RETRY_INTERVAL_SECONDS = 10;
	
	/**
	 * The success callback unlocks the game when the point total reaches this value.
	 */
	public static int TAPJOY_POINTS_FOR_UNLOCK = 50;
	public static int TAPJOY_SCENE = 10003;
	private static int BOKU_PRICE_LABEL = 50;
	private int _retryCount = 0;
	private Context _context = null;
	/**
	 * Set once the Boku price has been formatted, so update builds the price string only one time.
	 */
	private Boolean hasPrice = false;
	private String bokuMessageString = null;
	private String creditsMessageString = null;
	
	public static CCScene scene(Context c) {
		CCScene scene = CCScene.node();
		CCLayer tapJoy = new TapJoyScene(c);
		// The layer is tagged TAPJOY_SCENE inside the scene so it can be looked up by that tag.
		scene.addChild(tapJoy, 0, TAPJOY_SCENE);
		return scene;
	}
	
	public void update(float delta) {
		// BokuManager.bokuPrice stays null until a price is known. Until then the label keeps the
		// checking message set in the constructor.
		if (hasPrice == false && BokuManager.bokuPrice != null) {
			hasPrice = true;
			this.bokuMessageString = _context.getString(R.string.boku_price, BokuManager.bokuPrice.getDisplay());
		}
		// The constructor adds both labels with these tags before scheduleUpdate, so these lookups
		// find them on every frame.
		CCLabel bokuMessage = (CCLabel)getChildByTag(BOKU_PRICE_LABEL);
		bokuMessage.setString(bokuMessageString);
		CCLabel creditsMessage = (CCLabel)getChildByTag(CREDITS_LEFT_LABEL);
		creditsMessage.setString(creditsMessageString);
	}
	
	public void fetchTapJoy() {
		// Resets the label text and the retry budget before each new request. The answer arrives
		// later through _notifier.
		creditsMessageString = _context.getString(R.string.checking_for_credits);
        _retryCount = 0;
        // _notifier is a field initializer, so it runs before the constructor body and is set by
        // the time onEnter calls this method.
        TapjoyConnect.getTapjoyConnectInstance().getTapPoints(_notifier);
	}
	
	public TapJoyScene(Context c) {
		// The stars are added first, so labels and menus added later at the same z-order draw over
		// them.
		StarsBackgroundHelper.addStarsBackgroundToParent(this);
		CGSize screenSize = CCDirector.sharedDirector().winSizeRef();
		_context = c;
		
		CCMenuItemSprite item = SpriteUtils.makeSpriteMenuItem("trial-btn-x.png", "trial-btn-x-down.png", this, "closeClick");
		MultipleScreenUtil.scaleNodeWithFactor(item, 1.5f);
		CCMenu menu = CCMenu.menu(item);
		menu.setPosition(screenSize.width * 0.9f , screenSize.height * 0.9f);
		addChild(menu,10);
		
		CCLabel labelUnlockingPah = FontUtil.makeLabel(_context.getString(R.string.unlocking_pah), 48, ccColor3B.ccRED);
		labelUnlockingPah.setPosition(screenSize.width / 2, screenSize.height * 0.9f);
		MultipleScreenUtil.scaleNode(labelUnlockingPah);
		addChild(labelUnlockingPah);
		
		CCLabel firstLine = FontUtil.makeLabel(_context.getString(R.string.credits_game_ratio, MainMenuScene.GAME_COST), 35, ccColor3B.ccWHITE);
		firstLine.setPosition(screenSize.width / 2, screenSize.height * 0.8f);
		MultipleScreenUtil.scaleNode(firstLine);
		addChild(firstLine);
		
		CCLabel secondLineWhite = FontUtil.makeLabel(_context.getString(R.string.xxx_credits, TAPJOY_POINTS_FOR_UNLOCK), 35, ccColor3B.ccWHITE);
		// The white label is anchored at its right edge just left of centre, and the yellow one at
		// its left edge just right of centre. The two therefore read as one line with a small gap.
		secondLineWhite.setPosition(0.975f*screenSize.width / 2, screenSize.height * 0.72f);
		secondLineWhite.setAnchorPoint(1,0.5f);
		MultipleScreenUtil.scaleNode(secondLineWhite);
		addChild(secondLineWhite);
		
		CCLabel secondLineYellow = FontUtil.makeLabel(
				_context.getString(R.string.unlock_forever), 
				35, 
				ccColor3B.ccYELLOW);
		secondLineYellow.setAnchorPoint(0,0.5f);
		MultipleScreenUtil.scaleNode(secondLineYellow);
		secondLineYellow.setPosition(
				1.025f * screenSize.width / 2, 
				screenSize.height * 0.72f);
		addChild(secondLineYellow);
		
		CCLabel howDo = FontUtil.makeLabel(_context.getString(R.string.how_do_i_get_credits), 35, ccColor3B.ccWHITE);
		howDo.setPosition(screenSize.width / 2, screenSize.height * 0.57f);
		MultipleScreenUtil.scaleNode(howDo);
		addChild(howDo);
		
		CCLabel byDownloading = FontUtil.makeLabel(_context.getString(R.string.by_downloading), 35, ccColor3B.ccWHITE);
		byDownloading.setPosition(screenSize.width / 2, screenSize.height * 0.5f);
		MultipleScreenUtil.scaleNode(byDownloading);
		addChild(byDownloading);
		
		CCLabel someOf = FontUtil.makeLabel(_context.getString(R.string.some_of_them_are_free), 35, ccColor3B.ccWHITE);
		someOf.setPosition(screenSize.width / 2, screenSize.height * 0.43f);
		MultipleScreenUtil.scaleNode(someOf);
		addChild(someOf);
		
		// Initial text for the credits label. update reapplies this string every frame until a
		// callback replaces it.
		creditsMessageString = _context.getString(R.string.checking_for_credits);
		CCLabel creditsLeft = FontUtil.makeLabel(creditsMessageString, 35, ccColor3B.ccRED);
		creditsLeft.setAnchorPoint(1,0.5f);
		creditsLeft.setPosition(0.975f*screenSize.width / 2, screenSize.height * 0.25f);
		MultipleScreenUtil.scaleNode(creditsLeft);
		// The label uses z-order 10 and tag CREDITS_LEFT_LABEL; update depends on the tag.
		addChild(creditsLeft, 10, CREDITS_LEFT_LABEL);
		
		CCMenuItemSprite bokuButton = SpriteUtils.makeSpriteMenuItem("trial-btn-boku.png", "trial-btn-boku-down.png", this, "bokuClick");
		MultipleScreenUtil.scaleNode(bokuButton);
		bokuButton.setPosition(screenSize.width / 2, screenSize.height * 0.1f);
		CCMenuItemSprite getCreditsButton = SpriteUtils.makeSpriteMenuItem("trial-btn-getmore.png", this, "getCreditsClick");
		MultipleScreenUtil.scaleNodeWithFactor(getCreditsButton, 1.5f);
		// Anchored at its left edge, the button sits just right of the credits label, which is
		// right-anchored at the same height.
		getCreditsButton.setPosition(1.025f*screenSize.width / 2, screenSize.height * 0.25f);
		getCreditsButton.setAnchorPoint(0,0.5f);
		CCMenu getCredits = CCMenu.menu(getCreditsButton,bokuButton);
		// The menu sits at the origin, so its items' positions are in layer coordinates.
		getCredits.setPosition(0,0);
		addChild(getCredits);
		
		bokuMessageString = _context.getString(R.string.boku_checking);
		CCLabel bokuMessage = FontUtil.makeLabel(bokuMessageString, 35, ccColor3B.ccWHITE);
		MultipleScreenUtil.scaleNode(bokuMessage);
		bokuMessage.setPosition(screenSize.width / 2, screenSize.height * 0.1f);
		addChild(bokuMessage, 0, BOKU_PRICE_LABEL);
		
		// Starts the per-frame calls to update, which keep the labels in step with the message
		// strings.
		scheduleUpdate();
	}
	
	@Override
	public void onEnter() {
		super.onEnter();
		// Each time the layer is entered, it asks for the point total again.
		fetchTapJoy();
	}
	
	public void closeClick(Object sender) {
		CCScene scene = MainMenuScene.scene(_context);
		CCDirector.sharedDirector().replaceScene(scene);
	}
	
	public void getCreditsClick(Object sender) {
		Analytics.logEvent("Tapjoy Press Get More Credits");
		TapjoyConnect.getTapjoyConnectInstance().showOffers();
	}
	
	public void bokuClick(Object sender) {
		// Does nothing until a price is known, because the intent needs the price's currency and
		// amount.
		if (BokuManager.bokuPrice != null) {
			HashMap<String, String> flurryParams = new HashMap<String, String>();
			flurryParams.put("currency", BokuManager.bokuPrice.getCurrency());
			flurryParams.put("price", BokuManager.bokuPrice.getPrice());
			Analytics.logEvent("Boku Press Purchase", flurryParams);

			Intent i = IntentProvider.newIntent(MainActivity.mainActivity.getApplicationContext());
			i.putExtra("com.boku.mobile.android.merchant-id", "YOUR_MERCHANT_ID");
			i.putExtra("com.boku.mobile.android.api-key", "YOUR_API_KEY");
			i.putExtra("com.boku.mobile.android.service-id", "YOUR_SERVICE_ID");
			
			i.putExtra("com.boku.mobile.android.currency", BokuManager.bokuPrice.getCurrency());
			i.putExtra("com.boku.mobile.android.product-description", "Pah! Unlimited");
			i.putExtra("com.boku.mobile.android.sub-merchant-name", "Pah");
			i.putExtra("com.boku.mobile.android.price-inc-salestax", BokuManager.bokuPrice.getPrice());
			i.putExtra("com.boku.mobile.android.sub-merchant-name", "Pah");
			
			if (MainActivity.BOKU_DEBUG) {
				i.putExtra("com.boku.mobile.android.debug-logs", true);
				i.putExtra("com.boku.mobile.android.offline-demo-mode", true);
			}
			
			// The payment result goes back to MainActivity under BOKU_ACTIVITY_REQUEST_CODE, not
			// to this layer.
			MainActivity.mainActivity.startActivityForResult(i, MainActivity.BOKU_ACTIVITY_REQUEST_CODE);
		}
	}
	
	public void retryTapjoyGetTappoints(float delta) {
		// _retryCount counts retries since the last fetchTapJoy. After TAPJOY_RETRIES calls, the
		// schedule is removed.
		if (_retryCount < TAPJOY_RETRIES) {
			TapjoyConnect.getTapjoyConnectInstance().getTapPoints(_notifier);
			_retryCount++;
		}
		else {
			unschedule("retryTapjoyGetTappoints");
		}
	}
	
	private TapjoyNotifier _notifier = new TapjoyNotifier() {
		
        @Override
        public void getUpdatePoints(String currencyName, int pointTotal) {
        	// A success stops any pending retries.
        	unschedule("retryTapjoyGetTappoints");
        	creditsMessageString = _context.getString(R.string.u_have, pointTotal);
        	SharedPreferences prefs = _context.getSharedPreferences("pah-android", Context.MODE_PRIVATE);
        	// Integer division drops any remainder. With a cost of 5, 12 points give 2 games.
        	int gamesLeft = pointTotal / MainMenuScene.GAME_COST;
        	prefs.edit().putInt("games_left", gamesLeft).commit();
        	
        	// game_locked defaults to true when unset, so a first-time player with enough points
        	// is unlocked here.
        	boolean gameLocked = prefs.getBoolean("game_locked", true);
        	if (gameLocked) {
        		if (pointTotal >= TAPJOY_POINTS_FOR_UNLOCK) {
        			// unlockGame acts only while its own thanks_dude flag is true, so the thanks
        			// screen appears only once.
        			ThanksDudeScene.unlockGame();
        		}
        	}
        }
        
        @Override
        public void getUpdatePointsFailed(String error) {
        	// Calls retryTapjoyGetTappoints every RETRY_INTERVAL_SECONDS until it unschedules
        	// itself or a success arrives.
        	schedule("retryTapjoyGetTappoints", RETRY_INTERVAL_SECONDS);
        }
    };
}
