// Stand-in for the Tapjoy credits service (see README): the answer to an award request.
package com.tapjoy;

public interface TapjoyAwardPointsNotifier {
	public void getAwardPointsResponse(String currencyName, int pointTotal);

	public void getAwardPointsResponseFailed(String error);
}
