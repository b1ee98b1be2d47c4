// Stand-in for the cocos2d-android engine (see README): a menu item; activating it calls the target's public
// method(Object sender) of the given name.
package org.cocos2d.menus;

import org.cocos2d.nodes.CCNode;

public class CCMenuItem extends CCNode {
	private Object target_;
	private String selector_;

	protected CCMenuItem(Object target, String selector) {
		target_ = target;
		selector_ = selector;
		setAnchorPoint(0.5f, 0.5f);
	}

	public void activate() {
		call(target_, selector_, new Class<?>[] { Object.class }, this);
	}

	public void selected() {
	}

	public void unselected() {
	}
}
