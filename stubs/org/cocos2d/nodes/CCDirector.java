// Stand-in for the cocos2d-android engine (see README): the director. A tick on the main Looper,
// about 60 a second, switches to the next scene and steps every node of the running scene; touches
// on the game view select and activate the visible menu item under them.
package org.cocos2d.nodes;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.opengl.CCGLSurfaceView;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class CCDirector {
	private static final CCDirector sharedDirector_ = new CCDirector();
	public static Activity theApp;

	private CGSize winSize_ = CGSize.make(0, 0);
	private CCScene runningScene_, nextScene_;
	private Handler handler_;
	private long lastTick_;
	private CCMenuItem pressedItem_;
	private final Runnable tick_ = new Runnable() {
		public void run() {
			mainLoop();
		}
	};

	public static CCDirector sharedDirector() {
		return sharedDirector_;
	}

	public void attachInView(CCGLSurfaceView view) {
		theApp = (Activity) view.getContext();
		DisplayMetrics metrics = view.getResources().getDisplayMetrics();
		winSize_ = CGSize.make(metrics.widthPixels, metrics.heightPixels);
	}

	public CGSize winSizeRef() {
		return winSize_;
	}

	public CCScene getRunningScene() {
		return runningScene_;
	}

	public void runWithScene(CCScene scene) {
		replaceScene(scene);
		if (handler_ == null || handler_.getLooper() != Looper.getMainLooper()) {
			handler_ = new Handler(Looper.getMainLooper());
		}
		handler_.removeCallbacks(tick_);
		lastTick_ = SystemClock.uptimeMillis();
		handler_.post(tick_);
	}

	/**
	 * The switch happens at the next tick: the running scene's onExit, then the new one's onEnter.
	 */
	public void replaceScene(CCScene scene) {
		nextScene_ = scene;
	}

	public void end() {
		if (handler_ != null) {
			handler_.removeCallbacks(tick_);
		}
		if (runningScene_ != null) {
			runningScene_.onExit();
		}
		runningScene_ = null;
		nextScene_ = null;
	}

	private void mainLoop() {
		long now = SystemClock.uptimeMillis();
		float dt = (now - lastTick_) / 1000f;
		lastTick_ = now;
		if (nextScene_ != null) {
			if (runningScene_ != null) {
				runningScene_.onExit();
			}
			runningScene_ = nextScene_;
			nextScene_ = null;
			runningScene_.onEnter();
		}
		((CCNode) runningScene_).step(dt);
		handler_.postDelayed(tick_, 16);
	}

	/**
	 * A press selects the item under it; lifting it over the same item activates that item.
	 */
	public void touch(int action, float x, float y) {
		CCMenuItem item = runningScene_ == null ? null : itemAt(runningScene_, CGPoint.make(x, winSize_.height - y));
		if (action == MotionEvent.ACTION_DOWN) {
			pressedItem_ = item;
			if (item != null) {
				item.selected();
			}
		} else if (action == MotionEvent.ACTION_UP && pressedItem_ != null) {
			CCMenuItem pressed = pressedItem_;
			pressedItem_ = null;
			pressed.unselected();
			if (item == pressed) {
				pressed.activate();
			}
		}
	}

	private CCMenuItem itemAt(CCNode node, CGPoint point) {
		if (!node.visible_) {
			return null;
		}
		for (int i = node.getChildren().size() - 1; i >= 0; i--) {
			CCMenuItem item = itemAt(node.getChildren().get(i), point);
			if (item != null) {
				return item;
			}
		}
		if (node instanceof CCMenuItem) {
			CGRect box = node.getBoundingBox();
			for (CCNode parent = node.getParent(); parent != null; parent = parent.getParent()) {
				CGRect.applyAffineTransformYosit(box, parent.nodeToParentTransform());
			}
			if (CGRect.containsPoint(box, point)) {
				return (CCMenuItem) node;
			}
		}
		return null;
	}
}
