// Stand-in for the Inneractive ad banner (see README): a plain view that shows the word "Ad".
package com.inneractive;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

public class AdBanner extends TextView {
	public AdBanner(Context context) {
		super(context);
		setText("Ad");
		setTextColor(Color.BLACK);
		setBackgroundColor(Color.YELLOW);
	}
}
