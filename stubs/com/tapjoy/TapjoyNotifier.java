// Stand-in for the Tapjoy credits service (see README): the answer to a balance request.
package com.tapjoy;

public interface TapjoyNotifier {
	public void getUpdatePoints(String currencyName, int pointTotal);

	public void getUpdatePointsFailed(String error);
}
