/*
 * Shows one channel's news as a ViewPager whose pages are embedded InformationActivity windows.
 * onCreate reads the page number and channel from the intent, then branches on Net.isNetType: when
 * it returns null, a cached text file is loaded through GetDataTaskNoNet; otherwise a progress
 * dialog is shown, DownInfomationTask writes the raw page text to that same cache path, and
 * GetDataTask fetches the parsed list. Both list tasks derive the page count from the news total
 * at six items per page, start one embedded activity per page, and install the adapter. The dialog
 * field is shared, and only the online path creates it.
 */
package com.solnovel.mumsayv2.test;

import android.app.ActivityGroup;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;

import com.solnovel.mumsayv2.R;
import com.solnovel.mumsayv2.activity.InformationActivity;
import com.solnovel.mumsayv2.data.GetData;
import com.solnovel.mumsayv2.data.GetDataNoNet;
import com.solnovel.mumsayv2.data.InformationData;
import com.solnovel.mumsayv2.pojo.InformationPojo;
import com.solnovel.mumsayv2.utils.Net;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MainActivity extends ActivityGroup implements View.OnClickListener {
	private ViewPager viewPager;
	private ArrayList<View> pageViews; 
    private int ALBUM_COUNT;
    private int InforCountNum;
    private int channelID;
    private int pageIndex;
    private int RESULTSIZE;
    private String netState;
    private String TitleEnglish,TitleChinese,TitleImage;
	private String TAG ="MainActivity";
	private String title_leftTop,content_leftTop,im_leftTop,time_LeftTop;
	private String title_leftMiddle,content_leftMiddle,im_leftMiddle,time_LeftMiddle;
	private String title_image,content_iamge,im_image,time_Image;
	private String title_buttom,content_buttom,im_buttom,time_Buttom;
	private String title_rightTop,content_rightTop,im_right_Top,time_RightTop;
	private String title_rightMiddle,content_rightMiddle,im_rightMiddle,time_RightMiddle;
	private int newsID_leftTop,newsID_image,newsID_buttom,newsID_leftMiddle,newsID_rightTop,newsID_rightMiddle;
	private ProgressDialog dialog;
	
	
	/**
	 * Starts InformationActivity once for each page from 1 to ALBUM_COUNT under the id
	 * "activity"+i, passing page, channel and RESULTSIZE, and keeps each decor view. It reads
	 * channelID and RESULTSIZE, so those fields must be set before the call. A count of 0 gives an
	 * empty list.
	 */
	ArrayList<View> InItView(int ALBUM_COUNT){
		ArrayList<View> pageViews = new ArrayList<View>();
		for(int i = 1; i<=ALBUM_COUNT ; i ++){
			Intent intent = new Intent(this, InformationActivity.class);
			intent.putExtra("pageIndex", i);
			intent.putExtra("H_ChannelID", channelID);
			intent.putExtra("RESULTSIZE", RESULTSIZE);
			View view = getLocalActivityManager().startActivity("activity" + i,intent).getDecorView();
			pageViews.add(view);
		}
		return pageViews;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		netState = Net.isNetType(this);
		setContentView(R.layout.information_viewpager);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		
		// When the intent has no extras, getExtras() returns null and the catch falls back to page
		// 1; channelID then stays 0.
		try {
			pageIndex = getIntent().getExtras().getInt("pageIndex");
			channelID = getIntent().getExtras().getInt("H_ChannelID");
			Log.v(TAG, ""+channelID);
		} catch (Exception e) {
			pageIndex =1;
		}
		// Offline, only the cache is read and no dialog exists. Online, the download task and the
		// list task are both started.
		if(netState==null){
			readFileBySD();
		}else{
			dialog = ProgressDialog.show(this, "", "信息加载中...", true);
			// Arguments are channel, page size "6" and page; the result becomes the cache file
			// named channel_page.txt.
			new DownInfomationTask().execute(channelID + "", "6", pageIndex + "");
			GetDataTask dataTask = new GetDataTask();
			// Parameter order is channel, sort field "AddTime", "DESC", page size "6", page.
			dataTask.execute(channelID + "", "AddTime", "DESC", "6", pageIndex + "");
		}					
	}
	
	private void readFileBySD(){
		// This name matches what DownInfomationTask writes, for example channel 3 page 1 gives
		// ".../MumMumSay/download/3_1.txt". If the file is absent nothing is loaded and the pager
		// stays empty.
		String fileName = Environment.getExternalStorageDirectory()+"/MumMumSay/download/"+channelID+"_"+pageIndex+".txt";
		File filePath = new File(fileName);
		if(filePath.exists()){
			GetDataTaskNoNet dataTaskNoData = new GetDataTaskNoNet();
			dataTaskNoData.execute(channelID + "", pageIndex + "");
		}
	}
	/**
	 * Pages are the prebuilt views themselves, so isViewFromObject compares identity,
	 * instantiateItem adds the view at the position and destroyItem removes it again. No adapter
	 * state is saved or restored.
	 */
	class myPagerView extends PagerAdapter {
		private ArrayList<View> pageViews;
		public myPagerView(ArrayList<View> pageViews) {
			this.pageViews = pageViews; 
		}
		@Override
		public int getCount() {
			return pageViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(pageViews.get(position));
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(pageViews.get(position));
			return pageViews.get(position);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {

		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {

		}

		@Override
		public void finishUpdate(View container) {
		}
	}

	

	class DownInfomationTask extends
			AsyncTask<String, String, String> {
		/**
		 * Keeps the channel and page from doInBackground so onPostExecute can name the cache file.
		 */
		String newsTypeId = null;
		String pageIndex = null;
		@Override
		protected String doInBackground(String... params) {
			InformationData data = new InformationData();
			newsTypeId = params[0];
			pageIndex = params[2];
			String newsTypeMessage = data.getNewsTypeMessage(params[0],
					params[1], params[2]);
			return newsTypeMessage;
		}

		@Override
		protected void onPostExecute(String result) {
			// A failed fetch ("error", or "" after a bad URL) leaves the page's earlier cache as
			// it was.
			if (result.equals("error") || result.equals("")) {
				return;
			}
			// mkdirs creates both MumMumSay and download in one call when they are missing.
			String fileName = Environment.getExternalStorageDirectory()+"/MumMumSay/download";
			File filePath = new File(fileName);
			if(!filePath.exists()){
				filePath.mkdirs();
			}
			FileWriter fw = null;
			try {
				// The false flag overwrites, so each successful fetch replaces the earlier file
				// for that channel and page.
				fw = new FileWriter(fileName+"/"+this.newsTypeId+"_"+this.pageIndex+".txt", false);
				fw.write(result, 0, result.length());
				fw.flush();
				fw.close();
				newsTypeId = null;
				pageIndex = null;
			} catch (IOException e) {
				e.printStackTrace();
				// On a write failure the writer is still closed when it was opened.
				try {
					if (fw != null) {
						fw.close();
					}
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
			
		}

	}

	class GetDataTaskNoNet extends AsyncTask<String, String, List<InformationPojo>> {

		@Override
		protected List<InformationPojo> doInBackground(String... params) {
			return GetDataNoNet.getInfomation(params[0], params[1]);

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(List<InformationPojo> result) {
			try {
				// On the offline path dialog is null, so dismiss throws and the exception is
				// caught and logged.
				dialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Element 0 carries the news total and element 1 the channel titles, so a list with
			// fewer than two entries fails at get(1).
			InformationPojo inforCount = result.get(0);
			InforCountNum = inforCount.getNews_count();
			// Rounds up at six items per page: 13 items give 13/6 = 2 with remainder 1, so 3
			// pages; 12 items give exactly 2.
			if (InforCountNum % 6 == 0) {
				ALBUM_COUNT = InforCountNum / 6;
			} else {
				ALBUM_COUNT = InforCountNum / 6 + 1;
			}

			InformationPojo informationPojo = result.get(1);
			TitleImage = informationPojo.getImageTitleString();
			TitleChinese = informationPojo.getNameChinese();
			TitleEnglish = informationPojo.getNameEnglish();

			RESULTSIZE=result.size();
			// With fewer than three entries an extra InformationActivity is started as "activity"
			// on page 1; its view is not put into the pager.
			if(RESULTSIZE<3){
				Intent intent = new Intent(MainActivity.this, InformationActivity.class);
				intent.putExtra("pageIndex", 1);
				intent.putExtra("H_ChannelID", channelID);
				intent.putExtra("RESULTSIZE", RESULTSIZE);
				getLocalActivityManager().startActivity("activity" ,intent).getDecorView();
			}
			
			// Builds the page views and replaces any earlier adapter.
			pageViews = InItView(ALBUM_COUNT);
			viewPager.setAdapter(new myPagerView(pageViews));
			viewPager.clearAnimation();
		}

	}

	class GetDataTask extends
			AsyncTask<String, String, List<InformationPojo>> {

		@Override
		protected List<InformationPojo> doInBackground(String... params) {
			List<InformationPojo> list = null;
			// onCreate only starts this task when netState is non-null, so from there the GetData
			// branch is the one taken.
			if(netState==null){
				list = GetDataNoNet.getInfomation(params[0], params[1]);
			}else{
				list = GetData.getInfomation(params[0], params[1], params[2],
						params[3], params[4]);
			}
			
			return list;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(List<InformationPojo> result) {
			try {
				dialog.dismiss();
			} catch (Exception e) {
			}

			// Uses the same result layout and page arithmetic as the offline task: 7 items give 2
			// pages.
			InformationPojo inforCount = result.get(0);

			InforCountNum = inforCount.getNews_count();

			if (InforCountNum % 6 == 0) {
				ALBUM_COUNT = InforCountNum / 6;
			} else {
				ALBUM_COUNT = InforCountNum / 6 + 1;
			}

			InformationPojo informationPojo = result.get(1);
			TitleImage = informationPojo.getImageTitleString();
			TitleChinese = informationPojo.getNameChinese();
			TitleEnglish = informationPojo.getNameEnglish();

			RESULTSIZE=result.size();
			if(RESULTSIZE<3){
				Intent intent = new Intent(MainActivity.this, InformationActivity.class);
				intent.putExtra("pageIndex", 1);
				intent.putExtra("H_ChannelID", channelID);
				intent.putExtra("RESULTSIZE", RESULTSIZE);
				getLocalActivityManager().startActivity("activity" ,intent).getDecorView();
			}
			pageViews = InItView(ALBUM_COUNT);
			viewPager.setAdapter(new myPagerView(pageViews));
			viewPager.clearAnimation();
		}

	}
	/**
	 * Turns a "yyyy/MM/dd HH:mm:ss" time into a relative label. The current time is formatted and
	 * parsed again, so both sides drop milliseconds. For example 90 s gives minute 1, "1分前"; 50
	 * hours gives "2天前"; 45 days gives month 1, "1月前". A parse failure returns "".
	 */
	private String transformationTime(String add_time) {
		SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		String nowtime = df.format(new Date());
		long result = 0;
		long minute, hour, day, month;
		String time_Result="";
		try {
			result = (df.parse(nowtime).getTime() - df.parse(add_time).getTime()) / 1000;
			minute = result / 60;
			hour = minute / 60;
			day = hour / 24;
			month = day / 30;

			if (result < 60) {
				time_Result = result + "秒前";
			} else if (minute < 60) {
				time_Result = minute + "分前";
			} else if (hour < 24) {
				time_Result = hour + "小时前";
			} else if (1 <= day && day < 31) {
				time_Result = day + "天前";
			} else if (month >= 1) {
				time_Result = month + "月前";
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return time_Result;
	}
	@Override
	public void onClick(View v) {

	}
}
