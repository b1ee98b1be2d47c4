/*
 * Keeps a fixed pool of enemy sprites for each type inside one sprite sheet. The constructor
 * registers the types and their capacities, loads the shared explosion animation and builds the
 * pool through initEnemies. Nothing moves until startEnemies schedules update. Each frame may
 * reveal one hidden enemy, then tests visible, non-exploding enemies against player bullets and
 * against the ship through the shared GameScene.
 */
package com.dordetra.pah.model;

import com.dordetra.pah.layers.GameScene;
import com.dordetra.pah.utils.SpriteUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.nodes.CCSpriteSheet;
import org.cocos2d.types.CGRect;

/**
 * EnemyCache
 */
public class EnemyCache extends CCNode {

	/**
	 * Counts update calls and drives spawn timing with the per-type frequency.
	 */
	private int _updateCount;
	private CCSpriteSheet _batch;
	/**
	 * Maps each type to its pooled enemies, filled once by initEnemies; spawnEnemyOfType searches
	 * these lists.
	 */
	private Map<Integer, ArrayList<EnemyEntity>> _typesToEnemies;
	private Map<Integer, Integer> _typeToCapacity;
	private ArrayList<Integer> _types;

	static CGRect bulletRect = CGRect.zero();
	static CGRect enemyRect = CGRect.zero();

	public EnemyCache() {

		_typesToEnemies = new HashMap<Integer, ArrayList<EnemyEntity>>();
		_typeToCapacity = new HashMap<Integer, Integer>();

		_types = new ArrayList<Integer>();
		_types.add(EnemyEntity.ENEMY_TYPE_ROCK);

		_typeToCapacity.put(EnemyEntity.ENEMY_TYPE_ROCK, 5);

		CCSpriteFrameCache.sharedSpriteFrameCache();
		CCSpriteFrame frame = SpriteUtils.addSpriteFrameFromCache("rock-hd.png");

		_batch = CCSpriteSheet.spriteSheet(frame.getTexture());
		addChild(_batch);

		// Sets the static explosion animation that gotHit later plays.
		EnemyEntity.loadExplosionAnimation();

		initEnemies();

	}

	public static EnemyCache cache() {
		return new EnemyCache();
	}

	public void startEnemies() {
		scheduleUpdate();
	}

	public void initEnemies() {
		
		for (int j = 0; j < _types.size(); j++) { // Iterates for the different type of enemies.
			Integer type = _types.get(j);
			ArrayList<EnemyEntity> enemiesTemp = new ArrayList<EnemyEntity>();

			for (int i = 0; i < _typeToCapacity.get(type); i++) {
				
				CCSprite e = EnemyEntity.enemyWithType(type);
				
				// Every enemy goes into the same sheet, tagged with its type.
				_batch.addChild(e, 0, type);
				
				enemiesTemp.add((EnemyEntity) e);
			}

			_typesToEnemies.put(type, enemiesTemp);
		}

	}

	/**
	 * Reveals the first hidden enemy of the type. If every one is visible, nothing spawns this
	 * time.
	 */
	private void spawnEnemyOfType(int type) {
		ArrayList<EnemyEntity> enemiesForType = _typesToEnemies.get(type);

		for (int i = 0; i < enemiesForType.size(); i++) {
			EnemyEntity e = enemiesForType.get(i);
			if (!e.getVisible()) {
				e.spawn();
				break;
			}
		}
	}

	private void checkForBulletCollisions() {
		// CCSpriteSheet used to group different CCNode object together, but remain as independent entities.
		for (int i = 0; i < _batch.getChildren().size(); i++) {
			// The cast holds because initEnemies adds only EnemyEntity objects to the batch.
			EnemyEntity enemy = (EnemyEntity) _batch.getChildren().get(i);

			if (enemy.getVisible() && !enemy.getExploding()) {
				BulletCache bulletCache = GameScene.getSharedGameScene().getBulletCache();
				CGRect bbox = enemy.getBoundingBoxYosit(bulletRect);
				
				// A hit also hides the bullet, so one bullet counts against at most one enemy, and
				// each hit adds to the score.
				if (bulletCache.isPlayerBulletCollidingWithRect(bbox)) {
					enemy.gotHit();
					GameScene.getSharedGameScene().incrementScore();
				}
			}
		}

	}

	private void checkForShipCollisions() {
		GameScene game = GameScene.getSharedGameScene();

		// CCSpriteSheet used to group different CCNode object together, but remain as independent entities.
		for (int i = 0; i < _batch.getChildren().size(); i++) {
			EnemyEntity enemy = (EnemyEntity) _batch.getChildren().get(i);

			if (enemy.getVisible() && !enemy.getExploding()) {
				
				if (game.checkShiphit(enemy
						.getBoundingBoxYosit(enemyRect))) {
					// Stops after the first enemy that checkShiphit reports as hitting the ship.
					break;
				}
			}
		}
	}

	public void update(float delta) {
		_updateCount++;

		for (int i = 0; i < _types.size(); i++) {
			// Iterates for the different type of enemies.
			
			Integer type = _types.get(i);
			int spawnFreq = EnemyEntity.getSpawnFrequencyForEnemyType(type);
			
			// With a frequency of 60, spawns happen on calls 60, 120, 180 and so on. The break
			// lets at most one type spawn per frame.
			if (_updateCount % spawnFreq == 0) {
				// Spawns one enemy of a given type.
				spawnEnemyOfType(type);
				break;
			}
		}

		checkForBulletCollisions();
		checkForShipCollisions();
	}

}
