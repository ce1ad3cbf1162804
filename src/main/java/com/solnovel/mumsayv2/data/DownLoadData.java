/*
 * Fetches the raw server reply for one news type.
 */
package com.solnovel.mumsayv2.data;

import com.solnovel.mumsayv2.utils.URLConfig;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;

public class DownLoadData {

	/**
	 * Returns the raw reply for every item of the news type, lines joined without separators; ""
	 * for a malformed URL and "error" on an I/O failure.
	 */
	public String getNewsTypeMessage(String newsTypeId) {
		String result = "";

		// The id is appended to URLConfig.NewsHost as the NewsTypeId query parameter.
		String URL = URLConfig.NewsHost + "NewsTypeId=" + newsTypeId;

		HttpURLConnection urlConn = null;
		try {
			java.net.URL url = new java.net.URL(URL);

			urlConn = (HttpURLConnection) url.openConnection();
			BufferedReader buff = new BufferedReader(new InputStreamReader(urlConn
					.getInputStream()));

			String line;
			while ((line = buff.readLine()) != null) {
				result += line;
			}

			buff.close();

		} catch (MalformedURLException e) {
			// result stays "" here, so callers can tell this case from "error".
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			result = "error";
		} finally {
			// Runs on every path, after success and after both failures.
			if (urlConn != null) {
				urlConn.disconnect();
			}
		}

		return result;
	}
}
