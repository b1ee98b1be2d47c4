// Stand-in for the cocos2d-android engine (see README): fades a sprite out, from opacity 255 to 0.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCSprite;

public class CCFadeOut extends CCFiniteTimeAction {
	protected CCFadeOut(float d) {
		super(d);
	}

	public static CCFadeOut action(float d) {
		return new CCFadeOut(d);
	}

	@Override
	public void update(float t) {
		((CCSprite) target).setOpacity((int) (255 * (1 - t)));
	}
}
