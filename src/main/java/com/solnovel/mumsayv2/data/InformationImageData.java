/*
 * Pulls the image URLs for one page of a news type: the type icon from element 1, then the
 * NewsImage of each element from 2 on, in order. The request adds page size and page index to the
 * type id. Errors are printed, so the caller sees only a shorter or empty list.
 */
package com.solnovel.mumsayv2.data;

import com.solnovel.mumsayv2.utils.URLConfig;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InformationImageData {

	public List<String> getInformationImage(String newsTypeId, String pageSize, String pageIndex) {
		String result = "";

		String URL = URLConfig.NewsHost + "NewsTypeId=" + newsTypeId
				+ "&PageSize=" + pageSize + "&PageIndex=" + pageIndex;

		List<String> data = new ArrayList<String>();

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
			// No "error" marker is set here, so result keeps whatever lines arrived before the
			// failure and goes to the parser as it is; that usually fails and leaves the list
			// empty.
			e.printStackTrace();
		} finally {
			if (urlConn != null) {
				urlConn.disconnect();
			}
		}

		try {

			JSONArray jsonArray = new JSONArray(result);
			// Fewer than two elements throws here and returns an empty list. With four elements
			// the result is [AppIcon, image of element 2, image of element 3].
			JSONObject jsonTypeIcon = jsonArray.getJSONObject(1);
			String imageString = jsonTypeIcon.getString("AppIcon");

			data.add(imageString);

			for (int i = 2; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				String image_url = jsonObject.getString("NewsImage");
				data.add(image_url);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return data;
	}
}
