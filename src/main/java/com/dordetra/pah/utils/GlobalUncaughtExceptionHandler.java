package com.dordetra.pah.utils;

import com.flurry.android.FlurryAgent;

public class GlobalUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {
	private final Thread.UncaughtExceptionHandler _previous = Thread.getDefaultUncaughtExceptionHandler();
	
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// Logs the thread's class name, not the thread name, then hands the exception on to the
		// handler installed before this one, which ends the process.
		FlurryAgent.onError("UncaughtException", ex.getMessage(), thread.getClass().getName());
		ex.printStackTrace();
		if (_previous != null) {
			_previous.uncaughtException(thread, ex);
		}
	}


}
