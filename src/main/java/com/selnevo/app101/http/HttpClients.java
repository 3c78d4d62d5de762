package com.selnevo.app101.http;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * @ClassName: HttpClients
 * @Description: GET请求，失败时返回null
 * 
 */
public class HttpClients {

	public static String doGetStrings(String url) {
		byte[] bytes = doGetBytes(url);
		return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);
	}

	public static byte[] doGetBytes(String url) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(encode(url)).openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			in.close();
			return out.toByteArray();
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Callers may put text into the URL as it is; spaces and non-ASCII characters
	 * are percent-encoded here as UTF-8 so that they reach the server intact.
	 */
	private static String encode(String url) {
		StringBuilder sb = new StringBuilder();
		for (byte b : url.getBytes(StandardCharsets.UTF_8)) {
			if (b <= ' ' || b == 0x7f) {
				sb.append(String.format("%%%02X", b & 0xff));
			} else {
				sb.append((char) b);
			}
		}
		return sb.toString();
	}
}
