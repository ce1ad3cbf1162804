/*
 * Downloads one page of news entries of a given type, sorted as requested, and maps every element
 * of the returned JSON array to a CommentPojo. The request is built from five string parameters
 * and read whole into memory, then parsed after the connection is released. Failures are printed,
 * never thrown, so callers get an empty or partial list.
 */
package com.solnovel.mumsayv2.data;

import com.solnovel.mumsayv2.pojo.CommentPojo;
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

public class CommentData {
    public static List<CommentPojo> getComment(String Type, String sortcorition,
                                               String sort, String pagesize, String pageindex) {

        String result = "";
        // This query uses the NewsType key rather than NewsTypeId. For example, Type "3", pagesize
        // "10" and pageindex "2" end in
        // NewsType=3&SortCondition=…&SortType=…&pagesize=10&pageindex=2.
        String URL = URLConfig.NewsHost + "NewsType=" + Type
                + "&SortCondition=" + sortcorition + "&SortType="
                + sort + "&pagesize=" + pagesize + "&pageindex="
                + pageindex;
        List<CommentPojo> data = new ArrayList<CommentPojo>();
        HttpURLConnection urlconn = null;
        try {
            java.net.URL url = new java.net.URL(URL);

            urlconn = (HttpURLConnection) url
                    .openConnection();

            InputStreamReader in = new InputStreamReader(urlconn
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
            // Sets a non-JSON marker so the parse below fails and the list comes back empty.
            result = "error";
        } finally {
            if (urlconn != null) {
                urlconn.disconnect();
            }
        }
        try {
            JSONArray jsonArray = new JSONArray(result);
            // Every element from index 0 is treated as a news entry; there is no leading count or
            // header element here.
            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject jsonObject = jsonArray.getJSONObject(i);

                int comm_Id = jsonObject.getInt("Id");
                String comm_NewsTitle = jsonObject.getString("NewsTitle");
                String comm_ShareContent = jsonObject.getString("ShareContent");
                // NewsContent feeds comm_commContent and NewsTitle feeds the comment title, so the
                // pojo's field names differ from the JSON keys.
                String comm_commContent = jsonObject.getString("NewsContent");
                String comm_AddTime = jsonObject.getString("AddTime");
                String comm_NewsTypeName = jsonObject.getString("NewsTypeName");
                String comm_NewsImage = jsonObject.getString("NewsImage");
                int comm_NewsTypeId = jsonObject.getInt("NewsTypeId");
                int comm_SortId = jsonObject.getInt("SortId");

                CommentPojo pojo = new CommentPojo();

                pojo.setComm_id(comm_Id);
                pojo.setComm_commTitle(comm_NewsTitle);
                pojo.setComm_addTime(comm_AddTime);
                pojo.setComm_commContent(comm_commContent);
                pojo.setComm_newsTypeName(comm_NewsTypeName);
                pojo.setComm_shareContent(comm_ShareContent);
                pojo.setComm_commImage(comm_NewsImage);
                pojo.setComm_newsTypeId(comm_NewsTypeId);
                pojo.setComm_sortId(comm_SortId);

                // A missing key or wrong type in a later element throws to the catch, so the
                // entries already added are still returned.
                data.add(pojo);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;

    }
}
