/*
 * Creates cocos2d text labels in the bundled arcade font, switching to Droid Sans when the default
 * locale's language is Chinese. The coloured form builds the label the same way and then tints it.
 */
package com.dordetra.pah.utils;

import java.util.Locale;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.types.ccColor3B;

public class FontUtil {
	public static CCLabel makeLabel(String string, float fontsize)
	{
		String fontname = "fonts/ARCADEPI.TTF";
		if(Locale.getDefault().getLanguage().contentEquals("zh"))
		   fontname = "Droid Sans";
		CCLabel label = CCLabel.makeLabel(string, fontname,  fontsize);
		return label;
	}
	
	public static CCLabel makeLabel(String string, float fontsize, ccColor3B color)
	{
		CCLabel label = makeLabel(string, fontsize);
		label.setColor(color);
		return label;
	}
}
