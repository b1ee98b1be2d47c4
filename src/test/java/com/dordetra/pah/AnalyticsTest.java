/*
 * Checks that the credits button logs its click under both analytics log tags, and that ten
 * awarded credits are logged as a parameter map in each tag's format. It also checks that an
 * uncaught exception on any thread is logged and then passed on to the default handler set before
 * start.
 */
package com.dordetra.pah;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class AnalyticsTest extends GameTest {
	@Test
	public void eventsAndCrashReportsReachTheAnalytics() throws Exception {
		final Throwable[] ended = new Throwable[1];
		// Set before start, so the activity's handler finds this one already there and passes
		// crashes on to it.
		Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> ended[0] = ex);
		start(10);
		idle(2f);
		tapButton(0, 1);
		assertTrue(ShadowLog.getLogsForTag("FlurryAgent").toString().contains("Credits Clicked"));
		assertTrue(ShadowLog.getLogsForTag("Apsalar").toString().contains("Credits Clicked"));
		assertTrue(ShadowLog.getLogsForTag("FlurryAgent").toString().contains("Tapjoy Earned Credits {credits=10}"));
		assertTrue(ShadowLog.getLogsForTag("Apsalar").toString().contains("Tapjoy Earned Credits {\"credits\":\"10\"}"));

		Thread crashing = new Thread(() -> {
			throw new IllegalStateException("boom");
		});
		crashing.start();
		crashing.join();
		assertTrue(ShadowLog.getLogsForTag("FlurryAgent").toString().contains("UncaughtException: boom"));
		// The crash goes on to the handler that was there before, which ends the process.
		assertEquals("boom", ended[0].getMessage());
	}
}
