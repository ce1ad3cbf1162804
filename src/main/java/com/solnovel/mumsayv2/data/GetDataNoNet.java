/*
 * Reads one saved page of a news type from external storage and builds the same InformationPojo
 * layout that GetData builds from the network: the count at position 0, the type header at 1 and
 * news entries from 2. The file is read in one pass as UTF-8 and then parsed. A missing file or
 * malformed content is printed and gives an empty or cut-off list instead of an exception.
 */
package com.solnovel.mumsayv2.data;

import android.os.Environment;

import com.solnovel.mumsayv2.pojo.InformationPojo;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class GetDataNoNet {
	public static List<InformationPojo> getInfomation(String Type,
			String pageindex) {
		String result = "";

		List<InformationPojo> news = new ArrayList<InformationPojo>();

		// No mount check is made here; if storage is unavailable, the open below throws and an
		// empty list results.
		String PATH = Environment.getExternalStorageDirectory() + "/MumMumSay/download/";
		// Type "5" and pageindex "1" give ".../MumMumSay/download/5_1.txt" on external storage,
		// where the channel pages write it.
		String filename = Type + "_" + pageindex + ".txt";

		try {
			FileInputStream fin = new FileInputStream(PATH + filename);
			// The buffer is sized from available(), which for a local file is its remaining byte
			// count, and is filled by a single read.
			int length = fin.available();

			byte[] buffer = new byte[length];
			fin.read(buffer);

			// Decodes the bytes as UTF-8 with the Apache HTTP helper. If the open or read threw,
			// result stays "" and the JSONArray parse then fails.
			result = EncodingUtils.getString(buffer, "UTF-8");

			fin.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			JSONArray jsonArray = new JSONArray(result);
			JSONObject jsonCount = jsonArray.getJSONObject(0);

			// As in GetData, a missing count means the list gets no entries at all.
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
			news.add(pojo1);

			// List positions match array positions from 2 on; a bad element ends the loop but
			// keeps the earlier entries.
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
			e.printStackTrace();
		}
		return news;
	}
}
