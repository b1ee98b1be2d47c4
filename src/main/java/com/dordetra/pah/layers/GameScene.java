/*
 * Runs the main play layer. A ship starts on a ramp and launches after two seconds, then speeds up
 * until enemies begin. After that it follows the sound layer's position and fire callbacks. The
 * single live instance is published through a static field, so other objects can reach the ship,
 * caches, screen bounds and score. Collisions come in through checkShiphit, which costs a life,
 * plays an explosion, and chains scale, blink and respawn animations; on the last life it saves
 * scores and moves on to the next scene. The ship, ramp, caches, score label and life icons are
 * found again by their integer tags, not held in fields.
 */
package com.dordetra.pah.layers;

import android.content.Context;
import android.content.SharedPreferences;

import com.dordetra.pah.MainActivity;
import com.dordetra.pah.R;
import com.dordetra.pah.controller.ISoundLayerDelegate;
import com.dordetra.pah.controller.SoundLayer;
import com.dordetra.pah.model.BulletCache;
import com.dordetra.pah.model.EnemyCache;
import com.dordetra.pah.model.ShipEntity;
import com.dordetra.pah.utils.Analytics;
import com.dordetra.pah.utils.FontUtil;
import com.dordetra.pah.utils.MultipleScreenUtil;
import com.dordetra.pah.utils.SpriteUtils;
import com.openfeint.api.resource.Leaderboard;
import com.openfeint.api.resource.Score;

import java.io.IOException;
import java.util.HashMap;
import java.util.Random;

