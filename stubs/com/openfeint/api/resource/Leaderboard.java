// Stand-in for the OpenFeint sign-in and leaderboard service (see README): a leaderboard, known by its id.
package com.openfeint.api.resource;

public class Leaderboard {
	final String resourceID;

	public Leaderboard(String resourceID) {
		this.resourceID = resourceID;
	}
}
