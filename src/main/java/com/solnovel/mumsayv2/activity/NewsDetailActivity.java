/*
 * Shows one news item's detail screen, identified by the "newsID" intent extra, with buttons for
 * comments, a settings popup, sharing and a like. onCreate reads the id and stores the device id,
 * model and OS release in fields. It then finds the buttons, registers the WeChat API, and only
 * after that attaches the listeners, which use all of these fields. Sharing opens a four-item
 * dialog. The first three items start separate activities with fixed extras, and the fourth opens
 * a second dialog that sends a webpage message to a WeChat chat or the timeline. The like button
 * runs HighOpinionAsyncTask, which sends a GET request carrying the news id and device fields and
 * shows a toast chosen by whether the body is exactly "success".
 */
package com.solnovel.mumsayv2.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.solnovel.mumsayv2.R;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

public class NewsDetailActivity extends Activity
{
	private Button newsdetail_share;// 分享按钮
	/**
	 * The order matters: the share switch uses these indices 0 to 3, and entries 0 to 2 are passed
	 * on as the "weiboname" extra.
	 */
	String[] shareList = { "新浪微博", "腾讯微博", "人人网", "微信" };// 点击分享自动弹出的对话框
	/**
	 * Index 0 maps to WXSceneSession (a single chat) and index 1 to WXSceneTimeline in the nested
	 * switch.
	 */
	String[] shareWeixin = { "微信好友", "朋友圈" };// 微信分享的对话框
	private Button commentary;// 评论
	private Button setting;// 设置
	private Intent it;
	private Button newdetail_high_opinion;// 赞
	/**
	 * Holds 0 when the extra is absent; it is forwarded to CommentaryActivity and put in the like
	 * request's NewsId parameter.
	 */
	private int newsId;// 第几条新闻
	/**
	 * Created on each opening in showPopupWindow and dismissed by the same method or by onDestroy;
	 * stays null until the settings button is first pressed.
	 */
	private PopupWindow pw;// 设置菜单

	private static final String APP_ID = "YOUR_WECHAT_APP_ID";
	/**
	 * Created and registered in getAllWidget and used only by the WeChat share branch.
	 */
	private IWXAPI api;

