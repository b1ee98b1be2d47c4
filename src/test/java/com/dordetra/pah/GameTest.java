package com.dordetra.pah;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.dordetra.pah.controller.AudioLevelMonitor;
import com.dordetra.pah.controller.SoundLayer;
import com.dordetra.pah.layers.GameScene;
import com.dordetra.pah.layers.MainMenuScene;
import com.dordetra.pah.model.EnemyEntity;
import com.dordetra.pah.utils.BokuManager;
import com.dordetra.pah.utils.DevicesManager;
import com.tapjoy.TapjoyConnect;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.cocos2d.menus.CCMenu;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGAffineTransform;
import org.cocos2d.types.CGRect;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts MainActivity with a microphone whose loudness the test sets, and ends it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
	static final short SILENCE = 0, HUM = 11264, SHOUT = 32767;

	private static volatile short amplitude = SILENCE;
	private HttpServer server;
	protected ActivityController<MainActivity> controller;
	protected MainActivity activity;

	@Before
	public void setUpMicrophone() {
		amplitude = SILENCE;
		// Each read takes about one buffer's time, as a real microphone does.
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInShortArray(short[] buffer, int offset, int size, boolean isBlocking) {
				try {
					Thread.sleep(size * 1000L / 22050);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
				Arrays.fill(buffer, offset, offset + size, amplitude);
				return size;
			}
		});
	}

	protected void start() {
		start(0);
	}

	/**
	 * Starts the game with the credits that the test awards before the menu first asks for them.
	 */
	protected void start(int credits) {
		controller = Robolectric.buildActivity(MainActivity.class).create();
		activity = controller.get();
		if (credits > 0) {
			TapjoyConnect.getTapjoyConnectInstance().awardTapPoints(credits, new PahAwardPointsNotifier());
		}
		controller.start().postCreate(null).resume().visible();
		idle(0.1f);
	}

	/**
	 * With credits, waits out the splash and shouts the game in: once for "say ahh", three to start.
	 */
	protected GameScene startGame() throws Exception {
		start(10);
		idle(2f);
		for (int i = 0; i < 4; i++) {
			shout();
		}
		return GameScene.getSharedGameScene();
	}

	protected static List<CCNode> rocks() {
		return GameScene.getSharedGameScene().getEnemyCache().getChildren().get(0).getChildren();
	}

	/**
	 * Idles, hiding every rock but the one kept, so that only the test's rock meets the ship.
	 */
	protected static void idleKeeping(CCNode kept, float seconds) {
		for (float t = 0; t < seconds; t += 0.25f) {
			idle(0.25f);
			for (CCNode rock : rocks()) {
				if (rock != kept && !((EnemyEntity) rock).getExploding()) {
					rock.setVisible(false);
				}
			}
		}
	}

	/**
	 * Puts the next rock on the ship.
	 */
	protected static void hitShip(GameScene game) {
		CCNode ship = game.getDefaultShip();
		nextRock().setPosition(ship.getPositionRef().x + 40, ship.getPositionRef().y);
		idle(0.05f);
	}

	/**
	 * Waits for the next rock to come in and returns it.
	 */
	protected static EnemyEntity nextRock() {
		for (int i = 0; i < 100; i++) {
			idle(0.05f);
			for (CCNode rock : rocks()) {
				if (rock.getVisible() && rock.getPositionRef().x > CCDirector.sharedDirector().winSizeRef().width) {
					return (EnemyEntity) rock;
				}
			}
		}
		throw new AssertionError("no rock came");
	}

	@After
	public void endProcess() {
		if (controller != null) {
			controller.destroy();
		}
		if (server != null) {
			server.stop(0);
		}
		// Statics live on in this JVM: the next test starts as a new process would.
		ReflectionHelpers.setStaticField(MainMenuScene.class, "_splashScreen", true);
		ReflectionHelpers.setStaticField(MainMenuScene.class, "_realsplashScreen", true);
		ReflectionHelpers.setStaticField(MainMenuScene.class, "NUM_SHOTS_TO_START", 3);
		ReflectionHelpers.setStaticField(SoundLayer.class, "minVolume", Float.MAX_VALUE);
		ReflectionHelpers.setStaticField(SoundLayer.class, "maxVolume", ReflectionHelpers.getStaticField(SoundLayer.class, "MINIMAL_MAX_VOLUME"));
		ReflectionHelpers.setStaticField(BokuManager.class, "bokuPrice", null);
		ReflectionHelpers.setStaticField(BokuManager.class, "_retriesCount", 1);
		ReflectionHelpers.setStaticField(DevicesManager.class, "_retriesCount", 1);
		MainActivity.OpenFeintStatus = MainActivity.OFStatus.NoNeedToDoAnything;
		Thread.setDefaultUncaughtExceptionHandler(null);
	}

	/**
	 * Serves the replies in turn on this machine's port 80, the last one from then on; a null
	 * reply is a server error. Returns the count of requests.
	 */
	protected AtomicInteger serve(String path, final String... replies) throws IOException {
		final AtomicInteger requests = new AtomicInteger();
		if (server == null) {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
			server.start();
		}
		server.createContext(path, exchange -> {
			String reply = replies[Math.min(requests.getAndIncrement(), replies.length - 1)];
			byte[] body = reply == null ? new byte[0] : reply.getBytes("UTF-8");
			exchange.sendResponseHeaders(reply == null ? 500 : 200, reply == null ? -1 : body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		return requests;
	}

	/**
	 * Idles until the condition holds, letting replies from other threads arrive.
	 */
	protected static void idleUntil(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
			idle(0.01f);
			Thread.sleep(10);
		}
	}

	protected static void idle(float seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
	}

	/**
	 * Sets the microphone's input and waits until the monitor has read it.
	 */
	protected static void sound(short level) throws Exception {
		amplitude = level;
		float expected = (level / 256) / 128f;
		for (int i = 0; i < 300 && Math.abs(AudioLevelMonitor.getInstance().getAudioLevel() - expected) > 0.001f; i++) {
			Thread.sleep(10);
		}
	}

	/**
	 * One shout, heard for a fifth of a second, then silence past the half second between shots.
	 */
	protected static void shout() throws Exception {
		sound(SHOUT);
		idle(0.2f);
		sound(SILENCE);
		idle(0.4f);
	}

	protected static CCNode layer(int tag) {
		return CCDirector.sharedDirector().getRunningScene().getChildByTag(tag);
	}

	protected static String text(CCNode parent, int tag) {
		return ((CCLabel) parent.getChildByTag(tag)).getString();
	}

	/**
	 * Taps an item of a menu of the running scene's first layer, menus counted in their z order.
	 */
	protected void tapButton(int menu, int item) {
		for (CCNode child : CCDirector.sharedDirector().getRunningScene().getChildren().get(0).getChildren()) {
			if (child instanceof CCMenu && menu-- == 0) {
				tap(child.getChildren().get(item));
				return;
			}
		}
		throw new AssertionError("no such menu");
	}

	/**
	 * Presses and lifts a finger on the game view over the middle of the node.
	 */
	protected void tap(CCNode node) {
		CGRect box = node.getBoundingBox();
		for (CCNode parent = node.getParent(); parent != null; parent = parent.getParent()) {
			CGAffineTransform t = parent.nodeToParentTransform();
			CGRect.applyAffineTransformYosit(box, t);
		}
		float x = box.origin.x + box.size.width / 2;
		float y = CCDirector.sharedDirector().winSizeRef().height - (box.origin.y + box.size.height / 2);
		View view = ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
		idle(0.1f);
	}
}
