// Stand-in for the cocos2d-android engine (see README): a timer's callback.
package org.cocos2d.actions;

public interface UpdateCallback {
	public void update(float d);
}
