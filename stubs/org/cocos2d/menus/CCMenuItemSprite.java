// Stand-in for the cocos2d-android engine (see README): a menu item that shows one sprite, and another while
// it is pressed.
package org.cocos2d.menus;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;

public class CCMenuItemSprite extends CCMenuItem {
	private CCSprite normalImage_, selectedImage_;

	protected CCMenuItemSprite(CCSprite normal, CCSprite selected, CCNode target, String selector) {
		super(target, selector);
		normalImage_ = normal;
		selectedImage_ = selected;
		for (CCSprite image : new CCSprite[] { normal, selected }) {
			image.setAnchorPoint(0, 0);
			addChild(image);
		}
		contentSize_ = normal.getContentSize();
		unselected();
	}

	public static CCMenuItemSprite item(CCSprite normal, CCSprite selected, CCNode target, String selector) {
		return new CCMenuItemSprite(normal, selected, target, selector);
	}

	@Override
	public void selected() {
		normalImage_.setVisible(false);
		selectedImage_.setVisible(true);
	}

	@Override
	public void unselected() {
		normalImage_.setVisible(true);
		selectedImage_.setVisible(false);
	}
}
