// Stand-in for the Tapjoy credits service (see README): told of points earned since the last balance answer.
package com.tapjoy;

public interface TapjoyEarnedPointsNotifier {
	public void earnedTapPoints(int amount);
}
