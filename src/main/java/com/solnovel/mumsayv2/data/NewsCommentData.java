/*
 * Fetches one page of comments for a news item over HTTP and turns the JSON array reply into
 * NewsCommentPojo objects. getData first reads the whole response body into one string and only
 * then parses it. Element 0 of the reply carries only a total under Counts, and every later
 * element is one comment. The returned list keeps that layout: index 0 is a count-only entry and
 * the comments start at index 1.
 */
package com.solnovel.mumsayv2.data;

import com.solnovel.mumsayv2.pojo.NewsCommentPojo;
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
import org.json.JSONException;
import org.json.JSONObject;

public class NewsCommentData {
	
	/**
	 * The three arguments are pasted into the query string exactly as given. A connection failure,
	 * a bad URL or a reply that is not a JSON array all produce an empty list rather than an
	 * exception.
	 */
	public  List<NewsCommentPojo> getData(String newsId,String pageSize,String pageIndex) {

		List<NewsCommentPojo> list = new ArrayList<NewsCommentPojo>();
		String result = "";
		// 得到url地址
		String URL1 = URLConfig.APPHost + "/AppDataAccess/AppRemark.aspx?NewsId="+newsId+"&PageSize="+pageSize+"&PageIndex="+pageIndex;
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
				// Lines are joined with no separator, so the line breaks that readLine strips are
				// not put back.
				result += readLine;
			}
			isr.close();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			// The marker "error" is not a JSON array, so the parse below throws and the method
			// falls through to return the still-empty list.
			result = "error";
		} finally {
			if (urlConn != null) {
				// Runs on both success and failure, releasing the connection after the body has
				// been read or the read has failed.
				urlConn.disconnect();
			}
		}

		// 解析json数据
		try {
			// After a MalformedURLException, result is still the empty string, which also fails to
			// parse here.
			JSONArray jsonArray = new JSONArray(result);
			// 先获得第一条数据
			JSONObject count = jsonArray.getJSONObject(0);
			 // For a reply like [{"Counts":42},{...},{...}], Count becomes 42 and the list ends
			 // with three entries: the count holder plus two comments.
			 int Count = count.getInt("Counts");
			 NewsCommentPojo newsCommentPojoCount = new NewsCommentPojo();
			 newsCommentPojoCount.setCount(Count);
			 list.add(newsCommentPojoCount);
			// Starts at 1 because index 0 was already used as the count record.
			for (int i = 1; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);

				int comment_Id = jsonObject.getInt("Id"); // 评论的id
				
				String news_id = jsonObject.getString("NewsId"); // 新闻的id
				String comment_content = jsonObject.getString("RemarkContent");// 评论内容
				String user_name = jsonObject.getString("NickName");// 用户昵称
				String user_head = jsonObject.getString("Head"); // 用户头像
				String user_uid = jsonObject.getString("Uid"); // 用户id
				String add_time = jsonObject.getString("AddTime");// 评论添加时间
				NewsCommentPojo newsCommentPojo = new NewsCommentPojo();
				newsCommentPojo.setId(comment_Id);
				newsCommentPojo.setNewId(news_id);
				newsCommentPojo.setComm_content(comment_content);
				newsCommentPojo.setUser_name(user_name);
				newsCommentPojo.setUser_head(user_head);
				newsCommentPojo.setUser_id(user_uid);
				newsCommentPojo.setAdd_time(add_time);

				list.add(newsCommentPojo);
			}
			return list;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Reached only when parsing threw; the list holds whatever was added before the failing
		// element, from nothing up to the count entry plus the earlier comments.
		return list;
	}
}
