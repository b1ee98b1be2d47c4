// Stand-in for the cocos2d-android engine (see README): a text label in a font from the assets (a name ending
// in .ttf) or the system, sized by measuring the text with Paint. Nothing is drawn.
package org.cocos2d.nodes;

import android.graphics.Paint;
import android.graphics.Typeface;

import java.util.HashMap;

public class CCLabel extends CCSprite {
	private static final HashMap<String, Typeface> typefaces_ = new HashMap<String, Typeface>();
	private final Paint paint_ = new Paint();
	private String string_;

	public static CCLabel makeLabel(String string, String fontname, float fontsize) {
		Typeface typeface = typefaces_.get(fontname);
		if (typeface == null) {
			typeface = fontname.toLowerCase().endsWith(".ttf")
					? Typeface.createFromAsset(CCDirector.theApp.getAssets(), fontname)
					: Typeface.create(fontname, Typeface.NORMAL);
			typefaces_.put(fontname, typeface);
		}
		CCLabel label = new CCLabel();
		label.paint_.setTypeface(typeface);
		label.paint_.setTextSize(fontsize);
		label.setString(string);
		return label;
	}

	public void setString(String string) {
		string_ = string;
		Paint.FontMetrics metrics = paint_.getFontMetrics();
		contentSize_.width = paint_.measureText(string);
		contentSize_.height = Math.max(metrics.descent - metrics.ascent, paint_.getTextSize());
	}

	public String getString() {
		return string_;
	}
}