import org.cocos2d.actions.UpdateCallback;
import org.cocos2d.actions.ease.CCEaseOut;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCFadeIn;
import org.cocos2d.actions.interval.CCFadeOut;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class GameScene extends CCLayer implements ISoundLayerDelegate {

	// class variables
	public static int GAME_SCENE_NODE_TAG_SHIP = 99;
	public static int GAME_SCENE_NODE_TAG_RAMP = 110;
	public static int GAME_SCENE_NODE_BULLET_CACHE = 222;
	public static int GAME_SCENE_NODE_ENEMY_CACHE = 333;
	public static int GAME_SCENE_NODE_STAR_CACHE = 333;
	public static int GAME_SCENE_TAG = 10002;
	public static int GAME_SCENE_NODE_LIFES_SEED = 444;
	public static int GAME_SCENE_NODE_SCORE_LABEL = 555;
	/**
	 * Lives per game and number of life icons; initLifeDisplay and updateRemainingLives both loop
	 * over it.
	 */
	private static int TOTAL_LIVES = 3;
	/**
	 * checkShiphit ignores any rect whose origin x is not greater than this value.
	 */
	private static int MIN_ROCK_POSITION_TO_COLLIDE = 50;

	// game scene is singleton
	private static GameScene _instance;

	// class variables
	static CGRect bbox = CGRect.zero();
	/**
	 * Shared random source for the vertical spread of each shot.
	 */
	static Random gen = new Random();

	// instance variables
	private SoundLayer _soundLayer;
	private Context _context;
	
	private boolean _shipMoving;
	private UpdateCallback _rampCallBack;
	/**
	 * True until lowerRamp runs; while set, positionChange ignores movement input.
	 */
	private boolean _shipOnRamp;
	/**
	 * True while the ramp slides away; endRampDownAnimation clears it.
	 */
	private boolean _rampIsDescending;
	private UpdateCallback _accelerateCallBack;
	/**
	 * Grows in accelerate; the first tick past 1 starts the enemies.
	 */
	private float _speed;
	private boolean _enemiesStarted;
	private CGRect _screenRect;
	/**
	 * Set on a hit and cleared only when the respawned ship is added, so no further collision
	 * counts during the explosion and the blinking.
	 */
	private boolean _shipIsHit;
	private int _remainingLives;
	private int _score;
	/**
	 * Formatted score text; updateScoreDisplay writes it and update copies it into the label every
	 * frame.
	 */
	private String scoreString = null;

	public static GameScene getSharedGameScene() {
		return _instance;
	}

	public static CCScene scene(Context context) {
		CCScene scene = CCScene.node();
		GameScene layer = new GameScene();
		// Assigned before initialize, so getSharedGameScene already returns this layer while its
		// children are being created.
		_instance = layer; // set singleton
		layer.initialize(context);
		
		scene.addChild(layer, 0, GAME_SCENE_TAG);
		// If the sound layer cannot be created, the stack trace is printed and the scene is still
		// returned without one.
		try {
			SoundLayer soundLayer = new SoundLayer(context);
			CGSize screenSize = CCDirector.sharedDirector().winSizeRef();
			soundLayer.setPoints(CGPoint.make(20f, 20f),
					CGPoint.make(20f, screenSize.height - 20f));
			layer.setSoundLayer(soundLayer);
			scene.addChild(soundLayer);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return scene;
	}

	private void initialize(Context context) {
		_context = context;
		// Loads the rock frames into the shared frame cache before the enemy cache is created
		// below.
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames(
				"rock-frames-hd.plist");
		CGSize screenSize = CCDirector.sharedDirector().winSizeRef();
		_screenRect = CGRect.make(0f, 0f, screenSize.width, screenSize.height);

		_speed = 0f;

		StarsBackgroundHelper.addStarsBackgroundToParent(this);
		
		//this method preloads the ship animation to be used later.
		ShipEntity.loadShipAnimation();
		
		//create ship entity
		ShipEntity ship = ShipEntity.ship();
		
		//set position
		ship.setPosition(
				MultipleScreenUtil.scaleFactors(80f),
				screenSize.height / 2f);
		
		//add to scene
		addChild(ship, 13,
				GAME_SCENE_NODE_TAG_SHIP);

		CCSprite ramp = CCSprite.sprite("ramp-hd.png");
		// Anchored at its top centre and placed 20 units under the ship, so the ship appears to
		// sit on it.
		ramp.setAnchorPoint(0.5f, 1f);
		ramp.setPosition(
				MultipleScreenUtil.scaleFactors(80f),
				screenSize.height / 2f - 20f);
		MultipleScreenUtil.scaleNodeWithFactor(ramp, 1.5f);
		addChild(ramp, 11,
				GAME_SCENE_NODE_TAG_RAMP);
		
		_shipOnRamp = true;
		_enemiesStarted = false;
		EnemyCache enemyCache = new EnemyCache();
		addChild(enemyCache, 10, GAME_SCENE_NODE_ENEMY_CACHE);

		BulletCache bulletCache = new BulletCache();
		addChild(bulletCache, 9, GAME_SCENE_NODE_BULLET_CACHE);

		_shipIsHit = false;
		_remainingLives = TOTAL_LIVES;
		_score = 0;
		initLifeDisplay();
		CCLabel scoreLabel = initScoreDisplay();
		addChild(scoreLabel, 0, GAME_SCENE_NODE_SCORE_LABEL);
		updateScoreDisplay();

		// Fires once after 2 seconds, because lowerRamp unschedules this callback as its first
		// step.
		_rampCallBack = new UpdateCallback() {
			@Override
			public void update(float d) {
				lowerRamp();
			}
		};
		schedule(_rampCallBack, 2f);
		
		Analytics.logEvent("Start Game");
	}

	public void setSoundLayer(SoundLayer soundLayer) {
		_soundLayer = soundLayer;
	}

	public EnemyCache getEnemyCache() {
		return (EnemyCache) getChildByTag(GAME_SCENE_NODE_ENEMY_CACHE);
	}

	public BulletCache getBulletCache() {
		return (BulletCache) getChildByTag(GAME_SCENE_NODE_BULLET_CACHE);
	}

	public ShipEntity getDefaultShip() {
		return (ShipEntity) getChildByTag(GAME_SCENE_NODE_TAG_SHIP);
	}

	public Context getContext() {
		return _context;
	}

	/**
	 * Tests a rect in this layer's coordinates against the ship's bounds and applies every effect
	 * of a hit. While an earlier hit is still animating it returns false at once, without testing.
	 */
	public boolean checkShiphit(CGRect rect) {
		boolean hit = false;

		if (_shipIsHit) {
			return false;
		}
		CGSize shipSize= getDefaultShip().getContentSizeRef();
		// Starts from the ship's content size in its local space; the next step maps the box
		// through the ship's node-to-parent transform, so rotation, scale and position count in
		// the test.
		bbox.set(0f, 0f,
				shipSize.width,
				shipSize.height);
		bbox = CGRect.applyAffineTransformYosit(bbox, getDefaultShip().nodeToParentTransform());

		if (CGRect.intersects(rect, bbox) &&
			rect.origin.x > MIN_ROCK_POSITION_TO_COLLIDE) {

			// Calls the explode sprite.
			
			_shipIsHit = true;
			// A hit costs exactly one life; _shipIsHit blocks a second loss until
			// endShipExplodeAnimation clears it.
			_remainingLives--;
			
			// On the last life, scores are saved here, before the animation, so GameOverScene can
			// read last_score when endFireScale switches scenes.
			if(_remainingLives <= 0) { //OVER
				SharedPreferences prefs = _context.getSharedPreferences(
					"pah-android", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = prefs.edit();
				int lastHighScore = prefs.getInt("high_score", 0);
				
				// high_score is replaced only when it is beaten; last_score is written every time.
				if(_score > lastHighScore)
					editor.putInt("high_score", _score);
				
				editor.putInt("last_score", _score);
				//commit score
				editor.commit();
				
				HashMap<String, String> flurryParams = new HashMap<String, String>();
				flurryParams.put("score", Integer.toString(_score));
				Analytics.logEvent("End Game", flurryParams);
				
				
				// A leaderboard submission is made only when the integration flag is on and the
				// score is positive; both callbacks ignore the result.
				if(MainActivity.OPENFEINT_INTEGRATION && _score > 0) {
					Score score = new Score(_score, null);
					Leaderboard leaderboard = new Leaderboard("676216");
					score.submitTo(leaderboard, new Score.SubmitToCB() {
					    @Override
					    public void onSuccess(boolean newHighScore) {
					      //nothing;
					    }

					    @Override
					    public void onFailure(String exceptionMessage) {
					      // nothing;
					    }
					  });
				}
			}
	
			// Icons update before the animation so the lost life shows at once.
			updateRemainingLives();
			SoundEngine.sharedEngine().playEffect(_context, R.raw.spaceship_explosion);
			
			// The ship switches to a fire frame, drops its running actions, and grows from a small
			// scale over 1.2 s before endFireScale runs.
			CCSpriteFrame fireFrame = SpriteUtils.addSpriteFrameFromCache("fire-hd.png");
			getDefaultShip().setDisplayFrame(fireFrame);
			
			getDefaultShip().stopAllActions();
			
			getDefaultShip().setScale(MultipleScreenUtil.scaleFactors(0.2f));
			
			CCScaleTo scaleOp = CCScaleTo.action(1.2f, MultipleScreenUtil.scaleFactors(2.5f));
			CCCallFunc func = CCCallFunc.action(this, "endFireScale");
			CCSequence seq = CCSequence.actions(scaleOp, func);
			
			getDefaultShip().runAction(seq);
			
			CGPoint pt = getDefaultShip().getPositionRef();
			// The popup adds its own label to this layer and removes it when done, so no reference
			// is kept here.
			new HitPopup(pt, _context.getString(R.string.you_are_dead));
			
			hit = true;
		}

		return hit;
	}

	/**
	 * Runs by name at the end of the fire-scale action. With no lives left it leaves play;
	 * otherwise it restores the ship's frame and scale and blinks it three times (six half-second
	 * fades, 3 s) before endShipExplodeAnimation.
	 */
	public void endFireScale() {
		
		if(_remainingLives <= 0) {
			CCScene gameoverScene = null;
			// The game-over screen is used only when the ad flag is on; otherwise play returns
			// straight to the main menu.
			if(MainActivity.INNERACTIVE_ENABLED)
				gameoverScene = GameOverScene.scene(_context);
			else
				gameoverScene = MainMenuScene.scene(_context);
			
	    	CCDirector.sharedDirector().replaceScene(gameoverScene);
		}
		else {
			MultipleScreenUtil.scaleNodeWithFactor(getDefaultShip(), 1.5f);
			
			CCSpriteFrame origShip = CCSpriteFrameCache.sharedSpriteFrameCache().getSpriteFrame("spaceship2-hd.png");
			getDefaultShip().setDisplayFrame(origShip);
			
			CCFadeOut fadeOut = CCFadeOut.action(0.5f);
			CCFadeIn fadeIn = CCFadeIn.action(0.5f);
			CCCallFunc func = CCCallFunc.action(this, "endShipExplodeAnimation");
			
			CCSequence seq = CCSequence.actions(fadeOut,
												fadeIn,
												fadeOut,
												fadeIn,
												fadeOut,
												fadeIn,
												func);
			getDefaultShip().runAction(seq);
		}
	}
	
	/**
	 * Replaces the ship node with a fresh entity at the same place rather than reusing it, then
	 * restarts its engines and lets hits count again.
	 */
	public void endShipExplodeAnimation() {
		CGPoint lastPos = getDefaultShip().getPositionRef();
		
		getDefaultShip().removeFromParentAndCleanup(true);
		
		ShipEntity ship = ShipEntity.ship();
		ship.setPosition(lastPos);
		
		addChild(ship, 13,
				GAME_SCENE_NODE_TAG_SHIP);

		ship.startEngines();
		_shipIsHit = false;
	}

	@Override
	public void onEnter() {
		super.onEnter();

		// The per-frame update pushes the score text into its label.
		scheduleUpdate();

		SoundEngine.sharedEngine().playSound(_context, R.raw.bg_music, true);
		// Makes this layer receive position and fire events from the sound layer.
		_soundLayer.setDelegate(this);
	}

	@Override
	public void onExit() {
		super.onExit();
		// The check covers a scene built without a sound layer or after releaseScene.
		if (_soundLayer != null) {
			_soundLayer.setDelegate(null);
		}
	}

	public CGRect getScreenRect() {
		return _screenRect;
	}

	public void incrementScore() {
		_score++;
		// Only the text changes here; the label picks it up on the next update.
		updateScoreDisplay();
	}

	private CCLabel initScoreDisplay() {
		CGSize screenSize = CCDirector.sharedDirector().winSizeRef();
		// "000" matches the width of the three-digit formatted score.
		CCLabel label = FontUtil.makeLabel("000", 48, ccColor3B.ccBLACK);
		label.setAnchorPoint(0f, 1f);
		label.setPosition(MultipleScreenUtil.scaleFactors(20f),
				screenSize.height - MultipleScreenUtil.scaleFactors(5f));
		MultipleScreenUtil.scaleNode(label);
		return label;
	}

	private void updateScoreDisplay() {
		// %03d pads to at least three digits: 7 becomes "007", while 1234 stays "1234".
		scoreString = String.format("%03d", _score);
	}

	private void initLifeDisplay() {
		CGSize screenSize = CCDirector.sharedDirector().winSizeRef();
		CCSpriteFrame lifeFrame = SpriteUtils.addSpriteFrameFromCache("life-on-hd.png");
		// preload off frame
		SpriteUtils.addSpriteFrameFromCache("life-off-hd.png");

		// Icons go from right to left, 50 units apart: icon 0 at width - 50, icon 1 at width -
		// 100, icon 2 at width - 150; each tag is the seed plus its index.
		for (int i = 0; i < TOTAL_LIVES; i++) {
			CCSprite life = CCSprite.sprite(lifeFrame);
			life.setPosition(CGPoint.make(screenSize.width - 50 * (i + 1),
					screenSize.height - MultipleScreenUtil.scaleFactors(20f)));
			MultipleScreenUtil.scaleNode(life);
			addChild(life, 13, GAME_SCENE_NODE_LIFES_SEED + i);
		}
	}

	/**
	 * Turns off each icon whose index is at or above the remaining count, so with 2 lives left
	 * icon 2, the leftmost, goes dark; nothing here turns icons back on.
	 */
	private void updateRemainingLives() {
		for (int i = 0; i < TOTAL_LIVES; i++) {
			CCSprite life = (CCSprite) getChildByTag(GAME_SCENE_NODE_LIFES_SEED
					+ i);
			if (i >= _remainingLives) {
				CCSpriteFrame offFrame = CCSpriteFrameCache
						.sharedSpriteFrameCache().getSpriteFrame(
								"life-off-hd.png");
				life.setDisplayFrame(offFrame);
			}
		}
	}

	/**
	 * Starts the engines, slides the ramp to (scaleFactors(50), 0) over 2 s with ease-out rate
	 * 0.5, and begins acceleration every 0.1 s.
	 */
	private void lowerRamp() {
		unschedule(_rampCallBack);

		ShipEntity ship = (ShipEntity) getChildByTag(GAME_SCENE_NODE_TAG_SHIP);
		ship.startEngines();

		CCSprite ramp = (CCSprite) getChildByTag(GAME_SCENE_NODE_TAG_RAMP);
		
		CCEaseOut ease = CCEaseOut.action(CCMoveTo.action(2f, CGPoint.ccp(MultipleScreenUtil.scaleFactors(50f), 0f)), 0.5f);
		
		CCCallFunc func = CCCallFunc.action(this, "endRampDownAnimation");
		
		CCSequence seq = CCSequence.actions(ease, func);
		ramp.runAction(seq);
		
		// _shipOnRamp clears now, but _rampIsDescending keeps movement input blocked until the
		// ramp is removed.
		_rampIsDescending = true;
		_shipOnRamp = false;
		_accelerateCallBack = new UpdateCallback() {
			@Override
			public void update(float d) {
				accelerate(d);
			}
		};
		schedule(_accelerateCallBack, 0.1f);
	}
	
	/**
	 * Runs by name after the ramp's move; clearing the flag ends the input block in
	 * positionChange.
	 */
	public void endRampDownAnimation() {
		CCSprite ramp = (CCSprite) getChildByTag(GAME_SCENE_NODE_TAG_RAMP);
		ramp.removeFromParentAndCleanup(true);
		_rampIsDescending = false;
	}

	/**
	 * Each tick adds scaleFactors(25 * d), e.g. scaleFactors(2.5) for d = 0.1. Enemies start on
	 * the first tick where speed exceeds 1, and the timer stops once speed passes
	 * scaleFactors(60).
	 */
	private void accelerate(float d) {
		_speed += MultipleScreenUtil.scaleFactors(25f * d);
		if (!_enemiesStarted && _speed > 1) {
			EnemyCache enemyCache = (EnemyCache) getChildByTag(GAME_SCENE_NODE_ENEMY_CACHE);
			enemyCache.startEnemies();
			_enemiesStarted = true;
		}
		if (_speed > MultipleScreenUtil.scaleFactors(60f)) {
			unschedule(_accelerateCallBack);
		}
	}

	public void update(float delta) { // a main loop call
		CCLabel scoreLabel = (CCLabel) getChildByTag(GAME_SCENE_NODE_SCORE_LABEL);
		// A score change from incrementScore appears in the label on the next frame.
		scoreLabel.setString(scoreString);
	}

	@Override
	public void positionChange(float newPosition, float delta) {
		if (_shipMoving) {
			return;
		}
		// Input is ignored until the ramp has been removed.
		if (_shipOnRamp || _rampIsDescending) {
			return;
		}

		ShipEntity ship = getDefaultShip();
		float targetY = newPosition;
		CGPoint shipPosition = ship.getPositionRef();
		float curY = ship.getPositionRef().y;
		// Tilt grows with the gap to the target and the move is a delta-scaled fraction of that
		// gap; e.g. y 300, target 200, delta 0.1 and a 480-high window give rotation 100 / 70 ≈
		// 1.43 and a move of 100 * -100 / 480 ≈ -20.8, to y ≈ 279.2.
		float dir = (curY - targetY) / (700.0f * delta);
		ship.setRotation(dir);
		curY += 1000.0f * delta * (targetY - curY)
				/ CCDirector.sharedDirector().winSizeRef().height;
				
		ship.setPosition(shipPosition.x, curY);
	}

	@Override
	public void fire() {
		SoundEngine.sharedEngine().playEffect(_context, R.raw.shot);
		ShipEntity ship = getDefaultShip();
		BulletCache bulletCache = getBulletCache();
		CGPoint shipPosition = ship.getPositionRef();
		// The bullet starts half the ship's scaled content width ahead of its centre, at the
		// ship's height.
		CGPoint shotPos = CGPoint.make(shipPosition.x + MultipleScreenUtil.scaleFactors(ship.getContentSize().width)*0.5f,
				shipPosition.y);
		// Vertical speed is random in [-0.25, 0.25); horizontal speed is scaleFactors(700) to the
		// right.
		float spread = (gen.nextFloat() - 0.5f) * 0.5f;
		CGPoint velocity = CGPoint.make(
				MultipleScreenUtil.scaleFactors(700f), spread);
		bulletCache.shootBulletFrom(shotPos, velocity, "bullet2-hd.png", true);
		
		Analytics.logEvent("Pah");
	}
	
	/**
	 * After this, getSharedGameScene returns null and the layer no longer holds its context or
	 * sound layer.
	 */
	public void releaseScene() {
		_soundLayer = null;
		_context = null;
		_instance = null;		
	}
}
