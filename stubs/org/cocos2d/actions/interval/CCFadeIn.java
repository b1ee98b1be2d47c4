// Stand-in for the cocos2d-android engine (see README): fades a sprite in, from opacity 0 to 255.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCSprite;

public class CCFadeIn extends CCFiniteTimeAction {
	protected CCFadeIn(float d) {
		super(d);
	}

	public static CCFadeIn action(float d) {
		return new CCFadeIn(d);
	}

	@Override
	public void update(float t) {
		((CCSprite) target).setOpacity((int) (255 * t));
	}
}
