/*
 * Fetches one page of news for a type and turns the JSON reply into InformationPojo objects whose
 * list positions mirror the array. Position 0 holds only the total count, position 1 the type's
 * icon and English and Chinese names, and each later position one news entry. The full body is
 * read into a string and printed, the connection is closed in finally, and parsing follows. Any
 * failure is printed, not thrown, so callers must check the size before indexing past 0 or 1.
 */
package com.solnovel.mumsayv2.data;

import android.util.Log;

import com.solnovel.mumsayv2.pojo.InformationPojo;
import com.solnovel.mumsayv2.utils.URLConfig;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetData {
    /**
     * Serves only as the log tag for the request URL.
     */
    private static String TAG = GetData.class.getSimpleName();

    public static List<InformationPojo> getInfomation(String Type,
                                                      String sortcorition, String sort, String pagesize,
                                                      String pageindex) {
        String result = "";

        // Parameters are concatenated as given, so they must already be valid in a query string.
        // For example, Type "5", pagesize "10" and pageindex "1" end in
        // NewsTypeId=5&…&pagesize=10&pageindex=1.
        String URL = URLConfig.NewsHost + "NewsTypeId=" + Type
                + "&SortCondition=" + sortcorition + "&SortType=" + sort
                + "&pagesize=" + pagesize + "&pageindex="
                + pageindex;
        Log.v(TAG, URL);

        List<InformationPojo> news = new ArrayList<InformationPojo>();

        HttpURLConnection urlConn = null;
        try {
            URL url = new URL(URL);

            urlConn = (HttpURLConnection) url
                    .openConnection();
            InputStreamReader in = new InputStreamReader(
                    urlConn.getInputStream());

            BufferedReader buff = new BufferedReader(in);

            while (true) {
                String line = buff.readLine();

                if (line == null) {
                    break;
                }

                result += line;
            }

            in.close();
            System.out.println(result);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            // Replaces the body with a non-JSON marker, so the parse fails and an empty list is
            // returned. A MalformedURLException leaves result empty, with the same outcome.
            result = "error";
        } finally {
            if (urlConn != null) {
                urlConn.disconnect();
            }
        }
        try {
            JSONArray jsonArray = new JSONArray(result);
            JSONObject jsonCount = jsonArray.getJSONObject(0);

            // Element 0 must hold an int under "count"; otherwise nothing is added at all.
            int count = jsonCount.getInt("count");

            InformationPojo pojo = new InformationPojo();
            pojo.setNews_count(count);
            news.add(pojo);

            JSONObject jsonObjectTitle = jsonArray.getJSONObject(1);
            String imageString = jsonObjectTitle.getString("AppIcon");
            String nameEnglish = jsonObjectTitle.getString("EnglishName");
            String nameChinese = jsonObjectTitle.getString("NewsTypeName");

            InformationPojo pojo1 = new InformationPojo();
            pojo1.setImageTitleString(imageString);
            pojo1.setNameChinese(nameChinese);
            pojo1.setNameEnglish(nameEnglish);
            // If the reply holds only these two elements, the list ends here with size 2 and no
            // news.
            news.add(pojo1);

            // Starting at 2 keeps the list index equal to the array index, so array element 4
            // becomes news.get(4).
            for (int i = 2; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                int news_Id = jsonObject.getInt("Id");
                String news_NewsTitle = jsonObject.getString("NewsTitle");
                String news_ProjectName = jsonObject.getString("ProjectName");
                String news_ShareLink = jsonObject.getString("ShareLink");
                String news_ShareContent = jsonObject.getString("ShareContent");
                String news_NewsContent = jsonObject.getString("NewsContent");
                String news_AddTime = jsonObject.getString("AddTime");
                String news_UpdateTime = jsonObject.getString("UpdateTime");
                String news_AddUser = jsonObject.getString("AddUser");
                String news_NewsTypeName = jsonObject.getString("NewsTypeName");
                String news_NewsImage = jsonObject.getString("NewsImage");
                int news_NewsTypeId = jsonObject.getInt("NewsTypeId");
                boolean news_IsRecommend = jsonObject
                        .getBoolean("IsRecommend");
                boolean news_IsDelete = jsonObject.getBoolean("IsDelete");
                int news_SortId = jsonObject.getInt("SortId");

                InformationPojo pojo2 = new InformationPojo();

                pojo2.setNews_id(news_Id);
                pojo2.setNews_newsTitle(news_NewsTitle);
                pojo2.setNews_projectName(news_ProjectName);
                pojo2.setNews_shareLink(news_ShareLink);
                pojo2.setNews_shareContent(news_ShareContent);
                pojo2.setNews_newsContent(news_NewsContent);
                pojo2.setNews_addTime(news_AddTime);
                pojo2.setNews_updateTime(news_UpdateTime);
                pojo2.setNews_addUser(news_AddUser);
                pojo2.setNews_newsTypeName(news_NewsTypeName);
                pojo2.setNews_newsImage(news_NewsImage);
                pojo2.setNews_newsTypeId(news_NewsTypeId);
                pojo2.setNews_isRecommend(news_IsRecommend);
                pojo2.setNews_isDelete(news_IsDelete);
                pojo2.setNews_sortId(news_SortId);

                news.add(pojo2);

            }
        } catch (Exception e) {
            // Catches any Exception, so a bad element ends the loop here and the list keeps
            // everything added before it.
            e.printStackTrace();
        }
        return news;
    }

}
