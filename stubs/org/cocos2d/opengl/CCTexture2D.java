// Stand-in for the cocos2d-android engine (see README): a texture, known by its image's name and size.
package org.cocos2d.opengl;

import org.cocos2d.types.CGSize;

public class CCTexture2D {
	private final String name_;
	private final CGSize size_;

	public CCTexture2D(String name, float width, float height) {
		name_ = name;
		size_ = CGSize.make(width, height);
	}

	public CGSize getContentSize() {
		return size_;
	}
}
