package com.game.dy.support;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * A finished HTTP request and the body that it answered.
 */
public class DYHttpConnection {
	private byte[] data;

	/**
	 * params, when given, is the query string that is added to the url.
	 */
	public static final DYHttpConnection sendGetRequest(String url, String params) throws Exception {
		if (params != null && params.length() > 0) {
			url = url + (url.contains("?") ? "&" : "?") + params;
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setRequestMethod("GET");
			InputStream input = connection.getInputStream();
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int count = input.read(buffer); count != -1; count = input.read(buffer)) {
				output.write(buffer, 0, count);
			}
			input.close();
			DYHttpConnection result = new DYHttpConnection();
			result.data = output.toByteArray();
			return result;
		} finally {
			connection.disconnect();
		}
	}

	public final byte[] data() {
		return data;
	}
}
