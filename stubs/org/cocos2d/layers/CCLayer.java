// Stand-in for the cocos2d-android engine (see README): a layer of a scene.
package org.cocos2d.layers;

import org.cocos2d.nodes.CCNode;

public class CCLayer extends CCNode {
	private boolean isTouchEnabled_ = false;

	public void setIsTouchEnabled(boolean enabled) {
		isTouchEnabled_ = enabled;
	}
}
