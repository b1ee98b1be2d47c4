// Stand-in for the OpenFeint sign-in and leaderboard service (see README): a score. A submission is logged and
// answered on the main Looper, telling whether it beats the best one held for that leaderboard.
package com.openfeint.api.resource;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;

public class Score {
	private static final HashMap<String, Long> best = new HashMap<String, Long>();
	private final long score;
	private final String displayText;

	public Score(long score, String displayText) {
		this.score = score;
		this.displayText = displayText;
	}

	public void submitTo(final Leaderboard leaderboard, final SubmitToCB cb) {
		Log.i("OpenFeint", "score " + score + " submitted to leaderboard " + leaderboard.resourceID);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				Long old = best.get(leaderboard.resourceID);
				boolean newHighScore = old == null || score > old;
				if (newHighScore) {
					best.put(leaderboard.resourceID, score);
				}
				cb.onSuccess(newHighScore);
			}
		});
	}

	public static abstract class SubmitToCB {
		public abstract void onSuccess(boolean newHighScore);

		public abstract void onFailure(String exceptionMessage);
	}
}
