// Stand-in for the cocos2d-android engine (see README): a progress bar over an image, keeping its type and
// percentage.
package org.cocos2d.actions;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.types.CGPoint;

public class CCProgressTimer extends CCSprite {
	private int type_;
	private float percentage_;

	public static CCProgressTimer progress(String filename) {
		CCProgressTimer timer = new CCProgressTimer();
		CCSprite image = CCSprite.sprite(filename);
		timer.init(CCSpriteFrame.frame(image.getTexture(), image.getTextureRect(), CGPoint.zero()));
		return timer;
	}

	public void setType(int type) {
		type_ = type;
	}

	public void setPercentage(float percentage) {
		percentage_ = percentage;
	}
}
