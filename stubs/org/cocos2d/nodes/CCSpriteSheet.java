// Stand-in for the cocos2d-android engine (see README): a sprite sheet, the parent of sprites of one texture.
package org.cocos2d.nodes;

import org.cocos2d.opengl.CCTexture2D;

public class CCSpriteSheet extends CCNode {
	private CCTexture2D texture_;

	public static CCSpriteSheet spriteSheet(CCTexture2D texture) {
		CCSpriteSheet sheet = new CCSpriteSheet();
		sheet.texture_ = texture;
		return sheet;
	}
}
