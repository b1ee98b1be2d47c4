// Stand-in for the cocos2d-android engine (see README): a menu, the parent of the items that a touch
// activates. It starts at the middle of the screen.
package org.cocos2d.menus;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.types.CGSize;

public class CCMenu extends CCLayer {
	public static CCMenu menu(CCMenuItem... items) {
		CCMenu menu = new CCMenu();
		CGSize winSize = CCDirector.sharedDirector().winSizeRef();
		menu.setPosition(winSize.width / 2, winSize.height / 2);
		for (CCMenuItem item : items) {
			menu.addChild(item);
		}
		return menu;
	}
}
