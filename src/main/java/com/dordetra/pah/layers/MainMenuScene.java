/*
 * Builds and runs the game's main menu layer. It shows a splash image, a logo, a prompt label, an
 * animated ship, a row of four sprite buttons and score labels, plus a credit label and unlock
 * button when the pay-per-game mode is on. The static scene() constructs the layer, calls
 * initialize(), and attaches a SoundLayer whose positionChange and fire callbacks move the ship
 * and count shots. Enough shots call startGame(), which charges points through Tapjoy and replaces
 * the scene with GameScene. Callbacks write label text into string fields and update() copies it
 * to the labels each frame, while static flags carry splash and shot-count state across menu
 * instances.
 */
package com.dordetra.pah.layers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import com.dordetra.pah.MainActivity;
import com.dordetra.pah.R;
import com.dordetra.pah.controller.ISoundLayerDelegate;
import com.dordetra.pah.controller.SoundLayer;
import com.dordetra.pah.model.ShipEntity;
import com.dordetra.pah.utils.Analytics;
import com.dordetra.pah.utils.FontUtil;
import com.dordetra.pah.utils.MultipleScreenUtil;
import com.dordetra.pah.utils.SpriteUtils;
import com.openfeint.api.OpenFeint;
import com.openfeint.api.ui.Dashboard;
import com.tapjoy.TapjoyConnect;
import com.tapjoy.TapjoyNotifier;
import com.tapjoy.TapjoySpendPointsNotifier;

