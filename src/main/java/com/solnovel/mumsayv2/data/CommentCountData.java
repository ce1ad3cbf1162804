/*
 * Fetches the comment count of one news item from the app host and returns it as a one-element
 * list of decimal text. The whole response is read line by line into a string, and the connection
 * is closed in finally. Only the "Counts" field of the first array element is used, and any
 * network or parse failure leaves the list empty.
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

public class CommentCountData {
    public List<String> getData(String newsId) {
        String result = "";
        // newsId is appended as given, so "42" gives APPHost +
        // "/AppDataAccess/AppRemark.aspx?NewsId=42".
        String URL = URLConfig.APPHost + "/AppDataAccess/AppRemark.aspx?NewsId=" + newsId;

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
                    System.out.println("result=====" + result);
                    break;
                }

                result += line;
            }

            in.close();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            // "error" is not JSON, so this path ends with an empty list. An empty result after a
            // malformed URL ends the same way.
            result = "error";
        } finally {
            if (urlConn != null) {
                urlConn.disconnect();
            }
        }

        try {
            JSONArray jsonArray = new JSONArray(result);
            JSONObject jsonObject = jsonArray.getJSONObject(0);

            int comm_count = jsonObject.getInt("Counts");

            // A Counts value of 7 becomes the single entry "7".
            data.add("" + comm_count);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return data;
    }
}
