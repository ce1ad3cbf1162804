/*
 * Answers whether a network is connected and downloads URLs into byte arrays.
 */
package com.solnovel.mumsayv2.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Network state and plain downloads.
 */
public class Net {

	/**
	 * Returns the connected network's type name, such as "WIFI" or "MOBILE", or null when no
	 * network is connected.
	 */
	public static String isNetType(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// A known network that is not connected yet also counts as no network.
		if (info == null || !info.isConnected()) {
			return null;
		}
		return info.getTypeName();
	}

	/**
	 * Fetches the URL and returns its bytes; a bad address or reply throws.
	 */
	public byte[] downloadResource(Context context, String url) throws IOException {
		HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
		con.setRequestMethod("GET");
		// Limits only the time to connect, 5000 ms; reading the reply has no limit set here.
		con.setConnectTimeout(5000);
		try {
			InputStream in = con.getInputStream();
			byte[] data = StreamTool.readInputStream(in);
			in.close();
			return data;
		} finally {
			// Disconnects on every path, also when reading throws.
			con.disconnect();
		}
	}
}
