// Stand-in for the OpenFeint sign-in and leaderboard service (see README): what the app is told.
package com.openfeint.api;

public abstract class OpenFeintDelegate {
	public abstract void userApprovalRequested();
}
