/*
 * Checks how the per-model volume is chosen: from the bundled table by model name, with a fallback
 * record for unknown models, and from a remote table once it has been fetched.
 */
package com.dordetra.pah;

import static org.junit.Assert.assertEquals;

import com.dordetra.pah.utils.DevicesManager;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.robolectric.shadows.ShadowBuild;

public class DevicesManagerTest extends GameTest {
	@Test
	public void bundledTablePicksTheVolumeByModelElseRecordZero() {
		ShadowBuild.setModel("Google Nexus One");
		start();
		assertEquals(30f, DevicesManager.getVolume(), 0f);

		ShadowBuild.setModel("robolectric");
		// Calling Manager again re-reads the table for the new model without restarting the
		// activity.
		DevicesManager.Manager(activity);
		assertEquals(35f, DevicesManager.getVolume(), 0f);
	}

	@Test
	public void remoteTableOverridesTheBundledOneAfterFailedFetchesRetry() throws Exception {
		AtomicInteger requests = serve("/devices/devicesvolume.json", null, null,
				"{\"volumes\":{\"records\":[{\"model\":\"default\",\"volume\":20},{\"model\":\"nexus\",\"volume\":50}]}}");
		ShadowBuild.setModel("Nexus One");
		start();
		idleUntil(() -> DevicesManager.getVolume() == 50f);
		assertEquals(50f, DevicesManager.getVolume(), 0f);
		// Two 500 replies and then the table make three requests in all, so the manager retries
		// after each failure.
		assertEquals(3, requests.get());
	}
}
