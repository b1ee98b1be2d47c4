package com.dordetra.pah.utils;

import com.flurry.android.FlurryAgent;

public class GlobalUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {
	
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// Logs the thread's class name, not the thread name. The exception is not rethrown.
		FlurryAgent.onError("UncaughtException", ex.getMessage(), thread.getClass().getName());
		ex.printStackTrace();
	}


}
