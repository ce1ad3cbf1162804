/*
 * Polls a push endpoint for the phone number saved in default preferences and posts a notification
 * for the news item it returns. Each start command reaches onStart, which clears the main-thread
 * handler and schedules a runnable 60 seconds out. That runnable triggers a fetch and reposts
 * itself every 24 hours. The fetch runs in GetTuiSongManager, which reads the whole response,
 * takes the third element of a JSON array and fills an InformationPojo. Its onPostExecute turns
 * that into a notification that opens InformationItemActivity.
 */
package com.solnovel.mumsayv2.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;

import com.solnovel.mumsayv2.R;
import com.solnovel.mumsayv2.activity.InformationItemActivity;
import com.solnovel.mumsayv2.pojo.InformationPojo;
import com.solnovel.mumsayv2.utils.URLConfig;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务，定时获取新闻推送并发出通知
 */
public class MyService extends Service {
	private Notification notification;
	private SharedPreferences sp;
	private String phoneNum;
	/**
	 * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
	 */
	private final Long TIMERES = 24 * 60 * 60 * 1000l;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		// Kept for the runnable, which rereads the phone number on each run, so a changed number
		// is used from the next poll on.
		sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		Log.i("onDestroy", "---------onDestroy");
		// Drops the pending runnable so no further polls are posted once the service is destroyed.
		handler.removeCallbacksAndMessages(null);
		onCreate();
		super.onDestroy();
	}

	@Override
	public void onRebind(Intent intent) {
		super.onRebind(intent);
	}

	/**
	 * Polling begins here; the default onStartCommand calls onStart, so every start command
	 * schedules a refresh in place of any pending one.
	 */
	@Deprecated
	@Override
	public void onStart(Intent intent, int startId) {
		Log.i("onStart", startId + "---------onStart");
		timingRefresh();
		super.onStart(intent, startId);
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.i("onStartCommand", startId + "---------onStartCommand");

		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * Created when the service object is built on the main thread, so posted runnables, including
	 * the AsyncTask launch, run there.
	 */
	private Handler handler = new Handler();

	/**
	 * 定时获取推送信息
	 */
	public void timingRefresh() {
		// Reposts itself through this, so one chain keeps running until the handler's callbacks
		// are removed.
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				phoneNum = sp.getString("PHONENUM", "");
				System.out.println("phoneNum=====" + phoneNum);
				getUserRefresh(phoneNum);
				// 每隔24小时刷新
				handler.postDelayed(this, TIMERES);
			}
		};

		handler.removeCallbacksAndMessages(null);
		handler.postDelayed(runnable, 60000);// 打开定时器，60秒后执行runnable操作
	}

	protected void getUserRefresh(String phoneNum) {
		System.out.println("phoneNum2============" + phoneNum);
		// A missing or empty number skips the request, but the runnable still schedules the next
		// run.
		if (phoneNum != null && !phoneNum.equals("")) {
			new GetTuiSongManager().execute(new String[] { phoneNum });
		}
	}

	/**
	 * 异步获取新闻推送信息
	 */
	class GetTuiSongManager extends AsyncTask<String, String, InformationPojo> {

		/**
		 * Per-task state: result gathers the raw response, which is also logged later when the
		 * notification is built.
		 */
		String result = "";
		String readLine = null;
		InformationPojo informationPojo;

		@Override
		protected InformationPojo doInBackground(String... params) {

			String URL1 = URLConfig.PushHost + "Tel=" + params[0];
			HttpURLConnection urlConn = null;
			try {
				URL url = new URL(URL1);
				urlConn = (HttpURLConnection) url.openConnection();

				InputStreamReader isr = new InputStreamReader(urlConn.getInputStream());
				BufferedReader br = new BufferedReader(isr);

				while ((readLine = br.readLine()) != null) {
					// Lines are joined without separators, which is harmless for a JSON body.
					result = result + readLine;
				}

				isr.close();

				// Index 2 is the third object; a shorter array or a missing field raises
				// JSONException, which is caught below.
				JSONObject jsonObject = new JSONArray(result).getJSONObject(2);

				int news_id = jsonObject.getInt("Id");
				System.out.println("news_id=======" + news_id);
				informationPojo = new InformationPojo();

				informationPojo.setNews_id(news_id);

				informationPojo.setNews_newsTitle(jsonObject.getString("NewsTitle"));
				informationPojo.setNews_shareLink(jsonObject.getString("ShareLink"));
				informationPojo.setNews_shareContent(jsonObject.getString("ShareContent"));
				informationPojo.setNews_newsContent(jsonObject.getString("NewsContent"));
				informationPojo.setNews_addTime(jsonObject.getString("AddTime"));
				informationPojo.setNews_newsTypeName(jsonObject.getString("NewsTypeName"));
				informationPojo.setNews_newsImage(jsonObject.getString("NewsImage"));
				informationPojo.setNews_newsTypeId(jsonObject.getInt("NewsTypeId"));

			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
				// Only an IO failure replaces the accumulated text with this marker.
				result = "error";
			} catch (JSONException e) {
				e.printStackTrace();
			} finally {
				if (urlConn != null) {
					urlConn.disconnect();
				}
			}

			// Null if the request or parsing failed before the object was created; a field failing
			// after creation returns a partly filled object.
			return informationPojo;

		}

		@Override
		protected void onPostExecute(InformationPojo result) {
			if (result != null)
				showNotification(result);
			super.onPostExecute(result);
		}

		private void showNotification(InformationPojo pojo) {
			NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

			notification = new Notification(R.drawable.mamsay_log, pojo.getNews_newsTitle(), System.currentTimeMillis());

			notification.defaults = Notification.DEFAULT_SOUND;// 系统默认铃声
			notification.defaults |= Notification.DEFAULT_VIBRATE; // 系统默认振动
			notification.defaults |= Notification.DEFAULT_LIGHTS; // 系统默认灯闪
			notification.flags = Notification.FLAG_AUTO_CANCEL; // 点击通知后自动清除

			Intent intent = new Intent(MyService.this, InformationItemActivity.class);
			// A distinct action per notification makes this intent differ from earlier ones, so
			// earlier notifications' pending intents keep their own extras instead of being
			// updated by FLAG_UPDATE_CURRENT.
			intent.setAction(String.valueOf(System.currentTimeMillis()));
			intent.putExtra("title", pojo.getNews_newsTitle());
			intent.putExtra("content", pojo.getNews_newsContent());
			intent.putExtra("newsID", pojo.getNews_id());
			intent.putExtra("newsImage", pojo.getNews_newsImage());
			intent.putExtra("page_comment", pojo.getNews_newsTypeName());
			intent.putExtra("share_content", pojo.getNews_shareContent());
			intent.putExtra("share_link", pojo.getNews_shareLink());
			Log.d("notification==========", "  " + result.length() + result);
			PendingIntent pi = PendingIntent.getActivity(MyService.this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

			notification.setLatestEventInfo(MyService.this, "有新的用户信息请查看", pojo.getNews_newsContent(), pi);
			// Fixed id 0, so a new notification replaces the one still showing.
			manager.notify(0, notification);
		}
	}
}