	/**
	 * Set once by phoneMsg in onCreate and read later by HighOpinionAsyncTask on its background
	 * thread.
	 */
	String phone_miei;
	String phone_model;
	String phone_os;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newsdetailactivity);
		newsId = getIntent().getIntExtra("newsID", 0);
		// Runs before any listener exists, so the fields are already set when a like request is
		// built.
		phoneMsg();// 获得手机信息

		// Must come before getWidgetListener, because the listeners are attached to the buttons
		// found here; reversing the calls would dereference null fields.
		getAllWidget();// 获得所有控件
		getWidgetListener();// 给控件添加监听器
	}

	// 获得手机信息
	public void phoneMsg()
	{
		TelephonyManager phoneMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// Put unencoded into the like URL as AppSeriaNumber.
		phone_miei = phoneMgr.getDeviceId();// 获得手机唯一标识
		phone_model = Build.MODEL;// 获得手机型号
		phone_os = Build.VERSION.RELEASE;// 获得系统号
	}

	private void getWidgetListener()
	{
		// 评论
		commentary.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				Intent it = new Intent();
				it.setClass(NewsDetailActivity.this, CommentaryActivity.class);
				it.putExtra("newsID", newsId);
				startActivity(it);
			}
		});
		// 设置
		setting.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				showPopupWindow();// 显示弹出菜单
			}
		});

		// 点击分享按钮，弹出对话框分享
		newsdetail_share.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// 主对话框
				new AlertDialog.Builder(NewsDetailActivity.this)
						.setTitle("分享至")
						.setItems(shareList,
								new DialogInterface.OnClickListener()
								{
									@Override
									public void onClick(DialogInterface dialog,
											int which)
									{
										// which is the index of the tapped entry in shareList.
										switch (which)
										{
										// 新浪微博的分享
										case 0:
											// 点击3个分享的地方的方法体
											Intent it1 = new Intent(
													NewsDetailActivity.this,
													ToSinaWeiBoActivity.class);
											// All three microblog screens get the same fixed info
											// text; only the "weibokind" key tells them apart.
											it1.putExtra("info", "测试分享");
											it1.putExtra("weibokind", "sina");
											it1.putExtra("weiboname",
													shareList[0]);
											startActivity(it1);
											break;

										// 腾讯微博
										case 1:
											// 点击3个分享的地方的方法体
											Intent it2 = new Intent(
													NewsDetailActivity.this,
													ToQQWeiBoActivity.class);
											it2.putExtra("info", "测试分享");
											it2.putExtra("weibokind", "qq");
											it2.putExtra("weiboname",
													shareList[1]);
											startActivity(it2);
											break;

										// 人人
										case 2:
											// 点击3个分享的地方的方法体
											Intent it3 = new Intent(
													NewsDetailActivity.this,
													ToRenrenActivity.class);
											it3.putExtra("info", "测试分享");
											it3.putExtra("weibokind", "renren");
											it3.putExtra("weiboname",
													shareList[2]);
											startActivity(it3);
											break;

										// 微信
										case 3:
											new AlertDialog.Builder(
													NewsDetailActivity.this)
													.setTitle("微信分享至")
													.setItems(
															shareWeixin,
															new DialogInterface.OnClickListener()
															{
																@Override
																public void onClick(
																		DialogInterface dialog,
																		int which)
																{
																	// This which belongs to the inner dialog and indexes
																	// shareWeixin, hiding the outer parameter of the
																	// same name.
																	switch (which)
																	{
																	case 0:
																		// 给用户一个提示消息
																		Toast.makeText(
																				NewsDetailActivity.this,
																				"点击了分享到好友",
																				Toast.LENGTH_SHORT)
																				.show();

																		WXWebpageObject webpage = new WXWebpageObject();
																		webpage.webpageUrl = "http://www.baidu.com";
																		WXMediaMessage msg = new WXMediaMessage(
																				webpage);
																		msg.title = "title显示";// 信息标题
																		msg.description = "描述内容";// 信息详细内容

																		SendMessageToWX.Req req = new SendMessageToWX.Req();
																		// Tags the request with "webpage" plus the current
																		// milliseconds, so requests sent at different
																		// moments get different transaction strings.
																		req.transaction = buildTransaction("webpage");
																		req.message = msg;
																		req.scene = SendMessageToWX.Req.WXSceneSession;

																		// Hands the request to the WeChat app; the boolean
																		// result of sendReq is not checked.
																		api.sendReq(req);
																		break;

																	case 1:
																		WXWebpageObject webpage1 = new WXWebpageObject();
																		webpage1.webpageUrl = "http://www.baidu.com";
																		WXMediaMessage msg1 = new WXMediaMessage(
																				webpage1);
																		msg1.title = "title显示";// 信息标题
																		msg1.description = "描述内容";// 信息详细内容

																		SendMessageToWX.Req req1 = new SendMessageToWX.Req();
																		req1.transaction = buildTransaction("webpage");
																		req1.message = msg1;
																		// Both branches build the same message and differ
																		// only in scene: timeline here, session in case 0.
																		req1.scene = SendMessageToWX.Req.WXSceneTimeline;

																		api.sendReq(req1);
																		break;
																	}
																}
															}).create().show();
											break;
										}
									}
								}).create().show();
			}
		});

		// 赞
		newdetail_high_opinion.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// A new task is built on each click because an AsyncTask instance can be executed
				// only once.
				new HighOpinionAsyncTask().execute();
			}
		});
	}

	@Override
	protected void onDestroy()
	{
		// pw is null if the popup was never opened; dismissing it here keeps the window from
		// outliving the activity.
		if (pw != null)
		{
			pw.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * Shows settinglayout in a popup at the bottom centre of myPoView, shifted 76 px on each axis;
	 * while it shows, the settings button closes it again.
	 */
	public void showPopupWindow()
	{
		// Acts as a toggle: a press while the popup is showing only closes it and creates nothing
		// new.
		if (pw != null && pw.isShowing())
		{
			pw.dismiss();
			return;
		}
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		// Inflated with a null parent, so the size comes from the WRAP_CONTENT values given to the
		// PopupWindow.
		View menu = inflater.inflate(R.layout.settinglayout, null);
		pw = new PopupWindow(menu,
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// myPoView is only the anchor that supplies the window token. It is attached by the time a
		// click can reach here.
		pw.showAtLocation((View) findViewById(R.id.myPoView),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 76, 76);
	}

	// 获得所有控件
	private void getAllWidget()
	{
		newsdetail_share = (Button) this.findViewById(R.id.newsdetail_share);
		commentary = (Button) this.findViewById(R.id.newsdetail_commentary);
		setting = (Button) this.findViewById(R.id.newsdetail_setting);
		newdetail_high_opinion = (Button) this
				.findViewById(R.id.newdetail_high_opinion);

		// 微信
		api = WXAPIFactory.createWXAPI(this, APP_ID);
		api.registerApp(APP_ID);
	}

	private String buildTransaction(final String type)
	{
		// For example, type "webpage" at millis 12345 gives "webpage12345", and a null type gives
		// just "12345".
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	/**
	 * An inner, non-static class, so it reads newsId and the phone fields from the enclosing
	 * activity.
	 */
	class HighOpinionAsyncTask extends AsyncTask<String, String, String>
	{
		/**
		 * Starts empty for each task, and the read loop appends to it.
		 */
		String result = "";

		@Override
		protected String doInBackground(String... params)
		{
			// The page name is appended directly to the App_URL string. Only the model is
			// URL-encoded; the device id and OS release go in as they are.
			String path = getResources().getString(R.string.App_URL)
					+ "AppGoodRemark.aspx?NewsId=" + newsId
					+ "&AddGoodRemark=true&AppSeriaNumber=" + phone_miei
					+ "&MobileModel=" + URLEncoder.encode(phone_model) + "&OSVersion="
					+ phone_os;

			HttpURLConnection conn = null;
			InputStream is = null;
			try
			{
				URL url = new URL(path);
				conn = (HttpURLConnection) url
						.openConnection();
				conn.setRequestMethod("GET");
				// Only the read timeout is set, at 5 seconds; no connect timeout is set.
				conn.setReadTimeout(5000);
				// Any status other than 200 returns "fail", which onPostExecute shows as the
				// failure toast.
				if (conn.getResponseCode() == HttpURLConnection.HTTP_OK)
				{
					// 从服务器获取数据
					is = conn.getInputStream();
					// 将返回的输入流转换成字符串
					byte[] buffer = new byte[1024];
					int len = -1;
					// read returns -1 at end of stream, which ends the loop; each chunk is decoded
					// with the default charset.
					while ((len = is.read(buffer)) > 0)
					{
						result += new String(buffer, 0, len);
					}
				} else
				{
					return "fail";
				}
			} catch (MalformedURLException e)
			{
				// After an exception, result keeps whatever was read before it, often "", which
				// leads to the failure toast.
				e.printStackTrace();
			} catch (IOException e)
			{
				e.printStackTrace();
			} finally
			{
				// The finally block also runs after the early return "fail", so the stream and
				// connection are closed on every path.
				try
				{
					if (is != null)
					{
						is.close();
					}
				} catch (IOException e)
				{
				}
				if (conn != null)
				{
					conn.disconnect();
				}
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result)
		{
			// An exact match: a body with extra whitespace or a newline counts as failure.
			if (result.equals("success"))
			{
				Toast.makeText(NewsDetailActivity.this, "赞", Toast.LENGTH_SHORT).show();
			} else
			{
				Toast.makeText(NewsDetailActivity.this, "失败", Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
		}
	}
}
