// Stand-in for the cocos2d-android engine (see README): the game's view. Nothing is drawn on it; its touches
// go to the director, which activates the menu item under them.
package org.cocos2d.opengl;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import org.cocos2d.nodes.CCDirector;

public class CCGLSurfaceView extends View {
	public CCGLSurfaceView(Context context) {
		super(context);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		CCDirector.sharedDirector().touch(event.getActionMasked(), event.getX(), event.getY());
		return true;
	}
}
