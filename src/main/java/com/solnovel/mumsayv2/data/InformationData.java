/*
 * Fetches one page of news for a type and returns the response body unparsed, leaving the JSON
 * handling to the caller. An IOException makes the result the literal "error", and a malformed URL
 * leaves it empty.
 */
package com.solnovel.mumsayv2.data;

import com.solnovel.mumsayv2.utils.URLConfig;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;

public class InformationData {

	public String getNewsTypeMessage(String newsTypeId, String pageSize,
			String pageIndex) {
		String result = "";

		// The keys PageSize and PageIndex are capitalised. For example, "5", "10" and "1" give
		// …NewsTypeId=5&PageSize=10&PageIndex=1.
		String URL = URLConfig.NewsHost + "NewsTypeId=" + newsTypeId
				+ "&PageSize=" + pageSize + "&PageIndex=" + pageIndex;

		HttpURLConnection urlConn = null;
		try {
			java.net.URL url = new java.net.URL(URL);

			urlConn = (HttpURLConnection) url.openConnection();
			InputStreamReader in = new InputStreamReader(urlConn
					.getInputStream());

			BufferedReader buff = new BufferedReader(in);

			while (true) {
				String line = buff.readLine();

				if (line == null) {
					break;
				}

				result += line;
			}

			in.close();

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			// This assignment discards any part of the body read before the failure.
			result = "error";
		} finally {
			if (urlConn != null) {
				urlConn.disconnect();
			}
		}

		return result;
	}
}
