// Stand-in for the cocos2d-android engine (see README): a sprite showing a frame of a texture, with its colour
// and opacity. Nothing is drawn.
package org.cocos2d.nodes;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.ccColor3B;

/**
 * Takes the texture and rectangle from a frame and sizes the node to match. Unlike the engine,
 * setDisplayFrame ignores the frame's offset.
 */
public class CCSprite extends CCNode {
	private CCTexture2D texture_;
	private CGRect rect_ = CGRect.zero();
	private ccColor3B color_ = ccColor3B.ccWHITE;
	private int opacity_ = 255;

	public CCSprite() {
		setAnchorPoint(0.5f, 0.5f);
	}

	public static CCSprite sprite(String filename) {
		CCTexture2D texture = CCTextureCache.sharedTextureCache().addImage(filename);
		return sprite(CCSpriteFrame.frame(texture, CGRect.make(0, 0, texture.getContentSize().width, texture.getContentSize().height), CGPoint.zero()));
	}

	public static CCSprite sprite(CCSpriteFrame frame) {
		CCSprite sprite = new CCSprite();
		sprite.init(frame);
		return sprite;
	}

	protected void init(CCSpriteFrame frame) {
		setDisplayFrame(frame);
	}

	public void setDisplayFrame(CCSpriteFrame frame) {
		texture_ = frame.getTexture();
		rect_ = frame.rect_;
		contentSize_.width = rect_.size.width;
		contentSize_.height = rect_.size.height;
	}

	public CCTexture2D getTexture() {
		return texture_;
	}

	public CGRect getTextureRect() {
		return rect_;
	}

	public void setColor(ccColor3B color) {
		color_ = color;
	}

	public void setOpacity(int opacity) {
		opacity_ = opacity;
	}

	public int getOpacity() {
		return opacity_;
	}
}
