// Stand-in for the cocos2d-android engine (see README): a rectangle of a texture.
package org.cocos2d.nodes;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

public class CCSpriteFrame {
	private CCTexture2D texture_;
	CGRect rect_;
	private CGPoint offset_;

	public static CCSpriteFrame frame(CCTexture2D texture, CGRect rect, CGPoint offset) {
		CCSpriteFrame frame = new CCSpriteFrame();
		frame.texture_ = texture;
		frame.rect_ = rect;
		frame.offset_ = offset;
		return frame;
	}

	public CCTexture2D getTexture() {
		return texture_;
	}
}
