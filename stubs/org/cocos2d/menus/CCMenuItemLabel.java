// Stand-in for the cocos2d-android engine (see README): a menu item that shows a label.
package org.cocos2d.menus;

import org.cocos2d.nodes.CCLabel;

public class CCMenuItemLabel extends CCMenuItem {
	protected CCMenuItemLabel(CCLabel label, Object target, String selector) {
		super(target, selector);
		label.setAnchorPoint(0, 0);
		addChild(label);
		contentSize_ = label.getContentSize();
	}

	public static CCMenuItemLabel item(CCLabel label, Object target, String selector) {
		return new CCMenuItemLabel(label, target, selector);
	}
}
