package com.dordetra.pah;

import static org.junit.Assert.assertEquals;

import com.dordetra.pah.utils.DevicesManager;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowBuild;

public class DevicesManagerTest extends GameTest {
	private HttpServer server;

	@After
	public void stopServer() {
		if (server != null) {
			server.stop(0);
		}
	}

	@Test
	public void bundledTablePicksTheVolumeByModelElseRecordZero() {
		ShadowBuild.setModel("Google Nexus One");
		start();
		assertEquals(30f, DevicesManager.getVolume(), 0f);

		ShadowBuild.setModel("robolectric");
		DevicesManager.Manager(activity);
		assertEquals(35f, DevicesManager.getVolume(), 0f);
	}

	@Test
	public void remoteTableOverridesTheBundledOneAfterFailedFetchesRetry() throws Exception {
		final AtomicInteger requests = new AtomicInteger();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/devices/devicesvolume.json", exchange -> {
			if (requests.incrementAndGet() < 3) {
				exchange.sendResponseHeaders(500, -1);
			} else {
				byte[] body = "{\"volumes\":{\"records\":[{\"model\":\"default\",\"volume\":20},{\"model\":\"nexus\",\"volume\":50}]}}".getBytes();
				exchange.sendResponseHeaders(200, body.length);
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(body);
				}
			}
			exchange.close();
		});
		server.start();
		ShadowBuild.setModel("Nexus One");
		start();
		for (int i = 0; i < 300 && DevicesManager.getVolume() != 50f; i++) {
			idle(0.01f);
			Thread.sleep(10);
		}
		assertEquals(50f, DevicesManager.getVolume(), 0f);
		assertEquals(3, requests.get());
	}
}
