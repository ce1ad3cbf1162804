/*
 * Requests the news of one type from NewsHost and collects image URLs: the type icon first, then
 * each news image in array order. Element 0 is skipped, element 1 must carry AppIcon, and each
 * element from 2 onward must carry NewsImage. Errors are only printed.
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

public class DownLoadImageData {

	public List<String> getNewsTypeImageMessage(String homeNewsTypeId){
		String result= "";
		String URL = URLConfig.NewsHost+"NewsTypeId="+homeNewsTypeId;
		List<String> data = new ArrayList<String>();

		HttpURLConnection urlConn = null;
		try {
			java.net.URL url = new java.net.URL(URL);

			urlConn = (HttpURLConnection) url.openConnection();
			InputStreamReader in = new InputStreamReader(urlConn.getInputStream());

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
			// "error" fails to parse, which gives an empty list.
			result = "error";
		} finally {
			if (urlConn != null) {
				urlConn.disconnect();
			}
		}

		try {

			JSONArray jsonArray = new JSONArray(result);
			// With fewer than two elements this throws and the list stays empty. With three
			// elements the result is [AppIcon, NewsImage of element 2].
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
