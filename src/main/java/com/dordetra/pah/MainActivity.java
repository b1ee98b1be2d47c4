/*
 * Sets up the game's single activity. onCreate installs the process-wide crash handler,
 * initializes the screen, device and payment managers, and connects the points and social services
 * when their switches are on. It then stacks a hidden ad banner over the OpenGL view and hands
 * that view to the cocos2d director, which runs the main menu. Other code reaches the activity
 * through the static mainActivity field and toggles the banner with showAd and hideAd.
 * onActivityResult turns a successful payment into awarded points, and onDestroy releases the
 * running layers and ends the director.
 */
package com.dordetra.pah;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.dordetra.pah.controller.SoundLayer;
import com.dordetra.pah.layers.GameScene;
import com.dordetra.pah.layers.MainMenuScene;
import com.dordetra.pah.layers.TapJoyScene;
import com.dordetra.pah.utils.BokuManager;
import com.dordetra.pah.utils.DevicesManager;
import com.dordetra.pah.utils.GlobalUncaughtExceptionHandler;
import com.dordetra.pah.utils.MultipleScreenUtil;
import com.inneractive.AdBanner;
import com.openfeint.api.OpenFeint;
import com.openfeint.api.OpenFeintDelegate;
import com.tapjoy.TapjoyConnect;

import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.opengl.CCGLSurfaceView;

/**
 * The start: joins the services, the game view with the ad banner over it, and the director, which
 * runs the main menu.
 */
public class MainActivity extends Activity {

	// Build switches, at their release values.
	public static boolean TIME_BOMB = true;
	public static boolean TAP_JOY_INTEGRATION = true;
	public static boolean OPENFEINT_INTEGRATION = true;
	public static boolean INNERACTIVE_ENABLED = true;
	public static boolean AMAZON_ENABLED = false;
	public static boolean BOKU_DEBUG = false;
	public static boolean DEBUG = false;
	public static boolean SHOW_METER = false;

	// The menu's e-mail and market requests use 200.
	public static int BOKU_ACTIVITY_REQUEST_CODE = 300;

	public enum OFStatus {
		ShouldShowNotificationToUser, NoNeedToDoAnything
	}

	/**
	 * Static so that the menu scene can read it without a reference to the activity; only the
	 * OpenFeint delegate below changes it from its starting value.
	 */
	public static OFStatus OpenFeintStatus = OFStatus.NoNeedToDoAnything;

	/**
	 * Set first thing in onCreate and never cleared, so it points at the most recently created
	 * instance.
	 */
	public static MainActivity mainActivity = null;

	private View _adView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mainActivity = this;
		// A second onCreate in the same process keeps the handler already installed instead of
		// installing another.
		if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof GlobalUncaughtExceptionHandler)) {
			Thread.setDefaultUncaughtExceptionHandler(new GlobalUncaughtExceptionHandler());
		}

		MultipleScreenUtil.initMetrics(this);
		DevicesManager.Manager(this);
		BokuManager.Manager(this);

		if (TAP_JOY_INTEGRATION) {
			TapjoyConnect.requestTapjoyConnect(this, "YOUR_TAPJOY_APP_ID", "YOUR_TAPJOY_SECRET_KEY");
			TapjoyConnect.getTapjoyConnectInstance().setEarnedPointsNotifier(new PahEarnedPointsNotifier());
		}

		if (OPENFEINT_INTEGRATION) {
			// The delegate only records the request; no dialog is shown from here.
			OpenFeint.initialize(this, new OpenFeintDelegate() {
				@Override
				public void userApprovalRequested() {
					// The menu asks the user once the splash is gone.
					OpenFeintStatus = OFStatus.ShouldShowNotificationToUser;
				}
			});
		}

		CCGLSurfaceView glSurfaceView = new CCGLSurfaceView(this);
		_adView = new AdBanner(this);
		_adView.setVisibility(View.GONE);
		FrameLayout layout = new FrameLayout(this);
		// The GL view is added first, so it is child 0 and drawn underneath, and the banner is
		// child 1 on top; the tests find the banner by that index.
		layout.addView(glSurfaceView);
		layout.addView(_adView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
		setContentView(layout);

		CCDirector.sharedDirector().attachInView(glSurfaceView);
		// The director is attached to the surface before the first scene runs, and the menu scene
		// gets the activity as its context.
		CCDirector.sharedDirector().runWithScene(MainMenuScene.scene(this));
	}

	public void showAd() {
		setAdVisibility(View.VISIBLE);
	}

	public void hideAd() {
		setAdVisibility(View.GONE);
	}

	/**
	 * Views may only be changed on the UI thread, and callers of showAd and hideAd may be on
	 * another thread, so the change is posted with runOnUiThread.
	 */
	private void setAdVisibility(final int visibility) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				_adView.setVisibility(visibility);
			}
		});
	}

	/**
	 * A paid Boku result buys the credits that unlock the game.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Other request codes, such as the menu's 200, and cancelled results fall through with
		// nothing awarded.
		if (requestCode == BOKU_ACTIVITY_REQUEST_CODE && resultCode == RESULT_OK) {
			TapjoyConnect.getTapjoyConnectInstance().awardTapPoints(TapJoyScene.TAPJOY_POINTS_FOR_UNLOCK,
					new PahAwardPointsNotifier());
		}
	}

	@Override
	protected void onDestroy() {
		// Sound stops first; then each layer the running scene may hold is released before the
		// director ends.
		SoundLayer.stop();
		CCScene scene = CCDirector.sharedDirector().getRunningScene();
		if (scene != null) {
			// getChildByTag gives null when the tag is absent, so only a layer that is actually in
			// the scene is released.
			MainMenuScene menu = (MainMenuScene) scene.getChildByTag(MainMenuScene.MAIN_MENU_TAG);
			if (menu != null) {
				menu.releaseScene();
			}
			GameScene game = (GameScene) scene.getChildByTag(GameScene.GAME_SCENE_TAG);
			if (game != null) {
				game.releaseScene();
			}
		}
		CCDirector.sharedDirector().end();
		super.onDestroy();
	}
}
