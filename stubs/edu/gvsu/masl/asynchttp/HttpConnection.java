// Working replacement for the asynchttp helper (see README): get(url) fetches the URL on a thread of
// its own, then sends its handler message 2 with the body, or message 1 with the error.
package edu.gvsu.masl.asynchttp;

import android.os.Handler;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpConnection implements Runnable {
	public static final int DID_ERROR = 1;
	public static final int DID_SUCCEED = 2;

	private final Handler handler;
	private String url;

	public HttpConnection(Handler handler) {
		this.handler = handler;
	}

	public void get(String url) {
		this.url = url;
		new Thread(this).start();
	}

	public void run() {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			try {
				if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
					throw new IOException("HTTP " + connection.getResponseCode() + " from " + url);
				}
				InputStream in = connection.getInputStream();
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				for (int n; (n = in.read(buffer)) > 0;) {
					body.write(buffer, 0, n);
				}
				handler.sendMessage(Message.obtain(handler, DID_SUCCEED, body.toString("UTF-8")));
			} finally {
				connection.disconnect();
			}
		} catch (IOException e) {
			handler.sendMessage(Message.obtain(handler, DID_ERROR, e));
		}
	}
}
