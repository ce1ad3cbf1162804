/*
 * Loads the news channels for a device serial number and app version from the server and maps each
 * JSON element to a SubscriptionPojo. The raw reply is read into one string, printed to standard
 * output, and then parsed. Unlike the comment reply, every array element here is a channel, with
 * no leading count record. The number of channels parsed is printed just before the list is
 * returned.
 */
package com.solnovel.mumsayv2.data;

import com.solnovel.mumsayv2.pojo.SubscriptionPojo;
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

public class SubscriptionData {
	/**
	 * Static and stateless, so it can be called without an instance. Fetch and parse failures are
	 * only printed, never thrown, so callers get an empty or partial list instead.
	 */
	public static List<SubscriptionPojo> getSubscription(String serialNumber,String Version) {

		List<SubscriptionPojo> list = new ArrayList<SubscriptionPojo>();
		String result = "";
		// 得到url地址
		String URL1 = URLConfig.APPHost + "/AppDataAccess/AppGetSubscriberNewsCategory.aspx?"
				+ "SerialNumber=" + serialNumber + "&"
			    + "version=" + Version;
		HttpURLConnection urlConn = null;
		try {
			// 连接服务器
			URL m = new URL(URL1);
			urlConn = (HttpURLConnection) m.openConnection();
			InputStreamReader isr = new InputStreamReader(urlConn.getInputStream());
			// 读取数据
			BufferedReader br = new BufferedReader(isr);
			// 定义一个String类型用于读取数据
			String readLine;
			// 一行一行的读取
			while ((readLine = br.readLine()) != null) {
				result += readLine;
			}
			isr.close();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {

			e.printStackTrace();
			// "error" is not valid JSON, so parsing fails right away and the method returns an
			// empty list.
			result = "error";
		} finally {
			if (urlConn != null) {
				urlConn.disconnect();
			}
		}
		System.out.println("result========" + result);
		// 解析json数据
		try {
			// The catch below takes any Exception, so a missing key, a wrong type or a non-array
			// reply stops the loop and keeps only the channels parsed so far.
			JSONArray jsonArray = new JSONArray(result);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);

				int Channel_ID = jsonObject.getInt("Id");
				String Channel_TypeName = jsonObject.getString("TypeName");

				String Channel_AppIcon = jsonObject.getString("AppIcon");
				// Example: an element {"Id":3,"TypeName":"N",...,"IsOrdered":true} gives a pojo
				// with channel_ID 3 and channel_IsOrdered true.
				boolean Channel_IsOrdered = jsonObject.getBoolean("IsOrdered"); // 是否已订阅
				String Channel_English = jsonObject.getString("EnglishName");// 英文栏目
				// getString throws when the key is absent, so every element must carry
				// AppBackgroundImage; otherwise that element and all later ones are dropped.
				String Channel_AppBackgroundImage = jsonObject.getString("AppBackgroundImage");// 栏目背景图
				// ParentTypeId is not read from this reply, so it stays 0.
				SubscriptionPojo subscriptionPojo = new SubscriptionPojo();
				subscriptionPojo.setChannel_ID(Channel_ID);
				subscriptionPojo.setChannel_TypeName(Channel_TypeName);
				subscriptionPojo.setChannel_AppIcon(Channel_AppIcon);
				subscriptionPojo.setChannel_IsOrdered(Channel_IsOrdered);
				subscriptionPojo.setChannel_EnglishName(Channel_English);
				subscriptionPojo.setChannel_AppBackgroundImage(Channel_AppBackgroundImage);

				list.add(subscriptionPojo);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		System.out.println("得到的订阅频道的个数：" + list.size());
		return list;
	}
}