import java.io.IOException;
import java.util.Calendar;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class MainMenuScene extends CCLayer implements ISoundLayerDelegate{
	
	/**
	 * Child tags used with getChildByTag to find the nodes that initialize() adds; each value must
	 * stay distinct within this layer.
	 */
	public static int MENU_SCENE_LOGO_TAG = 444;
	public static int MENU_SCENE_PAH_LABEL = 555;
	public static int MENU_TOP_SCORE_LABEL = 666;
	public static int MENU_LAST_SCORE_LABEL = 777;
	public static int MENU_SCENE_SPLASH_TAG = 888;
	public static int MENU_SCENE_GAMES_LEFT_LABEL = 999;
	/**
	 * Static and mutable: startGame's caller in fire() lowers it to 1, so every later menu
	 * instance in the process needs a single shot instead of three.
	 */
	private static int NUM_SHOTS_TO_START = 3;
	public static int MAIN_MENU_TAG = 10001;
	/**
	 * Points charged per game through Tapjoy, and also the divisor that turns a point total into a
	 * games-left count in refreshCredits.
	 */
	public static int GAME_COST = 5;
	
	/**
	 * Both flags are static, so they survive scene replacement: _splashScreen is cleared by the
	 * first fire(), _realsplashScreen by endSplashScreen once the splash image is gone.
	 */
	private static boolean _splashScreen = true;
	private static boolean _realsplashScreen = true;
	
	private static final String APP_PNAME = "com.dordetra.pah";

	
	// reference to the sound layer
	private SoundLayer _soundLayer;
	
	/**
	 * Set only by initialize() and cleared by releaseScene(); every string lookup, preference read
	 * and dialog in this class goes through it.
	 */
	private Context _context = null;
	
	private boolean _firstPahMessage = true;
	private boolean _showScores = false;
	
	/**
	 * Counts shots fired after the splash prompt; it lives on the instance, so a new menu starts
	 * counting from zero again.
	 */
	private int _numOfShots = 0;
	private float _menuTime = 0;
	/**
	 * Written by fire, positionChange and the Tapjoy callbacks, then copied into the labels by
	 * update() on the next frame.
	 */
	private String pahLabelString = null;
	private String gamesLeftLabelString = null;
	/**
	 * Becomes false when the credit check finds no games left; fire and positionChange then ignore
	 * all input for this instance.
	 */
	private boolean _canPlay = true;
	
	
	/**
	 * The main constructor, all initialization is done in the
	 * initialize() method, which MUST be called after construct.
	 */
	protected MainMenuScene()
	{
		// enable touch events
		setIsTouchEnabled( true );
	}

	
	/**
	 * The main scene creation method, takes a context and returns
	 * the scene object.
	 * 
	 * @param context
	 * @return
	 */
	public static CCScene scene(Context context)
	{
		// new scene
    	CCScene scene = CCScene.node();
    	
    	// new layer
    	MainMenuScene menu = new MainMenuScene();
    	
    	// initialize it from the main scene method
    	menu.initialize(context);
    	
    	// add to scene (z-order 0)
    	scene.addChild(menu, 0, MAIN_MENU_TAG);
		
		// add the sound layer as the top-most layer
    	try 
		{
    		// initialize the sound layer
    		SoundLayer soundLayer = new SoundLayer(context);
    		
    		// place the bar along the left edge of the screen
        	CGSize screenSize = CCDirector.sharedDirector().winSizeRef();
        	// The control bar runs vertically at x=20 from y=60 to 30 below the top, for example
        	// to y=450 on a 480-high screen.
        	soundLayer.setPoints(CGPoint.make(20, 60), CGPoint.make(20, screenSize.height-30));
        	
    		// and add the layer as delegate
    		menu.setSoundLayer(soundLayer);
        	
        	// add to scene
    		scene.addChild(soundLayer, 1);
		} 
		catch (IOException e) 
		{
			// If the sound layer cannot be built, the scene is still returned, but without a sound
			// layer and with _soundLayer left null.
			e.printStackTrace();
		}

		// return scene
		return scene;
	}
	
	
	public Context getContext()
	{
		return _context;
	}

	
	/**
	 * The menu initialization method - called by the static scene() after the construction,
	 * and before the scene returns. Adds menu items.
	 * 
	 * @param context
	 */
	@SuppressWarnings("deprecation")
	public void initialize(Context context)
	{
		// Stored first because the label, preference and dialog code below all reads _context.
		_context = context;
		
		//if this is a time bomb version, check if version has expired
		if (MainActivity.TIME_BOMB)
		{
			Calendar cal = Calendar.getInstance();
			cal.set(2011, 8, 12);
			// Compares a fixed calendar date with the current time; once that date has passed, a
			// non-cancelable dialog appears whose only button ends the process.
			if (cal.getTimeInMillis() < System.currentTimeMillis())
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle("Version Expired");
				builder.setMessage("This version expired, please get a new one from the android market");
				builder.setCancelable(false);
				builder.setPositiveButton("Dismiss", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						System.exit(0);
					}				
				});
				builder.show();
			}
		}
    	
    	// get size of the screen
    	CGSize screenSize = CCDirector.sharedDirector().winSizeRef();
    	
    	// Only the first menu of the process shows the splash, because endSplashScreen clears this
    	// static flag.
    	if (_realsplashScreen)
    	{
    		CCSprite splash = CCSprite.sprite("splash.jpg");
	    	splash.setAnchorPoint(0.5f, 0.5f);
	        splash.setPosition(screenSize.width/2, screenSize.height/2);
	        MultipleScreenUtil.scaleNode(splash);
	        // Picks the larger of the two ratios so the image covers the whole screen. For
	        // example, an 800x480 screen and a 480x320 image give max(1.667, 1.5) = 1.667, and the
	        // surplus height is cropped.
	        float scale = Math.max(screenSize.width/splash.getContentSizeRef().width, screenSize.height/splash.getContentSizeRef().height);
	        splash.setScale(scale);
	        // A z-order of 99 keeps the splash above every other child until it is removed.
	        addChild(splash, 99, MENU_SCENE_SPLASH_TAG);
    	}
    	
    	
    	// create the logo
        CCSprite logo = CCSprite.sprite( "ahhhpah-hd.png" );
        // Bottom-center anchor, so the logo sits on top of the line at 60% of the screen height
        // and never overlaps the prompt label at 50%.
        logo.setAnchorPoint(0.5f, 0.0f);
        logo.setPosition( screenSize.width/2, screenSize.height*0.6f );
        MultipleScreenUtil.scaleNode(logo);
        addChild(logo, 10, MENU_SCENE_LOGO_TAG);
		
        // create the pah! label
        pahLabelString = _context.getString(R.string.shout_pah);
        CCLabel labelShout = FontUtil.makeLabel(pahLabelString, 48, ccColor3B.ccWHITE);
        labelShout.setPosition( screenSize.width/2, screenSize.height*0.5f );
        MultipleScreenUtil.scaleNode(labelShout);
        addChild(labelShout, 10, MENU_SCENE_PAH_LABEL);
        
        // create ship and animate it
        ShipEntity.loadShipAnimation();
        ShipEntity ship = ShipEntity.ship();
        ship.setPosition(screenSize.width / 2, screenSize.height * 0.22f);
        // Tagged with GameScene's ship tag so that positionChange and the credit callbacks can
        // find it with getChildByTag.
        addChild(ship, 20, GameScene.GAME_SCENE_NODE_TAG_SHIP);		
        
        
        CCSprite menuBackground = CCSprite.sprite("menu-bg-hd.png");
        // Anchored at its bottom-right corner and pinned to the screen's bottom-right, behind the
        // button row.
        menuBackground.setAnchorPoint(1, 0);
        menuBackground.setPosition(screenSize.width, 0);
        addChild(menuBackground);
        
        // create the menu items using labels and callback method names
        CCMenuItemSprite itemSupport = SpriteUtils.makeSpriteMenuItem("menu-feedback-hd.png", this, "labelSupportClick");
		itemSupport.setAnchorPoint(1.0f, 0);
		MultipleScreenUtil.scaleNode(itemSupport);
		
		CCMenuItemSprite itemCredits = SpriteUtils.makeSpriteMenuItem("menu-credits-hd.png", this, "labelCreditsClick");
		itemCredits.setAnchorPoint(1.0f, 0);
		MultipleScreenUtil.scaleNode(itemCredits);
		
		CCMenuItemSprite openfeintItem = SpriteUtils.makeSpriteMenuItem("menu-openfeint-hd.png", this, "labelLeaderboardClick");
		openfeintItem.setAnchorPoint(1.0f, 0);
		MultipleScreenUtil.scaleNode(openfeintItem);
		
		CCMenuItemSprite rateItem = SpriteUtils.makeSpriteMenuItem("menu-rate-hd.png", this, "labelRateClick");
		rateItem.setAnchorPoint(1.0f, 0);
		MultipleScreenUtil.scaleNode(rateItem);
		
        // create the menu using menu items
        CCMenu menu = CCMenu.menu(itemSupport, itemCredits, openfeintItem, rateItem);
        
        menu.setPosition(0.0f, 0.0f);

        //calculate the screen space needed for the buttons
        float left = screenSize.width * 0.05f;
        // Leaves a 5% margin on each side and shares the remaining width equally among the three
        // gaps, rounded down. For example, width 800, margins 40 each and buttons totalling 400
        // give floor(320 / 3) = 106.
        float right = left;
        float width = 0;
        for (CCNode node : menu.getChildren())
        {
        	width += MultipleScreenUtil.scaleFactors(node.getContentSizeRef().width); 
        }
        
        //calculate the spaces between the buttons
        float spaceInBetween = (float)Math.floor((screenSize.width - width - left - right)/(menu.getChildren().size() - 1));


        for (CCNode node : menu.getChildren())
        {
        	// With a right anchor, the first node iterated gets its right edge at width minus
        	// margin, and each later one is pushed left by the previous width plus the gap, so the
        	// row fills from right to left.
        	node.setPosition(screenSize.width - left, 0);
        	left += MultipleScreenUtil.scaleFactors(node.getContentSizeRef().width) + spaceInBetween;
        }
        
        addChild(menu);
        
		// The "pah-android" preference file is shared by every method here, with the keys
		// high_score, last_score, game_locked, games_left and spend_update.
		SharedPreferences prefs = _context.getSharedPreferences("pah-android", Context.MODE_PRIVATE);
    	int highScore = prefs.getInt("high_score", 0);
    	String highScoreString = _context.getString(R.string.top_score, highScore);
    	CCLabel highScoreLabel = FontUtil.makeLabel(highScoreString, 48, ccColor3B.ccYELLOW);
    	highScoreLabel.setAnchorPoint(1, 1);
        highScoreLabel.setPosition( screenSize.width, screenSize.height );
        MultipleScreenUtil.scaleNode(highScoreLabel);
        addChild( highScoreLabel, 1, MENU_TOP_SCORE_LABEL);
        
        int lastScore = prefs.getInt("last_score", 0);
        String lastScoreString = _context.getString(R.string.score, lastScore);
        CCLabel lastScoreLabel = FontUtil.makeLabel(lastScoreString, 48, ccColor3B.ccYELLOW);
        lastScoreLabel.setAnchorPoint(1, 1);
        // Placed right below the top-score label by moving down by that label's content height;
        // both labels are anchored at their top-right corners.
        lastScoreLabel.setPosition( screenSize.width, screenSize.height - highScoreLabel.getContentSizeRef().height);
        MultipleScreenUtil.scaleNode(lastScoreLabel);
        addChild( lastScoreLabel, 1, MENU_LAST_SCORE_LABEL);
        
        if (_showScores)
        {
        	getChildByTag(MENU_LAST_SCORE_LABEL).setVisible(false);
        	getChildByTag(MENU_TOP_SCORE_LABEL).setVisible(false);
        }
        
        // Defaults to locked, so a fresh install starts in pay-per-game mode whenever Tapjoy
        // integration is on.
        boolean gameLocked = prefs.getBoolean("game_locked", true);
        if (MainActivity.TAP_JOY_INTEGRATION && gameLocked)
        {
        	// Placeholder text until refreshCredits' callback replaces the field; update() copies
        	// it into this label.
        	gamesLeftLabelString = _context.getString(R.string.checking_for_credits);
        	CCLabel labelGamesLeft = FontUtil.makeLabel(gamesLeftLabelString, 27);
        	labelGamesLeft.setPosition(screenSize.width / 2, screenSize.height * 0.4f);
        	MultipleScreenUtil.scaleNode(labelGamesLeft);
        	addChild(labelGamesLeft, 10, MENU_SCENE_GAMES_LEFT_LABEL);
        	
        	// Uses separate normal and pressed images, and routes taps to unlockClick.
        	CCMenuItemSprite unlockForFree = SpriteUtils.makeSpriteMenuItem("trial-btn-unlock.png", "trial-btn-unlock-down.png", this, "unlockClick");
        	
        	rateItem.setAnchorPoint(1.0f, 0);
        	MultipleScreenUtil.scaleNodeWithFactor(unlockForFree, 1.5f);
        	CCMenu unlockMenu = CCMenu.menu(unlockForFree);
        	unlockMenu.setPosition(screenSize.width / 2, screenSize.height * 0.33f);
        	addChild(unlockMenu);
        }
    	
        if (_realsplashScreen)
        {
        	// The schedule repeats every 2 seconds, so endSplashScreen unschedules itself to act
        	// only once.
        	schedule("endSplashScreen", 2f);
        }
	}
	
	
	public void setSoundLayer(SoundLayer soundLayer)
	{
		_soundLayer = soundLayer;
	}
	
	
	public void update(float deltaTime)
	{
		// The credits label exists only in locked Tapjoy mode, hence the null check; the pah label
		// is always added by initialize().
		CCLabel gamesLeftLabel = (CCLabel) getChildByTag(MENU_SCENE_GAMES_LEFT_LABEL);
		if (gamesLeftLabel != null)
		{
			gamesLeftLabel.setString(gamesLeftLabelString);
		}
		
		CCLabel label = (CCLabel) getChildByTag(MENU_SCENE_PAH_LABEL);
		label.setString(pahLabelString);
		// Shrinks the label to 90% of the screen width when it overflows. For example, a 1000-wide
		// label on an 800-wide screen gets the factor 720 / 1000 = 0.72.
		if (label.getContentSize().width > CCDirector.sharedDirector().winSizeRef().width)
		{
			float factor = CCDirector.sharedDirector().winSizeRef().width*0.9f / label.getContentSize().width ;
			MultipleScreenUtil.scaleNodeWithFactor(label, factor);
		}
		else
		{
			MultipleScreenUtil.scaleNode(label);
		}
		
		// This code pops the notification only when user sees menu screen
		if (MainActivity.OPENFEINT_INTEGRATION && !_realsplashScreen && 
				MainActivity.OpenFeintStatus == MainActivity.OFStatus.ShouldShowNotificationToUser)
		{
			// The status is reset before the dialog is posted, so later frames do not queue a
			// second dialog.
			MainActivity.OpenFeintStatus = MainActivity.OFStatus.NoNeedToDoAnything;
			// update runs on the render loop, while Android dialogs must be built on the UI
			// thread, so the dialog is posted to the activity.
			MainActivity.mainActivity.runOnUiThread(new Runnable() {
				public void run() {
					AlertDialog.Builder builder = new AlertDialog.Builder(_context);
					builder.setTitle(_context.getString(R.string.openfeint_approve_subject));
					builder.setMessage(_context.getString(R.string.openfeint_approve_message));
					builder.setCancelable(true);
					builder.setPositiveButton(_context.getString(R.string.openfeint_approve_accept),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									OpenFeint.userApprovedFeint();
									Analytics.logEvent("OpenFeint Popup Approved");
								}
							});
					builder.setNegativeButton(_context.getString(R.string.openfeint_approve_dismiss), 
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.cancel();
									OpenFeint.userDeclinedFeint();
									Analytics.logEvent("OpenFeint Popup Declined");
								}
							});
					builder.show();
				}
			});
		}
		
		_menuTime += deltaTime;
		// In debug builds the menu starts a game by itself once more than 3 seconds of frame time
		// have built up.
		if (MainActivity.DEBUG && _menuTime > 3)
		{
			startGame();
		}
	}
	
	
	@Override
	public void onEnter()
	{
		// Runs after the parent's onEnter and before the update schedule, the sound delegate and
		// the music start.
		super.onEnter();
		
		//add background to scene
		StarsBackgroundHelper.addStarsBackgroundToParent(this);
		
		// start the update timer
		scheduleUpdate();
		
		// set the delegate on entering the scene in case a 
		// previous scene overrode the setting
		_soundLayer.setDelegate(this);
		
		// start bg music
		SoundEngine.sharedEngine().playSound(_context, R.raw.bg_music, true);
		
		//If Tapjoy is enabled, this checks for credits
		if (MainActivity.TAP_JOY_INTEGRATION)
		{
			// Starts the asynchronous point check; its result reaches the labels through update().
			refreshCredits();
		}
		
		SharedPreferences prefs = _context.getSharedPreferences("pah-android", Context.MODE_PRIVATE);
		
		// Only true after this instance has started a game, so the score labels are refreshed when
		// returning to this same layer. A stored score of 0 leaves its label unchanged.
		if (_showScores)
		{
			int highScore = prefs.getInt("high_score", 0);
			if (highScore != 0)
			{
				CCLabel label = (CCLabel) getChildByTag(MENU_TOP_SCORE_LABEL);
				label.setString(_context.getString(R.string.top_score) + highScore);
				label.setVisible(true);
			}
			int lastScore = prefs.getInt("last_score", 0);
			if (lastScore != 0)
			{
				CCLabel label = (CCLabel) getChildByTag(MENU_LAST_SCORE_LABEL);
				label.setString(_context.getString(R.string.score) + lastScore);
				label.setVisible(true);
			}
		}
	}
	
	
	@Override
	public void onExit()
	{
		super.onExit();
		// The null check covers a scene built without a sound layer; clearing the delegate stops
		// callbacks to a layer that is off screen.
		if (_soundLayer != null)
		{
			_soundLayer.setDelegate(null);
		}
	}
	
	
    /**
     * This is the handler for position change callbacks from the SoundLayer.
     * 
     * Moves the ship towards the new position and, the first time the
     * position passes the threshold, updates the pah! label text.
     */
    public void positionChange(float newPosition, float delta)
    {
    	// Ignored during the splash prompt and after a credit lockout.
    	if (!_splashScreen && _canPlay)
    	{
    		ShipEntity ship = (ShipEntity) getChildByTag (GameScene.GAME_SCENE_NODE_TAG_SHIP);
    		
    		float targetY = newPosition;
    		CGPoint currentPosition = ship.getPositionRef();
    		float curY = currentPosition.y;
    		float speed = 1000.0f;
    		// Moves the ship a time-scaled fraction of the gap to the target. For example, curY
    		// 100, target 300, delta 0.016 and height 480 give 100 + 1000 × 0.016 × 200 / 480 ≈
    		// 106.7.
    		float newY = curY + speed * delta * (targetY - curY) / CCDirector.sharedDirector().winSizeRef().height;
    		ship.setPosition(currentPosition.x, newY);
    		
    		// Runs once per instance: the first time the position goes above 200, the prompt
    		// becomes the three-shots countdown on the first menu, or the shout prompt once
    		// NUM_SHOTS_TO_START has dropped to 1.
    		if(newPosition > 200 && _firstPahMessage)
    		{
    			if (NUM_SHOTS_TO_START == 3)
    			{
    				pahLabelString = _context.getString(R.string.x_more_to_go, 3);
    			}
    			else
    			{
    				pahLabelString = _context.getString(R.string.shout_pah);
    			}
    			
    			_firstPahMessage = false;
    		}
    	}
    }
    
    
    private void refreshCredits()
    {
    	//grab a reference to the shared preferences
    	SharedPreferences prefs = _context.getSharedPreferences("pah-android", Context.MODE_PRIVATE);
    	// Without a stored flag the game counts as locked; a stored false skips the network query
    	// and unlocks straight away.
    	boolean gameLocked = prefs.getBoolean("game_locked", true);
    	gamesLeftLabelString = _context.getString(R.string.checking_for_credits);
    	
    	if (MainActivity.TAP_JOY_INTEGRATION && gameLocked)
    	{
    		// The result arrives in a callback, which only updates fields and the ship; the labels
    		// change on the next update().
    		TapjoyConnect.getTapjoyConnectInstance().getTapPoints(new TapjoyNotifier(){
				public void getUpdatePoints(String currencyName, int pointTotal)
				{
					// Enough points unlock the game outright; otherwise the total is turned into a
					// count of paid games.
					if (pointTotal >= TapJoyScene.TAPJOY_POINTS_FOR_UNLOCK)
					{
						ThanksDudeScene.unlockGame();
					}
					else
					{	
						SharedPreferences prefs = _context.getSharedPreferences("pah-android", Context.MODE_PRIVATE);
						// Integer division rounds down. For example, 12 points / 5 = 2 games; 4
						// points gives 0, which locks play.
						int gamesLeft = pointTotal / GAME_COST;
						if (gamesLeft > 0)
						{
							gamesLeftLabelString = _context.getString(R.string.x_more_games, gamesLeft);
							// The count is cached so that a later failed query, or startGame, can
							// work from the last known value.
							prefs.edit().putInt("games_left", gamesLeft).commit();
						}
						else
						{
							// With no games left, the ship is centered, the prompt is blanked and
							// input is locked for this instance.
							ShipEntity ship = (ShipEntity) getChildByTag(GameScene.GAME_SCENE_NODE_TAG_SHIP);
							CGSize screenSize = CCDirector.sharedDirector().winSizeRef();
							ship.setPosition(ship.getPositionRef().x, screenSize.height/2);
							gamesLeftLabelString = _context.getString(R.string.wanna_shout_Some_more);
							
							//lockout the running game
							_canPlay = false;
							pahLabelString = " ";
						}
					}
				}

				public void getUpdatePointsFailed(String error)
				{
					//if it failed then just default to what was cached
    				int gamesLeft = _context.getSharedPreferences("pah-android", Context.MODE_PRIVATE).getInt("games_left", 3);
    				if (gamesLeft > 0)
    				{
    					gamesLeftLabelString = _context.getString(R.string.x_more_games, gamesLeft);
    				}
    				else
    				{
    					ShipEntity ship = (ShipEntity) getChildByTag(GameScene.GAME_SCENE_NODE_TAG_SHIP);
    					CGSize screenSize = CCDirector.sharedDirector().winSizeRef();
    					ship.setPosition(ship.getPositionRef().x, screenSize.height/2);
    					gamesLeftLabelString = _context.getString(R.string.wanna_shout_Some_more);
    					
    					//lockout the running game
    					_canPlay = false;
    					pahLabelString = " ";
    				}
				}
    	    });
    	}
    	else if (!gameLocked)
    	{
    		ThanksDudeScene.unlockGame();
    	}
    }
    
    
    /**
     * This is the handler for fire messages from the SoundLayer; it counts
     * the shots and starts the game once enough have been fired.
     */
    public void fire()
    {    	
    	// Every shot is ignored after a lockout. The first shot after the splash only swaps the
    	// prompt and does not count.
    	if (_canPlay)
    	{
    		if (_splashScreen)
    		{
    			pahLabelString = _context.getString(R.string.say_ahh);
    			_splashScreen = false;
    		}
    		else
    		{
    			_numOfShots++;

    			if (_numOfShots >= NUM_SHOTS_TO_START)
    			{
    				startGame();
    				// After the first game starts, every later menu needs just one shot, and
    				// positionChange shows the shout prompt instead of the countdown.
    				NUM_SHOTS_TO_START = 1;
    				pahLabelString = _context.getString(R.string.shout_pah);
    			}
    			else
    			{
    				// The countdown is always worked out from 3, for example "2 more" after the
    				// first counted shot.
    				pahLabelString = _context.getString(R.string.x_more_to_go, 3 - _numOfShots);
    			}
    		}
    	}
    }
    
    
    private void startGame()
    {
    	//grab a reference to the shared preferences
    	SharedPreferences prefs = _context.getSharedPreferences("pah-android", Context.MODE_PRIVATE);
    	
    	//check if the game is still locked
    	boolean gameLocked = prefs.getBoolean("game_locked", true);
    	//if Tapjoy is enabled, then update spend points
    	if (MainActivity.TAP_JOY_INTEGRATION && gameLocked)
    	{
    		// The cached count drops at once, before the server answers. For example, a missing
    		// key gives 3, which becomes 2.
    		int gamesLeft = prefs.getInt("games_left", 3);
    		gamesLeft--;
    		prefs.edit().putInt("games_left", gamesLeft).commit();
    		TapjoyConnect.getTapjoyConnectInstance().spendTapPoints(GAME_COST, new TapjoySpendPointsNotifier(){
				public void getSpendPointsResponse(String currencyName, int pointTotal)
				{
					// On success the credits are checked again, and any charge deferred by earlier
					// failures is sent, with this same notifier handling its answer.
					refreshCredits();
					
					SharedPreferences prefs = _context.getSharedPreferences("pah-android", Context.MODE_PRIVATE);
					
			    	int amountToSpend = prefs.getInt("spend_update", 0);
			    	if (amountToSpend != 0)
			    	{
			    		TapjoyConnect.getTapjoyConnectInstance().spendTapPoints(amountToSpend, this);
			    		// The deferred amount is reset to 0 right after the retry request is sent.
			    		prefs.edit().putInt("spend_update", 0).commit();
			    	}
				}

				public void getSpendPointsResponseFailed(String error)
				{
			    	SharedPreferences prefs = _context.getSharedPreferences("pah-android", Context.MODE_PRIVATE);
			    	
					//update cached spend update with what we were going to charge
			    	int amountToSpend = prefs.getInt("spend_update", 0);
			    	// Failed charges pile up for a later retry. For example, two failures in a row
			    	// store 5 + 5 = 10.
			    	prefs.edit().putInt("spend_update", amountToSpend + GAME_COST).commit();
				}
			});
    	}
    	
    	// switch to the game scene
    	CCScene scene = GameScene.scene(_context);
    	// The scene switches straight away and does not wait for the spend callback, which may
    	// finish after this layer has left the screen.
    	CCDirector.sharedDirector().replaceScene(scene);
    	// Makes onEnter refresh the score labels if this instance is shown again.
    	_showScores = true;
    }
 
    
	/** 
	 * Here we start up the credits scene, in fact that's about all it does
	 */
    public void labelCreditsClick(Object sender)
    {
    	// Replaces the whole running scene, so the menu is rebuilt through its own scene() when
    	// shown again.
    	CCScene scene = CreditsScene.scene(_context);
    	CCDirector.sharedDirector().replaceScene(scene);
    	Analytics.logEvent("Credits Clicked");
    }
	
    
	/**
	 * Spawns the Open Feint dashboard.
	 */
	public void labelLeaderboardClick(Object sender)
	{	
		// Opens the OpenFeint dashboard over the game.
		Dashboard.open();
		Analytics.logEvent("Open Feint Clicked");
	}
	
	public void unlockClick(Object sender)
	{
		// Goes to the screen where points can be earned to unlock the game.
		CCScene scene = TapJoyScene.scene(_context);
    	CCDirector.sharedDirector().replaceScene(scene);
		Analytics.logEvent("Main Menu Unlock Game Clicked");
	}
	
	
	/**
	 * Opens an e-mail support.
	 */
	public void labelSupportClick(Object sender)
	{
		Analytics.logEvent("Support Clicked");
		
    	PackageInfo pInfo = null; 
	    try
		{
			// The version name of the installed package goes into the mail subject, next to the
			// device model.
			pInfo = _context.getPackageManager().getPackageInfo(_context.getPackageName(), PackageManager.GET_META_DATA);
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
	    String versionInfo = pInfo.versionName;
	    
		Intent i = new Intent(Intent.ACTION_SEND);
	    i.setType("text/plain");
	    
	    i.putExtra(Intent.EXTRA_EMAIL , new String[]{"support@mail.example"});
	    i.putExtra(Intent.EXTRA_SUBJECT, "Pah! Android Support v." + versionInfo + "(" + Build.MODEL + ")");
	    i.putExtra(Intent.EXTRA_TEXT   , "");
	    
	    // A new-task flag is set, and _context is cast to Activity, so this handler requires the
	    // layer to have been built with an Activity context.
	    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    try 
	    { 			
	    	((Activity)_context).startActivityForResult(i, 200);
	    } 
	    catch (ActivityNotFoundException ex) 
	    { 
	        // Without an app that can handle ACTION_SEND, the user sees a short toast instead.
	        Toast.makeText(_context, "There are no email clients installed.", Toast.LENGTH_SHORT).show(); 
	    }
	}
	
	
	/**
	 * Takes users to a rating dialog for the marketplace.
	 */
	public void labelRateClick(Object sender)
	{
		Analytics.logEvent("Rate Us Clicked");
		
		Uri uri = null;
		// The flag picks which store URI scheme opens the app's listing, by its package name.
		if (MainActivity.AMAZON_ENABLED)
		{
			uri = Uri.parse("amzn://apps/android?p=" + APP_PNAME);
		}
		else
		{
			uri = Uri.parse("market://details?id=" + APP_PNAME);
		}
		
		Activity activity = (Activity)_context; 
		try
		{
			// If no app handles the URI, the exception is only printed and nothing is shown to the
			// user.
			activity.startActivityForResult(new Intent(Intent.ACTION_VIEW, uri), 200);
		}
		catch (ActivityNotFoundException ex)
		{
			ex.printStackTrace();
		}
	}

	
	public void endSplashScreen(float delta)
    {
    	// Unschedules first, so the repeating two-second timer fires only this once.
    	unschedule("endSplashScreen");
    	getChildByTag(MENU_SCENE_SPLASH_TAG).setVisible(false);
    	getChildByTag(MENU_SCENE_SPLASH_TAG).removeFromParentAndCleanup(true);
    	
    	// Clearing the static flag stops later menus from showing the splash and allows update()
    	// to show the OpenFeint prompt.
    	_realsplashScreen = false;
    }
	
	public void releaseScene()
	{
		// Drops this layer's references to the sound layer and Context; after this, none of the
		// methods above that read _context have one to use.
		_soundLayer = null;
		_context = null;
	}
}
