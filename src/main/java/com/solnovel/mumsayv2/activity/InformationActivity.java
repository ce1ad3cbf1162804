/*
 * Shows one page of up to six news articles for a channel in fixed slots (left top, right top,
 * middle picture, left middle, right middle, bottom), and opens InformationItemActivity for the
 * tapped article. onCreate reads channel and page from the intent. With a network it starts
 * GetDataTask to fill the slots, DownInfomationTask to save the raw page text on external storage,
 * and, unless the download mode is "3", DownInfomationImageTask, which feeds LoadEventImage to
 * fill a static bitmap cache. Without a network it renders from that saved file through
 * GetDataTaskNoNet, or shows a notice when the file is missing. Both renderers read the result
 * list the same way: entry 1 holds the page names and title image, and entries 2 onward hold the
 * articles. All slot data lives in activity fields that the click listeners read at tap time.
 */
package com.solnovel.mumsayv2.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solnovel.mumsayv2.R;
import com.solnovel.mumsayv2.data.GetData;
import com.solnovel.mumsayv2.data.GetDataNoNet;
import com.solnovel.mumsayv2.data.InformationData;
import com.solnovel.mumsayv2.data.InformationImageData;
import com.solnovel.mumsayv2.pojo.InformationPojo;
import com.solnovel.mumsayv2.utils.Files;
import com.solnovel.mumsayv2.utils.ImageHelp;
import com.solnovel.mumsayv2.utils.MyFiles;
import com.solnovel.mumsayv2.utils.Net;
import com.solnovel.mumsayv2.utils.StreamTool;
import com.solnovel.mumsayv2.utils.URLConfig;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class InformationActivity extends Activity {
	private ProgressDialog dialog;
	/**
	 * Set only by GetDataTaskNoNet, from entry 0 of its result; the online renderer does not
	 * assign it.
	 */
	private int inforCount;//数据总条数
	/**
	 * Titles of the six slots. Each slot has matching id, content, share content, share link and
	 * image fields, filled together by the render branches and read by that slot's click listener
	 * when it is tapped.
	 */
	private String title_leftTop;
	private String title_rightTop;
	private String title_leftMiddle;
	private String title_rightMiddle;
	private String title_buttom;
	private String title_image;
	private TextView tv_informationactivity_TitleLeftTop;
	private TextView tv_informationactivity_TitleRightTop;
	private TextView tv_informationactivity_TitleLeftMiddle;
	private TextView tv_informationactivity_TitleRightMiddle;
	private TextView tv_informationactivity_TitleButtom;
	//中间的hPageTitle
	private TextView page_name_cn;
	/**
	 * Shows the English page name from entry 1 of the result, set before any article branch runs.
	 */
	private TextView page_name_en;
	/**
	 * File name of the page's title picture, taken from entry 1; ImageTitleTask appends it to
	 * URLConfig.APPHost + "/UpFiles/" inside its background step, so it must be assigned before
	 * that task starts.
	 */
	private String TitleImage;
	private String TitleEnglish;
	private String TitleChinese;
	
	private TextView tv_information_TitleImage;
	
	//上一页传递过来的值
	private int channelID;
	/**
	 * Defaults to 1 only when reading the intent extras throws; a bundle without the "pageIndex"
	 * key gives 0 instead.
	 */
	private int pageIndex;
	
	/**
	 * Read from the "RESULTSIZE" extra in onCreate; getInt returns 0 when the extra is absent.
	 */
	private int RESULTSIZE; //父亲类过来总共的数据
	
	private String time_leftTop;
	private String time_right_Top;
	private String time_middleLeft;
	private String time_middleRight;
	private String time_buttom;
	private String time_middleImage;
	
	/**
	 * Receive the relative age produced by transformationTime; the middle picture slot has no time
	 * view, so its article's addTime is never shown.
	 */
	private TextView tv_information_TimeLeftTop;
	private TextView tv_information_TimeRightTop;
	private TextView tv_information_TimeLeftMiddle;
	private TextView tv_information_TimeRightMiddle;
	private TextView tv_information_TimeTitleButtom;
	
	
	/**
	 * Article bodies, passed as the "content" extra to InformationItemActivity when the matching
	 * slot is tapped.
	 */
	private String content_leftTop;
	private String content_rightTop;
	private String content_leftMiddle;
	private String content_rightMiddle;
	private String content_buttom;
	private String content_iamge;
	
	/**
	 * Sent as the "share_content" extra alongside the slot's other data.
	 */
	private String share_content_leftTop;
	private String share_content_rightTop;
	private String share_content_leftMiddle;
	private String share_content_rightMiddle;
	private String share_content_buttom;
	private String share_content_iamge;
	
	/**
	 * Sent as the "share_link" extra alongside the slot's other data.
	 */
	private String share_link_leftTop;
	private String share_link_rightTop;
	private String share_link_leftMiddle;
	private String share_link_rightMiddle;
	private String share_link_buttom;
	private String share_link_iamge;
	
	
	/**
	 * Image paths per slot. im_image also drives ImageTask, which appends it to the All_URL string
	 * resource; the others are only forwarded as the "newsImage" extra.
	 */
	private String im_leftTop;
	private String im_right_Top;
	private String im_image;
	private String im_leftMiddle;
	private String im_rightMiddle;
	private String im_buttom;
	
	//各条资讯的ID
	private int newsID_leftTop;
	private int newsID_rightTop;
	private int newsID_leftMiddle;
	private int newsID_rightMiddle;
	private int newsID_buttom;
	private int newsID_image;
	
	/**
	 * Of these containers, the code below touches only linearLayout_informationactivity_Image:
	 * tapping it opens the middle-picture article, and ImageTask sets its background.
	 */
	private LinearLayout linearLayout_informationactivity_LeftTop;
	private LinearLayout linearLayout_informationactivity_RightTop;
	private LinearLayout linearLayout_informationactivity_Image;
	private LinearLayout linearLayout_informationactivity_LeftMiddle;
	private LinearLayout linearLayout_informationactivity_RightMiddle;
	private LinearLayout linearLayout_informationactivity_Buttom;
	
	
	/**
	 * Made long-clickable in setWidgetListener; the slot click handlers are attached to its
	 * children, not to it.
	 */
	private RelativeLayout rL_informationactivity;
	private TextView tv_Information_NoNet; // 无网络状态下的文本内容显示
	
	/**
	 * Shared by ImageTitleTask and ImageTask: each stores the drawable it just built here before
	 * applying it, so the field ends up holding whichever finished last.
	 */
	private BitmapDrawable bd;
	
	//判断是否选中图文下载
	private SharedPreferences sharedPreferences;
	/**
	 * Value of "ChooseItem" in the "choose_type_image" preferences. onCreate compares it with "2"
	 * and "3"; it is "" when the key was never written.
	 */
	private String choose_type_image;
	
	private String netState;//null表示没有网络
	
	/**
	 * Static, so decoded bitmaps are shared by every instance of this activity and outlive it
	 * while the process lives; keys are the full image URLs built in DownInfomationImageTask.
	 */
	public static HashMap<String, Bitmap> imagesCache = new HashMap<String, Bitmap>();
	/**
	 * Receives the title picture from ImageTitleTask as its background, not as its image content.
	 */
	private ImageView topTitle_image; //顶部标题图片
	/**
	 * view_view1 is shown whenever at least two articles arrive; view_view2 and view_view3 only
	 * with five or six.
	 */
	private View view_view1; //水平分割线1
	private View view_view2;
	private View view_view3;
	
	/**
	 * Full image URLs handed to LoadEventImage. DownInfomationImageTask appends to it and nothing
	 * here clears it, so a second image-list result would add to the first.
	 */
	private List<String> picStrings = new ArrayList<String>();

	
	/**
	 * The layout is inflated and set, and setLayoutWidget looks up every view, before any task
	 * starts, because each task's onPostExecute writes straight into those view fields. The
	 * preference is read before the network branch so the download mode is known when choosing
	 * which tasks to start.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The rest of onCreate only tests this value against null; its non-null content is not
		// inspected here.
		netState = Net.isNetType(this); //判断网络状态
		// Called before any background task starts, ahead of the image saves that LoadEventImage
		// makes through MyFiles.
		MyFiles.mkdirNews(this);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		RelativeLayout parent = (RelativeLayout) inflater.inflate(R.layout.comment_activity, null);
		// Reading with default "" means a user who never picked a mode falls into the last else
		// below, which starts both downloads.
		sharedPreferences = getSharedPreferences("choose_type_image", Activity.MODE_PRIVATE);
		choose_type_image = sharedPreferences.getString("ChooseItem", "");
		setContentView(parent);
		setLayoutWidget();
		try {
			// getExtras() returns null when the launching intent carried no extras, and the
			// resulting exception lands in the catch. Missing keys in a present bundle are not
			// errors: getInt returns 0, so pageIndex can end up 0 rather than 1.
			pageIndex = getIntent().getExtras().getInt("pageIndex");
			channelID = getIntent().getExtras().getInt("H_ChannelID");
			RESULTSIZE = getIntent().getExtras().getInt("RESULTSIZE");
		} catch (Exception e) {
			// Only pageIndex is reset; channelID and RESULTSIZE keep 0 or whatever was read before
			// the exception.
			pageIndex = 1;
		}
		//判断是否有网络
		if(netState == null){
			// Offline: look for the page text that DownInfomationTask saved earlier for this
			// channel and page.
			readFileBySD();
		}else {
			System.err.println("判断下载模式："+ choose_type_image);
			//还没有设置下载模式
			if(choose_type_image == null){
				// Each execute() hands its work to AsyncTask's executor. None of these tasks reads
				// another's output, so their completion order does not change what ends up on
				// screen.
				new DownInfomationTask().execute(channelID+"","6",pageIndex+"");
				new DownInfomationImageTask().execute(channelID+"","6",pageIndex+"");
			}else if(choose_type_image.equals("2")){
				// Mode "2" starts the same pair of tasks as the default branch.
				new DownInfomationTask().execute(channelID+"","6",pageIndex+"");
				new DownInfomationImageTask().execute(channelID+"","6",pageIndex+"");
			}else if(choose_type_image.equals("3")){ //只下载文字
				// Mode "3" skips DownInfomationImageTask, so picStrings stays empty and
				// LoadEventImage never runs; the middle picture still loads, because GetDataTask
				// starts ImageTask on its own.
				new DownInfomationTask().execute(channelID+"","6",pageIndex+"");
			}else {//有图有字
				// Any other value, including the "" default, downloads both the text and the image
				// list.
				new DownInfomationTask().execute(channelID+"","6",pageIndex+"");
				new DownInfomationImageTask().execute(channelID+"","6",pageIndex+"");
			} 
			//Channel_id 排序字段 排序方式 每页条数 页面当前索引值
			GetDataTask getDataTask = new GetDataTask();
			// The page size of "6" is why both renderers expect at most eight list entries: two
			// header entries plus six articles.
			getDataTask.execute(channelID+"","AddTime","DESC","6",pageIndex+"");
		}
		// Runs on both the online and the offline path, after the views exist.
		setWidgetListener();
	}
	/**
	 * 方法说明: 从SD卡读取文件
	 */
	private void readFileBySD(){
		//判断缓存文件是否存在
		String fileName = Environment.getExternalStorageDirectory() +"/MumMumSay/download/"+channelID+"_"+pageIndex+".txt";
		// Built the same way as the file DownInfomationTask writes; for example, channel 12 and
		// page 3 give .../MumMumSay/download/12_3.txt.
		File filePath = new File(fileName);
		// A missing file leaves every slot empty and only shows the notice; no task is started.
		if(!filePath.exists()){ //如果文件不存在
			//提示用户查看当前的网络连接状态
			tv_Information_NoNet.setVisibility(View.VISIBLE);
			tv_Information_NoNet.setText("当前无网络连接，请查看您的网络......");
		}else {
			GetDataTaskNoNet getDataTaskNoData = new GetDataTaskNoNet();
			// Only channel and page are passed. There is no sort field or page size offline,
			// because the saved text is the response DownInfomationTask stored for that page.
			getDataTaskNoData.execute(channelID+"",pageIndex+"");
		}
		
	}
	
	/**
	 * Turns a "yyyy/MM/dd HH:mm:ss" timestamp into a relative age. It takes the difference to now
	 * in whole seconds and picks the largest unit that fits: seconds under 60, minutes under 60,
	 * hours under 24, days up to 30, then 30-day months. For a time 90 seconds ago, sec = 90 and
	 * min = 1, giving "1分前". Forty-five days ago gives day = 45, which fails day < 31, so month =
	 * 45/30 = 1 gives "1月前". A string that does not parse yields null.
	 */
	@SuppressLint("SimpleDateFormat")
	private String transformationTime(String time){
		String formatName = "yyyy/MM/dd HH:mm:ss";
		SimpleDateFormat df = new SimpleDateFormat(formatName);

        // Now is formatted and parsed again with the same pattern, so both sides drop milliseconds
        // and are compared at whole-second precision in the device's default time zone.
        String yearTime = df.format(new Date());
         String result = null;
        try {
        	//获取当前的时间，并且减去取出来的时间
        	long sec = (df.parse(yearTime).getTime() - df.parse(time).getTime())/1000;
        	// Integer division truncates each step: 7199 seconds give min = 119 and hours = 1, so
        	// the result reads "1小时前", not 2.
        	long min = sec/60;
        	long hours = min/60;
        	long day = hours/24;
        	long month = day/30;
          // Once hours reaches 24, day is at least 1, so the day branch's lower bound always holds
          // there. The month branch is reached only from day 31 upward, where month is at least 1.
          if(sec < 60){
        	  result = sec + "秒前";
          }else if(min < 60){
        	  result = min + "分前";
          }else if(hours < 24){
        	  result = hours + "小时前";
          }else if(1<= day && day <31 ){
        	  result = day+ "天前";
          }else if(month >= 1){
        	  result = month + "月前";
          }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
	}
	
	private void setWidgetListener(){
		// The slot click handlers are attached separately by the two render tasks.
		rL_informationactivity.setLongClickable(true);
	}
	
	/**
	 * 将byte[]转换成bitmap
	 * @param bytes
	 * @return
	 */
	private Bitmap Bytes2Bimap(byte[] bytes){
		// An empty array yields null without a decode attempt. A null array throws on
		// bytes.length, and the calling onPostExecute methods catch that, leaving the view's
		// background untouched. decodeByteArray itself returns null for bytes that are not an
		// image.
		return  bytes.length == 0 ? null :  BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}
	
	/**
	 * 初始化各个控件
	 */
	private void setLayoutWidget(){
		// Must run after setContentView, since findViewById searches the content view. The render
		// tasks use every field filled here without null checks.
		rL_informationactivity = (RelativeLayout) findViewById(R.id.RL_informationactivity);
		tv_Information_NoNet = (TextView) findViewById(R.id.TV_Information_NoNet); // 无网络状态下的文本内容显示
		
		linearLayout_informationactivity_LeftTop = (LinearLayout) findViewById(R.id.LinearLayout_informationactivity_LeftTop);
		linearLayout_informationactivity_RightTop = (LinearLayout) findViewById(R.id.LinearLayout_informationactivity_RightTop);
		linearLayout_informationactivity_Image = (LinearLayout) findViewById(R.id.LinearLayout_informationactivity_Image);
		linearLayout_informationactivity_LeftMiddle = (LinearLayout) findViewById(R.id.LinearLayout_informationactivity_LeftMiddle);
		linearLayout_informationactivity_RightMiddle =  (LinearLayout) findViewById(R.id.LinearLayout_informationactivity_RightMiddle);
		linearLayout_informationactivity_Buttom = (LinearLayout) findViewById(R.id.LinearLayout_informationactivity_Buttom);
		
		tv_informationactivity_TitleLeftTop = (TextView) findViewById(R.id.TV_informationactivity_TitleLeftTop);
		tv_informationactivity_TitleRightTop = (TextView) findViewById(R.id.TV_informationactivity_TitleRightTop);
		tv_informationactivity_TitleLeftMiddle = (TextView) findViewById(R.id.TV_informationactivity_TitleLeftMiddle);
		tv_informationactivity_TitleRightMiddle = (TextView) findViewById(R.id.TV_informationactivity_TitleRightMiddle);
		tv_informationactivity_TitleButtom = (TextView) findViewById(R.id.TV_informationactivity_TitleButtom);
		tv_information_TitleImage = (TextView) findViewById(R.id.TV_information_TitleImage);
		
		tv_information_TimeLeftTop = (TextView) findViewById(R.id.TV_information_TimeLeftTop);
		tv_information_TimeRightTop = (TextView) findViewById(R.id.TV_information_TimeRightTop);
		tv_information_TimeLeftMiddle = (TextView) findViewById(R.id.TV_information_TimeLeftMiddle);
		tv_information_TimeRightMiddle = (TextView) findViewById(R.id.TV_information_TimeRightMiddle);
		tv_information_TimeTitleButtom = (TextView) findViewById(R.id.TV_information_TimeTitleButtom);
		
		topTitle_image = (ImageView) findViewById(R.id.comment_title_top_image);
		page_name_cn = (TextView)findViewById(R.id.page_name_cn);
		page_name_en = (TextView)findViewById(R.id.page_name_en);
		
		
		// The dividers start with the visibility given in the layout; the render tasks only ever
		// set them VISIBLE and never hide them.
		view_view1 = findViewById(R.id.View_view1);
		view_view2 = findViewById(R.id.View_view2);
		view_view3 = findViewById(R.id.View_view3);
	}
	
	//获取图片地址并下载图片
	class DownInfomationImageTask extends AsyncTask<String, String, List<String>>{
		/**
		 * Fetches the page's image path list with the same channel, page size and page index as
		 * the text download, then turns the paths into full URLs for LoadEventImage. pageIndex
		 * here is the task's own String and hides the activity's int field of the same name.
		 */
		List<String> imageUrlList;
		String newsTypeId = null;
		String pageIndex =null;
		/**
		 * params are channel id, page size and page index, in that order; the page size at index 1
		 * is passed through untouched.
		 */
		@Override
		protected List<String> doInBackground(String... params) {
			InformationImageData imageData = new InformationImageData();
			newsTypeId = params[0];
			pageIndex = params[2];
			imageUrlList = imageData.getInformationImage(newsTypeId,params[1],pageIndex);
			return imageUrlList;
		}
		
		@Override
		protected void onPostExecute(List<String> result) {
			// A failed request gives an empty list: there are no pictures to load.
			if (result.isEmpty()) {
				// Returning here means LoadEventImage is not started at all for this page.
				return;
			}
			//第一张图片使用HOST地址，其余使用All_URL地址
			picStrings.add(URLConfig.HOST+result.get(0));
			// Starting at 1 skips the entry handled above; for three returned paths, picStrings
			// gains 1 + 2 = 3 URLs in the order the server gave them.
			for (int i = 1; i < result.size(); i++) {
				picStrings.add(getResources().getString(R.string.All_URL)+result.get(i));
			}
			// Passed as the first and only vararg, which LoadEventImage reads as params[0].
			new LoadEventImage().execute(picStrings);
		}
	}
	
	/**
	 * Downloads the page's raw text and stores it on external storage as <channel>_<page>.txt, the
	 * file readFileBySD looks for when there is no network. It does not render anything itself.
	 */
	class DownInfomationTask extends AsyncTask<String, String, String>{
		String newsTypeId = null;
		String pageIndex =null;
		/**
		 * Same parameter order as DownInfomationImageTask; the returned string is written out as
		 * it came, without parsing.
		 */
		@Override
		protected String doInBackground(String... params) {
			InformationData informationData = new InformationData();
			newsTypeId = params[0];
			pageIndex = params[2];
			return informationData.getNewsTypeMessage(newsTypeId,params[1],pageIndex);
		}
		
		@Override
		protected void onPostExecute(String result) {
			// A failed fetch ("error", or "" after a bad URL) leaves the page's earlier cache as
			// it was.
			if (result.equals("error") || result.equals("")) {
				return;
			}
			// The directory is created on demand, and mkdirs also creates MumMumSay if it is
			// absent. A failure to create it surfaces as the IOException from FileWriter below,
			// which is printed and otherwise ignored.
			String fileName = Environment.getExternalStorageDirectory() +"/MumMumSay/download";
			File filePath = new File(fileName);
			if(!filePath.exists()){ //如果文件不存在
				filePath.mkdirs();
			}
			FileWriter fw = null;
			try {
				// append = false truncates any earlier copy, so the file holds the latest
				// successful response for that channel and page.
				fw = new FileWriter(fileName+"/"+newsTypeId+"_"+pageIndex+".txt", false);
				fw.write(result,0,result.length());
		        fw.flush();
				// Cleared only after a successful write; when an IOException is thrown, they keep
				// their values.
				newsTypeId = null;
		        pageIndex =null;
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					// Closing in finally releases the file handle whether or not the write
					// succeeded; an exception from close is dropped.
					if (fw != null) fw.close();
				} catch (IOException e) {
				}
			}
		}
	}
	
	/**
	 * Online renderer: fetches one page of articles through GetData and fills the slots. Entry 1
	 * gives the page names and title image, and entries 2 to 7 are the articles in slot order:
	 * left top, right top, middle picture, left middle, right middle, bottom. Each size from 3 to
	 * 8 has its own branch that fills only as many slots as there are articles. Sizes above 8 set
	 * only the page header, sizes 0 and 1 fail on get(1), and any exception, including a null
	 * result, is printed and ends the update.
	 */
	class GetDataTask extends AsyncTask<String, String, List<InformationPojo>>{

		@Override
		protected List<InformationPojo> doInBackground(String... params) {
			//channel_id 排序字段 排序方式 每页条数 页面当前索引值
			return GetData.getInfomation(params[0],params[1],params[2],params[3],params[4]);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(List<InformationPojo> result) {
			try {
				// Kept in its own try so that a dialog that is absent or already gone cannot stop
				// the slots from being filled; the exception is dropped silently.
				dialog.dismiss();
			} catch (Exception e2) {
			}
			try {
				//最后一页信息
				if(result.size() == 2){
					// Two entries means only the header pair came back with no articles, so
					// nothing is rendered and the slots keep what they already show.
					Toast.makeText(InformationActivity.this, "已经是最后一页了", Toast.LENGTH_SHORT).show();
				}else {
					// Entry 1 holds page-level data, not an article.
					InformationPojo informationPojo0 = result.get(1);
					TitleImage = informationPojo0.getImageTitleString();
					TitleChinese = informationPojo0.getNameChinese();
					TitleEnglish = informationPojo0.getNameEnglish();
					//加载标题图片
					ImageTitleTask topImageTitate = new ImageTitleTask();
					// TitleImage is assigned just above, and ImageTitleTask reads that field on
					// its background thread, so the assignment has to come before execute().
					topImageTitate.execute();
					page_name_cn.setText(TitleChinese);
					page_name_en.setText(TitleEnglish);
					//6条数据
					if(result.size() == 8){
						// Six articles: indexes 2 through 7 map to the slots in layout order, with
						// index 4, the third article, going to the middle picture rather than to a
						// text row.
						InformationPojo informationPojo1 = result.get(2);
						InformationPojo informationPojo2 = result.get(3);
						InformationPojo informationPojo3 = result.get(4);
						InformationPojo informationPojo4 = result.get(5);
						InformationPojo informationPojo5 = result.get(6);
						InformationPojo informationPojo6 = result.get(7);
						
						im_leftTop = informationPojo1.getNews_newsImage();
						im_right_Top = informationPojo2.getNews_newsImage();
						im_image = informationPojo3.getNews_newsImage();
						im_leftMiddle = informationPojo4.getNews_newsImage();
						im_rightMiddle = informationPojo5.getNews_newsImage();
						im_buttom = informationPojo6.getNews_newsImage();
						
						// The middle picture's values come from informationPojo3 even though they
						// are listed last in each group; this pairing must match the listener on
						// linearLayout_informationactivity_Image.
						newsID_leftTop = informationPojo1.getNews_id();
						newsID_rightTop = informationPojo2.getNews_id();
						newsID_leftMiddle = informationPojo4.getNews_id();
						newsID_rightMiddle = informationPojo5.getNews_id();
						newsID_buttom =  informationPojo6.getNews_id();
						newsID_image = informationPojo3.getNews_id();
						
						title_leftTop =informationPojo1.getNews_newsTitle();
						title_rightTop = informationPojo2.getNews_newsTitle();
						title_leftMiddle = informationPojo4.getNews_newsTitle();
						title_rightMiddle = informationPojo5.getNews_newsTitle();
						title_buttom = informationPojo6.getNews_newsTitle();
						title_image = informationPojo3.getNews_newsTitle();
						
						content_leftTop = informationPojo1.getNews_newsContent();
						content_rightTop = informationPojo2.getNews_newsContent();
						content_leftMiddle = informationPojo4.getNews_newsContent();
						content_rightMiddle = informationPojo5.getNews_newsContent();
						content_buttom = informationPojo6.getNews_newsContent();
						content_iamge = informationPojo3.getNews_newsContent();
						
						share_content_leftTop = informationPojo1.getNews_shareContent();
						share_content_rightTop = informationPojo2.getNews_shareContent();
						share_content_leftMiddle = informationPojo4.getNews_shareContent();
						share_content_rightMiddle = informationPojo5.getNews_shareContent();
						share_content_buttom = informationPojo6.getNews_shareContent();
						share_content_iamge = informationPojo3.getNews_shareContent();
						
						share_link_leftTop = informationPojo1.getNews_shareLink();
						share_link_rightTop = informationPojo2.getNews_shareLink();
						share_link_leftMiddle = informationPojo4.getNews_shareLink();
						share_link_rightMiddle = informationPojo5.getNews_shareLink();
						share_link_buttom = informationPojo6.getNews_shareLink();
						share_link_iamge = informationPojo3.getNews_shareLink();
						
						// The picture slot's title goes to tv_information_TitleImage, which has no
						// time view beside it.
						tv_informationactivity_TitleLeftTop.setText(title_leftTop);
						tv_informationactivity_TitleRightTop.setText(title_rightTop);
						tv_informationactivity_TitleLeftMiddle.setText(title_leftMiddle);
						tv_informationactivity_TitleRightMiddle.setText(title_rightMiddle);
						tv_informationactivity_TitleButtom.setText(title_buttom);
						tv_information_TitleImage.setText(title_image);
						
						//时间的填充
						tv_information_TimeLeftTop.setText(transformationTime(informationPojo1.getNews_addTime()));
						// Each call parses one article's addTime; an unparseable value makes
						// transformationTime return null.
						tv_information_TimeRightTop.setText(transformationTime(informationPojo2.getNews_addTime()));
						tv_information_TimeLeftMiddle.setText(transformationTime(informationPojo4.getNews_addTime()));
						tv_information_TimeRightMiddle.setText(transformationTime(informationPojo5.getNews_addTime()));
						tv_information_TimeTitleButtom.setText(transformationTime(informationPojo6.getNews_addTime()));
						
						//显示分割线
						view_view1.setVisibility(View.VISIBLE);
						// view_view2 and view_view3 join view_view1 only in the five- and
						// six-article branches.
						view_view2.setVisibility(View.VISIBLE);
						view_view3.setVisibility(View.VISIBLE);
						
						//加载中间的图片
						ImageTask imageTask = new ImageTask();
						// im_image is set above before this starts; ImageTask reads it on its
						// background thread to build the URL.
						imageTask.execute();
						//左上
						tv_informationactivity_TitleLeftTop.setOnClickListener(new View.OnClickListener() {
							// Listeners read the slot fields when tapped, not when attached, so a
							// tap opens whatever the render last stored. The extras are what
							// InformationItemActivity receives: "newsID" is an int, "page_comment"
							// carries the page's Chinese name, and the rest are the slot's
							// strings.
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(InformationActivity.this,InformationItemActivity.class);
								intent.putExtra("title",title_leftTop);
								intent.putExtra("content", content_leftTop);
								intent.putExtra("newsID", newsID_leftTop);
								intent.putExtra("newsImage", im_leftTop);
								intent.putExtra("page_comment", TitleChinese);
								intent.putExtra("share_content", share_content_leftTop);
								intent.putExtra("share_link", share_link_leftTop);
								startActivity(intent);
							}
						});
						//右上
						tv_informationactivity_TitleRightTop.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(InformationActivity.this,InformationItemActivity.class);
								intent.putExtra("title",title_rightTop);
								intent.putExtra("content", content_rightTop);
								intent.putExtra("newsID", newsID_rightTop);
								intent.putExtra("newsImage", im_right_Top);
								intent.putExtra("page_comment", TitleChinese);
								intent.putExtra("share_content", share_content_rightTop);
								intent.putExtra("share_link", share_link_rightTop);
								startActivity(intent);
							}
						});
						//中间的图片
						linearLayout_informationactivity_Image.setOnClickListener(new View.OnClickListener() {
							// For the middle slot, the whole picture container is the touch
							// target, not its title text view.
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(InformationActivity.this,InformationItemActivity.class);
								intent.putExtra("title",title_image);
								intent.putExtra("content", content_iamge);
								intent.putExtra("newsID", newsID_image);
								intent.putExtra("newsImage", im_image);
								intent.putExtra("page_comment", TitleChinese);
								intent.putExtra("share_content", share_content_iamge);
								intent.putExtra("share_link", share_link_iamge);
								startActivity(intent);
							}
						});
						//左中
						tv_informationactivity_TitleLeftMiddle.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(InformationActivity.this,InformationItemActivity.class);
								intent.putExtra("title",title_leftMiddle);
								intent.putExtra("content", content_leftMiddle);
								intent.putExtra("newsID", newsID_leftMiddle);
								intent.putExtra("newsImage", im_leftMiddle);
								intent.putExtra("page_comment", TitleChinese);
								intent.putExtra("share_content", share_content_leftMiddle);
								intent.putExtra("share_link", share_link_leftMiddle);
								startActivity(intent);
							}
						});
						//右中
						tv_informationactivity_TitleRightMiddle.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(InformationActivity.this,InformationItemActivity.class);
								intent.putExtra("title",title_rightMiddle);
								intent.putExtra("content", content_rightMiddle);
								intent.putExtra("newsID", newsID_rightMiddle);
								intent.putExtra("newsImage", im_rightMiddle);
								intent.putExtra("page_comment", TitleChinese);
								intent.putExtra("share_content", share_content_rightMiddle);
								intent.putExtra("share_link", share_link_rightMiddle);
								startActivity(intent);
							}
						});
						//底部
						tv_informationactivity_TitleButtom.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(InformationActivity.this,InformationItemActivity.class);
								intent.putExtra("title",title_buttom);
								intent.putExtra("content", content_buttom);
								intent.putExtra("newsID", newsID_buttom);
								intent.putExtra("newsImage", im_buttom);
								intent.putExtra("page_comment", TitleChinese);
								intent.putExtra("share_content", share_content_buttom);
								intent.putExtra("share_link", share_link_buttom);
								startActivity(intent);
							}
						});
					}else if(result.size() == 7){ //5条数据
						// Five articles: the bottom slot is left out, so its fields, text, time
						// and listener are not touched.
						InformationPojo informationPojo1 = result.get(2);
						InformationPojo informationPojo2 = result.get(3);
						InformationPojo informationPojo3 = result.get(4);
						InformationPojo informationPojo4 = result.get(5);
						InformationPojo informationPojo5 = result.get(6);
						
						im_leftTop = informationPojo1.getNews_newsImage();
						im_right_Top = informationPojo2.getNews_newsImage();
						im_image = informationPojo3.getNews_newsImage();
						im_leftMiddle = informationPojo4.getNews_newsImage();
						im_rightMiddle = informationPojo5.getNews_newsImage();
						
						newsID_leftTop = informationPojo1.getNews_id();
						newsID_rightTop = informationPojo2.getNews_id();
						newsID_leftMiddle = informationPojo4.getNews_id();
						newsID_rightMiddle = informationPojo5.getNews_id();
						newsID_image = informationPojo3.getNews_id();
						
						title_leftTop =informationPojo1.getNews_newsTitle();
						title_rightTop = informationPojo2.getNews_newsTitle();
						title_leftMiddle = informationPojo4.getNews_newsTitle();
						title_rightMiddle = informationPojo5.getNews_newsTitle();
						title_image = informationPojo3.getNews_newsTitle();
						
						content_leftTop = informationPojo1.getNews_newsContent();
						content_rightTop = informationPojo2.getNews_newsContent();
						content_leftMiddle = informationPojo4.getNews_newsContent();
						content_rightMiddle = informationPojo5.getNews_newsContent();
						content_iamge = informationPojo3.getNews_newsContent();
						
						share_content_leftTop = informationPojo1.getNews_shareContent();
						share_content_rightTop = informationPojo2.getNews_shareContent();
						share_content_leftMiddle = informationPojo4.getNews_shareContent();
						share_content_rightMiddle = informationPojo5.getNews_shareContent();
						share_content_iamge = informationPojo3.getNews_shareContent();
						
						share_link_leftTop = informationPojo1.getNews_shareLink();
						share_link_rightTop = informationPojo2.getNews_shareLink();
						share_link_leftMiddle = informationPojo4.getNews_shareLink();
						share_link_rightMiddle = informationPojo5.getNews_shareLink();
						share_link_iamge = informationPojo3.getNews_shareLink();
						
						tv_informationactivity_TitleLeftTop.setText(title_leftTop);
						tv_informationactivity_TitleRightTop.setText(title_rightTop);
						tv_informationactivity_TitleLeftMiddle.setText(title_leftMiddle);
						tv_informationactivity_TitleRightMiddle.setText(title_rightMiddle);
						tv_information_TitleImage.setText(title_image);
						
						//时间的填充
						tv_information_TimeLeftTop.setText(transformationTime(informationPojo1.getNews_addTime()));
						tv_information_TimeRightTop.setText(transformationTime(informationPojo2.getNews_addTime()));
						tv_information_TimeLeftMiddle.setText(transformationTime(informationPojo4.getNews_addTime()));
						tv_information_TimeRightMiddle.setText(transformationTime(informationPojo5.getNews_addTime()));
						
						//显示分割线
						view_view1.setVisibility(View.VISIBLE);
						view_view2.setVisibility(View.VISIBLE);
						view_view3.setVisibility(View.VISIBLE);
						
						
						//加载中间的图片
						ImageTask imageTask = new ImageTask();
						// The middle picture loads whenever there are at least three articles,
						// because the third article always feeds it.
						imageTask.execute();
						//左上
						tv_informationactivity_TitleLeftTop.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(InformationActivity.this,InformationItemActivity.class);
								intent.putExtra("title",title_leftTop);
								intent.putExtra("content", content_leftTop);
								intent.putExtra("newsID", newsID_leftTop);
								intent.putExtra("newsImage", im_leftTop);
								intent.putExtra("page_comment", TitleChinese);
								intent.putExtra("share_content", share_content_leftTop);
								intent.putExtra("share_link", share_link_leftTop);
								startActivity(intent);
							}
						});
						//右上
						tv_informationactivity_TitleRightTop.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(InformationActivity.this,InformationItemActivity.class);
								intent.putExtra("title",title_rightTop);
								intent.putExtra("content", content_rightTop);
								intent.putExtra("newsID", newsID_rightTop);
								intent.putExtra("newsImage", im_right_Top);
								intent.putExtra("page_comment", TitleChinese);
								intent.putExtra("share_content", share_content_rightTop);
								intent.putExtra("share_link", share_link_rightTop);
								startActivity(intent);
							}
						});
						//中间的图片
						linearLayout_informationactivity_Image.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(InformationActivity.this,InformationItemActivity.class);
								intent.putExtra("title",title_image);
								intent.putExtra("content", content_iamge);
								intent.putExtra("newsID", newsID_image);
								intent.putExtra("newsImage", im_image);
								intent.putExtra("page_comment", TitleChinese);
								intent.putExtra("share_content", share_content_iamge);
								intent.putExtra("share_link", share_link_iamge);
								startActivity(intent);
							}
						});
						//左中
						tv_informationactivity_TitleLeftMiddle.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(InformationActivity.this,InformationItemActivity.class);
								intent.putExtra("title",title_leftMiddle);
								intent.putExtra("content", content_leftMiddle);
								intent.putExtra("newsID", newsID_leftMiddle);
								intent.putExtra("newsImage", im_leftMiddle);
								intent.putExtra("page_comment", TitleChinese);
								intent.putExtra("share_content", share_content_leftMiddle);
								intent.putExtra("share_link", share_link_leftMiddle);
								startActivity(intent);
							}
						});
						//右中
						tv_informationactivity_TitleRightMiddle.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(InformationActivity.this,InformationItemActivity.class);
								intent.putExtra("title",title_rightMiddle);
								intent.putExtra("content", content_rightMiddle);
								intent.putExtra("newsID", newsID_rightMiddle);
								intent.putExtra("newsImage", im_rightMiddle);
								intent.putExtra("page_comment", TitleChinese);
								intent.putExtra("share_content", share_content_rightMiddle);
								intent.putExtra("share_link", share_link_rightMiddle);
								startActivity(intent);
							}
						});
					}else if(result.size() == 6){ //4条数据
						// Four articles fill left top, right top, middle picture and left middle;
						// right middle and bottom are not touched, and only the first divider is
						// shown.
						InformationPojo informationPojo1 = result.get(2);
						InformationPojo informationPojo2 = result.get(3);
						InformationPojo informationPojo3 = result.get(4);
						InformationPojo informationPojo4 = result.get(5);
						
						im_leftTop = informationPojo1.getNews_newsImage();
						im_right_Top = informationPojo2.getNews_newsImage();
						im_image = informationPojo3.getNews_newsImage();
						im_leftMiddle = informationPojo4.getNews_newsImage();
						
						newsID_leftTop = informationPojo1.getNews_id();
						newsID_rightTop = informationPojo2.getNews_id();
						newsID_leftMiddle = informationPojo4.getNews_id();
						newsID_image = informationPojo3.getNews_id();
						
						title_leftTop =informationPojo1.getNews_newsTitle();
						title_rightTop = informationPojo2.getNews_newsTitle();
						title_leftMiddle = informationPojo4.getNews_newsTitle();
						title_image = informationPojo3.getNews_newsTitle();
						
						content_leftTop = informationPojo1.getNews_newsContent();
						content_rightTop = informationPojo2.getNews_newsContent();
						content_leftMiddle = informationPojo4.getNews_newsContent();
						content_iamge = informationPojo3.getNews_newsContent();
						
						share_content_leftTop = informationPojo1.getNews_shareContent();
						share_content_rightTop = informationPojo2.getNews_shareContent();
						share_content_leftMiddle = informationPojo4.getNews_shareContent();
						share_content_iamge = informationPojo3.getNews_shareContent();
						
						share_link_leftTop = informationPojo1.getNews_shareLink();
						share_link_rightTop = informationPojo2.getNews_shareLink();
						share_link_leftMiddle = informationPojo4.getNews_shareLink();
						share_link_iamge = informationPojo3.getNews_shareLink();
						
						tv_informationactivity_TitleLeftTop.setText(title_leftTop);
						tv_informationactivity_TitleRightTop.setText(title_rightTop);
						tv_informationactivity_TitleLeftMiddle.setText(title_leftMiddle);
						tv_information_TitleImage.setText(title_image);
						//时间的填充
						tv_information_TimeLeftTop.setText(transformationTime(informationPojo1.getNews_addTime()));
						tv_information_TimeRightTop.setText(transformationTime(informationPojo2.getNews_addTime()));
						tv_information_TimeLeftMiddle.setText(transformationTime(informationPojo4.getNews_addTime()));
						//显示分割线
						view_view1.setVisibility(View.VISIBLE);
						
						//加载中间的图片
						ImageTask imageTask = new ImageTask();
						imageTask.execute();
						//左上
						tv_informationactivity_TitleLeftTop.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(InformationActivity.this,InformationItemActivity.class);
								intent.putExtra("title",title_leftTop);
								intent.putExtra("content", content_leftTop);
								intent.putExtra("newsID", newsID_leftTop);
								intent.putExtra("newsImage", im_leftTop);
								intent.putExtra("page_comment", TitleChinese);
								intent.putExtra("share_content", share_content_leftTop);
								intent.putExtra("share_link", share_link_leftTop);
								startActivity(intent);
							}
						});
						//右上
						tv_informationactivity_TitleRightTop.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(InformationActivity.this,InformationItemActivity.class);
								intent.putExtra("title",title_rightTop);
								intent.putExtra("content", content_rightTop);
								intent.putExtra("newsID", newsID_rightTop);
								intent.putExtra("newsImage", im_right_Top);
								intent.putExtra("page_comment", TitleChinese);
								intent.putExtra("share_content", share_content_rightTop);
								intent.putExtra("share_link", share_link_rightTop);
								startActivity(intent);
							}
						});
						//中间图片
						linearLayout_informationactivity_Image.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(InformationActivity.this,InformationItemActivity.class);
								intent.putExtra("title",title_image);
								intent.putExtra("content", content_iamge);
								intent.putExtra("newsID", newsID_image);
								intent.putExtra("newsImage", im_image);
								intent.putExtra("page_comment", TitleChinese);
								intent.putExtra("share_content", share_content_iamge);
								intent.putExtra("share_link", share_link_iamge);
								startActivity(intent);
							}
						});
						//左中
						tv_informationactivity_TitleLeftMiddle.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(InformationActivity.this,InformationItemActivity.class);
								intent.putExtra("title",title_leftMiddle);
								intent.putExtra("content", content_leftMiddle);
								intent.putExtra("newsID", newsID_leftMiddle);
								intent.putExtra("newsImage", im_leftMiddle);
								intent.putExtra("page_comment", TitleChinese);
								intent.putExtra("share_content", share_content_leftMiddle);
								intent.putExtra("share_link", share_link_leftMiddle);
								startActivity(intent);
							}
						});
					}else if(result.size() == 5){
						// Three articles fill the two top rows and the middle picture; the
						// left-middle title and time views are not set.
						InformationPojo informationPojo1 = result.get(2);
						InformationPojo informationPojo2 = result.get(3);
						InformationPojo informationPojo3 = result.get(4);
						
						im_leftTop = informationPojo1.getNews_newsImage();
						im_right_Top = informationPojo2.getNews_newsImage();
						im_image = informationPojo3.getNews_newsImage();
						
						newsID_leftTop = informationPojo1.getNews_id();
						newsID_rightTop = informationPojo2.getNews_id();
						newsID_image = informationPojo3.getNews_id();
						
						title_leftTop =informationPojo1.getNews_newsTitle();
						title_rightTop = informationPojo2.getNews_newsTitle();
						title_image = informationPojo3.getNews_newsTitle();
						
						content_leftTop = informationPojo1.getNews_newsContent();
						content_rightTop = informationPojo2.getNews_newsContent();
						content_iamge = informationPojo3.getNews_newsContent();
						
						share_content_leftTop = informationPojo1.getNews_shareContent();
						share_content_rightTop = informationPojo2.getNews_shareContent();
						share_content_iamge = informationPojo3.getNews_shareContent();
						
						share_link_leftTop = informationPojo1.getNews_shareLink();
						share_link_rightTop = informationPojo2.getNews_shareLink();
						share_link_iamge = informationPojo3.getNews_shareLink();
						
						tv_informationactivity_TitleLeftTop.setText(title_leftTop);
						tv_informationactivity_TitleRightTop.setText(title_rightTop);
						tv_information_TitleImage.setText(title_image);
						//时间的填充
						tv_information_TimeLeftTop.setText(transformationTime(informationPojo1.getNews_addTime()));
						tv_information_TimeRightTop.setText(transformationTime(informationPojo2.getNews_addTime()));
						//显示分割线
						view_view1.setVisibility(View.VISIBLE);
						//加载中间的图片
						ImageTask imageTask = new ImageTask();
						imageTask.execute();
						//左上
						tv_informationactivity_TitleLeftTop.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(InformationActivity.this,InformationItemActivity.class);
								intent.putExtra("title",title_leftTop);
								intent.putExtra("content", content_leftTop);
								intent.putExtra("newsID", newsID_leftTop);
								intent.putExtra("newsImage", im_leftTop);
								intent.putExtra("page_comment", TitleChinese);
								intent.putExtra("share_content", share_content_leftTop);
								intent.putExtra("share_link", share_link_leftTop);
								startActivity(intent);
							}
						});
						//右上
						tv_informationactivity_TitleRightTop.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(InformationActivity.this,InformationItemActivity.class);
								intent.putExtra("title",title_rightTop);
								intent.putExtra("content", content_rightTop);
								intent.putExtra("newsID", newsID_rightTop);
								intent.putExtra("newsImage", im_right_Top);
								intent.putExtra("page_comment", TitleChinese);
								intent.putExtra("share_content", share_content_rightTop);
								intent.putExtra("share_link", share_link_rightTop);
								startActivity(intent);
							}
						});
						//中间的图片
						linearLayout_informationactivity_Image.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(InformationActivity.this,InformationItemActivity.class);
								intent.putExtra("title",title_image);
								intent.putExtra("content", content_iamge);
								intent.putExtra("newsID", newsID_image);
								intent.putExtra("newsImage", im_image);
								intent.putExtra("page_comment", TitleChinese);
								intent.putExtra("share_content", share_content_iamge);
								intent.putExtra("share_link", share_link_iamge);
								startActivity(intent);
							}
						});
					}else if(result.size() == 4){
						// Two articles: only the top two text slots are filled, and no ImageTask
						// runs because there is no third article for the picture.
						InformationPojo informationPojo1 = result.get(2);
						InformationPojo informationPojo2 = result.get(3);
						
						im_leftTop = informationPojo1.getNews_newsImage();
						im_right_Top = informationPojo2.getNews_newsImage();
						
						newsID_leftTop = informationPojo1.getNews_id();
						newsID_rightTop = informationPojo2.getNews_id();
						
						title_leftTop =informationPojo1.getNews_newsTitle();
						title_rightTop = informationPojo2.getNews_newsTitle();
						
						content_leftTop = informationPojo1.getNews_newsContent();
						content_rightTop = informationPojo2.getNews_newsContent();
						
						share_content_leftTop = informationPojo1.getNews_shareContent();
						share_content_rightTop = informationPojo2.getNews_shareContent();
						
						share_link_leftTop = informationPojo1.getNews_shareLink();
						share_link_rightTop = informationPojo2.getNews_shareLink();
						
						tv_informationactivity_TitleLeftTop.setText(title_leftTop);
						tv_informationactivity_TitleRightTop.setText(title_rightTop);
						
						//时间的填充
						tv_information_TimeLeftTop.setText(transformationTime(informationPojo1.getNews_addTime()));
						tv_information_TimeRightTop.setText(transformationTime(informationPojo2.getNews_addTime()));
						
						//显示分割线
						view_view1.setVisibility(View.VISIBLE);
						
						//左上
						tv_informationactivity_TitleLeftTop.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(InformationActivity.this,InformationItemActivity.class);
								intent.putExtra("title",title_leftTop);
								intent.putExtra("content", content_leftTop);
								intent.putExtra("newsID", newsID_leftTop);
								intent.putExtra("newsImage", im_leftTop);
								intent.putExtra("page_comment", TitleChinese);
								intent.putExtra("share_content", share_content_leftTop);
								intent.putExtra("share_link", share_link_leftTop);
								startActivity(intent);
							}
						});
						//右上
						tv_informationactivity_TitleRightTop.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(InformationActivity.this,InformationItemActivity.class);
								intent.putExtra("title",title_rightTop);
								intent.putExtra("content", content_rightTop);
								intent.putExtra("newsID", newsID_rightTop);
								intent.putExtra("newsImage", im_right_Top);
								intent.putExtra("page_comment", TitleChinese);
								intent.putExtra("share_content", share_content_rightTop);
								intent.putExtra("share_link", share_link_rightTop);
								startActivity(intent);
							}
						});
					}else if(result.size() == 3){
						// A single article fills only the left-top slot; no divider is made
						// visible and no picture is loaded.
						InformationPojo informationPojo1 = result.get(2);
						newsID_leftTop = informationPojo1.getNews_id();
						title_leftTop =informationPojo1.getNews_newsTitle();
						content_leftTop = informationPojo1.getNews_newsContent();
						im_leftTop = informationPojo1.getNews_newsImage();
						tv_informationactivity_TitleLeftTop.setText(title_leftTop);
						share_content_leftTop = informationPojo1.getNews_shareContent();
						share_link_leftTop = informationPojo1.getNews_shareLink();
						
						//时间的填充
						tv_information_TimeLeftTop.setText(transformationTime(informationPojo1.getNews_addTime()));
						
						//左上
						tv_informationactivity_TitleLeftTop.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(InformationActivity.this,InformationItemActivity.class);
								intent.putExtra("title",title_leftTop);
								intent.putExtra("content", content_leftTop);
								intent.putExtra("newsID", newsID_leftTop);
								intent.putExtra("newsImage", im_leftTop);
								intent.putExtra("page_comment", TitleChinese);
								intent.putExtra("share_content", share_content_leftTop);
								intent.putExtra("share_link", share_link_leftTop);
								startActivity(intent);
							}
						});
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	//第一层标题图片
	class ImageTitleTask extends  AsyncTask<String, String, byte[]>{
		String result = "";

		@Override
		protected byte[] doInBackground(String... params) {
			// For a TitleImage of "a.png", this requests URLConfig.APPHost followed by
			// "/UpFiles/a.png".
			String URL_Image = URLConfig.APPHost+"/UpFiles/"+TitleImage;
			byte[] bytes = null;
			HttpURLConnection con = null;
			InputStream in = null;
			try {
				// Only a connect timeout of 5000 ms is set. Any failure, including a status of 400
				// or above that makes getInputStream throw, is printed and leaves bytes null.
				URL url = new URL(URL_Image);
				//建立链接
				con = (HttpURLConnection) url.openConnection();
				//设置请求方式
				con.setRequestMethod("GET");
				//设置链接超时时长
				con.setConnectTimeout(5000);
				in =  con.getInputStream(); //获取输入流
				// The array from StreamTool.readInputStream is returned as it is; decoding happens
				// later on the UI thread in onPostExecute.
				bytes = StreamTool.readInputStream(in);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					// The stream is closed before the connection is disconnected; both are
					// null-checked because the failure may happen before either exists.
					if (in != null) in.close();
				} catch (IOException e) {
				}
				if (con != null) con.disconnect();
			}
			return bytes;
		}
		
		
		@Override
		protected void onPostExecute(byte[] result) {
			super.onPostExecute(result);
			try {
				// When the download failed, result is null and Bytes2Bimap throws; the catch here
				// keeps the previous background.
				Bitmap bitmap = Bytes2Bimap(result);
				bd = new BitmapDrawable(bitmap);
				topTitle_image.setBackgroundDrawable(bd);
			} catch (Exception e) {
			}
		}
	}
	//中间的图片
	class ImageTask extends  AsyncTask<String, String, byte[]>{
		String result = "";
		@Override
		protected byte[] doInBackground(String... params) {
			// getResources() is reached through the outer activity from the background thread;
			// im_image must already hold the third article's path, which GetDataTask sets before
			// execute().
			String URL_Image = (InformationActivity.this.getResources().getString(R.string.All_URL))+im_image;
			byte[] bytes = null;
			HttpURLConnection con = null;
			InputStream in = null;
			try {
				URL url = new URL(URL_Image);
				//建立链接
				con = (HttpURLConnection) url.openConnection();
				//设置请求方式
				con.setRequestMethod("GET");
				//设置链接超时时长
				con.setConnectTimeout(5000);
				in =  con.getInputStream(); //获取输入流
				bytes = StreamTool.readInputStream(in);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					if (in != null) in.close();
				} catch (IOException e) {
				}
				if (con != null) con.disconnect();
			}
			return bytes;
		}
		
		@Override
		protected void onPostExecute(byte[] result) {
			super.onPostExecute(result);
			try {
				// As in ImageTitleTask, a failed download leaves the container's previous
				// background in place.
				Bitmap bitmap = Bytes2Bimap(result);
				bd = new BitmapDrawable(bitmap);
				linearLayout_informationactivity_Image.setBackgroundDrawable(bd);
			} catch (Exception e) {
			}
		}
	}
	
	//无网络的情况
	class GetDataTaskNoNet extends AsyncTask<String, String, List<InformationPojo>>{

		/**
		 * Offline renderer: GetDataNoNet.getInfomation returns the list for a channel and page
		 * index, and onPostExecute reads it with the same layout and branches as GetDataTask.
		 * Unlike the online path, it also reads entry 0 into inforCount, and it starts neither
		 * ImageTitleTask nor ImageTask, so the title and middle pictures are not fetched here.
		 */
		@Override
		protected List<InformationPojo> doInBackground(String... params) {
			//channel_id 页面当前索引值
			return GetDataNoNet.getInfomation(params[0],params[1]);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(List<InformationPojo> result) {
			try {
				// Unlike the online path, a failure to dismiss is printed.
				dialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				// Checked before entry 0 is read, so a page without articles shows the last-page
				// toast and leaves inforCount unchanged.
				if(result.size() == 2){
					Toast.makeText(InformationActivity.this, "已经是最后一页了", Toast.LENGTH_SHORT).show();
				}else {
				
					// getNews_count is read only on this offline path.
					InformationPojo count = result.get(0); //获取总共条数
					inforCount = count.getNews_count();
					
					InformationPojo informationPojo0 = result.get(1);
					TitleImage = informationPojo0.getImageTitleString();
					TitleChinese = informationPojo0.getNameChinese();
					TitleEnglish = informationPojo0.getNameEnglish();
					// Page names are set before the article branches, so they appear even for a
					// list size above 8.
					page_name_cn.setText(TitleChinese);
					page_name_en.setText(TitleEnglish);
					//6条数据
					if(result.size() == 8){
						// Six articles, with the same index-to-slot mapping as the online
						// renderer; both must change together if the slot order changes.
						InformationPojo informationPojo1 = result.get(2);
						InformationPojo informationPojo2 = result.get(3);
						InformationPojo informationPojo3 = result.get(4);
						InformationPojo informationPojo4 = result.get(5);
						InformationPojo informationPojo5 = result.get(6);
						InformationPojo informationPojo6 = result.get(7);
						
						im_leftTop = informationPojo1.getNews_newsImage();
						im_right_Top = informationPojo2.getNews_newsImage();
						im_image = informationPojo3.getNews_newsImage();
						im_leftMiddle = informationPojo4.getNews_newsImage();
						im_rightMiddle = informationPojo5.getNews_newsImage();
						im_buttom = informationPojo6.getNews_newsImage();
						
						newsID_leftTop = informationPojo1.getNews_id();
						newsID_rightTop = informationPojo2.getNews_id();
						newsID_leftMiddle = informationPojo4.getNews_id();
						newsID_rightMiddle = informationPojo5.getNews_id();
						newsID_buttom =  informationPojo6.getNews_id();
						newsID_image = informationPojo3.getNews_id();
						
						title_leftTop =informationPojo1.getNews_newsTitle();
						title_rightTop = informationPojo2.getNews_newsTitle();
						title_leftMiddle = informationPojo4.getNews_newsTitle();
						title_rightMiddle = informationPojo5.getNews_newsTitle();
						title_buttom = informationPojo6.getNews_newsTitle();
						title_image = informationPojo3.getNews_newsTitle();
						
						content_leftTop = informationPojo1.getNews_newsContent();
						content_rightTop = informationPojo2.getNews_newsContent();
						content_leftMiddle = informationPojo4.getNews_newsContent();
						content_rightMiddle = informationPojo5.getNews_newsContent();
						content_buttom = informationPojo6.getNews_newsContent();
						content_iamge = informationPojo3.getNews_newsContent();
						
						share_content_leftTop = informationPojo1.getNews_shareContent();
						share_content_rightTop = informationPojo2.getNews_shareContent();
						share_content_leftMiddle = informationPojo4.getNews_shareContent();
						share_content_rightMiddle = informationPojo5.getNews_shareContent();
						share_content_buttom = informationPojo6.getNews_shareContent();
						share_content_iamge = informationPojo3.getNews_shareContent();
						
						share_link_leftTop = informationPojo1.getNews_shareLink();
						share_link_rightTop = informationPojo2.getNews_shareLink();
						share_link_leftMiddle = informationPojo4.getNews_shareLink();
						share_link_rightMiddle = informationPojo5.getNews_shareLink();
						share_link_buttom = informationPojo6.getNews_shareLink();
						share_link_iamge = informationPojo3.getNews_shareLink();
						
						tv_informationactivity_TitleLeftTop.setText(title_leftTop);
						tv_informationactivity_TitleRightTop.setText(title_rightTop);
						tv_informationactivity_TitleLeftMiddle.setText(title_leftMiddle);
						tv_informationactivity_TitleRightMiddle.setText(title_rightMiddle);
						tv_informationactivity_TitleButtom.setText(title_buttom);
						tv_information_TitleImage.setText(title_image);
						
						//时间的填充
						tv_information_TimeLeftTop.setText(transformationTime(informationPojo1.getNews_addTime()));
						tv_information_TimeRightTop.setText(transformationTime(informationPojo2.getNews_addTime()));
						tv_information_TimeLeftMiddle.setText(transformationTime(informationPojo4.getNews_addTime()));
						tv_information_TimeRightMiddle.setText(transformationTime(informationPojo5.getNews_addTime()));
						tv_information_TimeTitleButtom.setText(transformationTime(informationPojo6.getNews_addTime()));
						//显示分割线
						view_view1.setVisibility(View.VISIBLE);
						view_view2.setVisibility(View.VISIBLE);
						view_view3.setVisibility(View.VISIBLE);
						
						//左上
						tv_informationactivity_TitleLeftTop.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(InformationActivity.this,InformationItemActivity.class);
								intent.putExtra("title",title_leftTop);
								intent.putExtra("content", content_leftTop);
								intent.putExtra("newsID", newsID_leftTop);
								intent.putExtra("newsImage", im_leftTop);
								intent.putExtra("page_comment", TitleChinese);
								intent.putExtra("share_content", share_content_leftTop);
								intent.putExtra("share_link", share_link_leftTop);
								startActivity(intent);
							}
						});
						//右上
						tv_informationactivity_TitleRightTop.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(InformationActivity.this,InformationItemActivity.class);
								intent.putExtra("title",title_rightTop);
								intent.putExtra("content", content_rightTop);
								intent.putExtra("newsID", newsID_rightTop);
								intent.putExtra("newsImage", im_right_Top);
								intent.putExtra("page_comment", TitleChinese);
								intent.putExtra("share_content", share_content_rightTop);
								intent.putExtra("share_link", share_link_rightTop);
								startActivity(intent);
							}
						});
						//中间图片
						linearLayout_informationactivity_Image.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(InformationActivity.this,InformationItemActivity.class);
								intent.putExtra("title",title_image);
								intent.putExtra("content", content_iamge);
								intent.putExtra("newsID", newsID_image);
								intent.putExtra("newsImage", im_image);
								intent.putExtra("page_comment", TitleChinese);
								intent.putExtra("share_content", share_content_iamge);
								intent.putExtra("share_link", share_link_iamge);
								startActivity(intent);
							}
						});
						//左中
						tv_informationactivity_TitleLeftMiddle.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(InformationActivity.this,InformationItemActivity.class);
								intent.putExtra("title",title_leftMiddle);
								intent.putExtra("content", content_leftMiddle);
								intent.putExtra("newsID", newsID_leftMiddle);
								intent.putExtra("newsImage", im_leftMiddle);
								intent.putExtra("page_comment", TitleChinese);
								intent.putExtra("share_content", share_content_leftMiddle);
								intent.putExtra("share_link", share_link_leftMiddle);
								startActivity(intent);
							}
						});
						//右中
						tv_informationactivity_TitleRightMiddle.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(InformationActivity.this,InformationItemActivity.class);
								intent.putExtra("title",title_rightMiddle);
								intent.putExtra("content", content_rightMiddle);
								intent.putExtra("newsID", newsID_rightMiddle);
								intent.putExtra("newsImage", im_rightMiddle);
								intent.putExtra("page_comment", TitleChinese);
								intent.putExtra("share_content", share_content_rightMiddle);
								intent.putExtra("share_link", share_link_rightMiddle);
								startActivity(intent);
							}
						});
						// Bottom slot; only this six-article branch attaches its listener.
						tv_informationactivity_TitleButtom.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(InformationActivity.this,InformationItemActivity.class);
								intent.putExtra("title",title_buttom);
								intent.putExtra("content", content_buttom);
								intent.putExtra("newsID", newsID_buttom);
								intent.putExtra("newsImage", im_buttom);
								intent.putExtra("page_comment", TitleChinese);
								intent.putExtra("share_content", share_content_buttom);
								intent.putExtra("share_link", share_link_buttom);
								startActivity(intent);
							}
						});
					}else if(result.size() == 7){ //5条数据
						// Five articles: all three dividers are shown even though the bottom slot
						// stays empty.
						InformationPojo informationPojo1 = result.get(2);
						InformationPojo informationPojo2 = result.get(3);
						InformationPojo informationPojo3 = result.get(4);
						InformationPojo informationPojo4 = result.get(5);
						InformationPojo informationPojo5 = result.get(6);
						
						im_leftTop = informationPojo1.getNews_newsImage();
						im_right_Top = informationPojo2.getNews_newsImage();
						im_image = informationPojo3.getNews_newsImage();
						im_leftMiddle = informationPojo4.getNews_newsImage();
						im_rightMiddle = informationPojo5.getNews_newsImage();
						
						newsID_leftTop = informationPojo1.getNews_id();
						newsID_rightTop = informationPojo2.getNews_id();
						newsID_leftMiddle = informationPojo4.getNews_id();
						newsID_rightMiddle = informationPojo5.getNews_id();
						newsID_image = informationPojo3.getNews_id();
						
						title_leftTop =informationPojo1.getNews_newsTitle();
						title_rightTop = informationPojo2.getNews_newsTitle();
						title_leftMiddle = informationPojo4.getNews_newsTitle();
						title_rightMiddle = informationPojo5.getNews_newsTitle();
						title_image = informationPojo3.getNews_newsTitle();
						
						content_leftTop = informationPojo1.getNews_newsContent();
						content_rightTop = informationPojo2.getNews_newsContent();
						content_leftMiddle = informationPojo4.getNews_newsContent();
						content_rightMiddle = informationPojo5.getNews_newsContent();
						content_iamge = informationPojo3.getNews_newsContent();
						
						share_content_leftTop = informationPojo1.getNews_shareContent();
						share_content_rightTop = informationPojo2.getNews_shareContent();
						share_content_leftMiddle = informationPojo4.getNews_shareContent();
						share_content_rightMiddle = informationPojo5.getNews_shareContent();
						share_content_iamge = informationPojo3.getNews_shareContent();
						
						share_link_leftTop = informationPojo1.getNews_shareLink();
						share_link_rightTop = informationPojo2.getNews_shareLink();
						share_link_leftMiddle = informationPojo4.getNews_shareLink();
						share_link_rightMiddle = informationPojo5.getNews_shareLink();
						share_link_iamge = informationPojo3.getNews_shareLink();
						
						tv_informationactivity_TitleLeftTop.setText(title_leftTop);
						tv_informationactivity_TitleRightTop.setText(title_rightTop);
						tv_informationactivity_TitleLeftMiddle.setText(title_leftMiddle);
						tv_informationactivity_TitleRightMiddle.setText(title_rightMiddle);
						tv_information_TitleImage.setText(title_image);
						//时间的填充
						tv_information_TimeLeftTop.setText(transformationTime(informationPojo1.getNews_addTime()));
						tv_information_TimeRightTop.setText(transformationTime(informationPojo2.getNews_addTime()));
						tv_information_TimeLeftMiddle.setText(transformationTime(informationPojo4.getNews_addTime()));
						tv_information_TimeRightMiddle.setText(transformationTime(informationPojo5.getNews_addTime()));
						
						//显示分割线
						view_view1.setVisibility(View.VISIBLE);
						view_view2.setVisibility(View.VISIBLE);
						view_view3.setVisibility(View.VISIBLE);
						
						//左上
						tv_informationactivity_TitleLeftTop.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(InformationActivity.this,InformationItemActivity.class);
								intent.putExtra("title",title_leftTop);
								intent.putExtra("content", content_leftTop);
								intent.putExtra("newsID", newsID_leftTop);
								intent.putExtra("newsImage", im_leftTop);
								intent.putExtra("page_comment", TitleChinese);
								intent.putExtra("share_content", share_content_leftTop);
								intent.putExtra("share_link", share_link_leftTop);
								startActivity(intent);
							}
						});
						//右上
						tv_informationactivity_TitleRightTop.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(InformationActivity.this,InformationItemActivity.class);
								intent.putExtra("title",title_rightTop);
								intent.putExtra("content", content_rightTop);
								intent.putExtra("newsID", newsID_rightTop);
								intent.putExtra("newsImage", im_right_Top);
								intent.putExtra("page_comment", TitleChinese);
								intent.putExtra("share_content", share_content_rightTop);
								intent.putExtra("share_link", share_link_rightTop);
								startActivity(intent);
							}
						});
						//中间图片
						linearLayout_informationactivity_Image.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(InformationActivity.this,InformationItemActivity.class);
								intent.putExtra("title",title_image);
								intent.putExtra("content", content_iamge);
								intent.putExtra("newsID", newsID_image);
								intent.putExtra("newsImage", im_image);
								intent.putExtra("page_comment", TitleChinese);
								intent.putExtra("share_content", share_content_iamge);
								intent.putExtra("share_link", share_link_iamge);
								startActivity(intent);
							}
						});
						//左中
						tv_informationactivity_TitleLeftMiddle.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(InformationActivity.this,InformationItemActivity.class);
								intent.putExtra("title",title_leftMiddle);
								intent.putExtra("content", content_leftMiddle);
								intent.putExtra("newsID", newsID_leftMiddle);
								intent.putExtra("newsImage", im_leftMiddle);
								intent.putExtra("page_comment", TitleChinese);
								intent.putExtra("share_content", share_content_leftMiddle);
								intent.putExtra("share_link", share_link_leftMiddle);
								startActivity(intent);
							}
						});
						//右中
						tv_informationactivity_TitleRightMiddle.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(InformationActivity.this,InformationItemActivity.class);
								intent.putExtra("title",title_rightMiddle);
								intent.putExtra("content", content_rightMiddle);
								intent.putExtra("newsID", newsID_rightMiddle);
								intent.putExtra("newsImage", im_rightMiddle);
								intent.putExtra("page_comment", TitleChinese);
								intent.putExtra("share_content", share_content_rightMiddle);
								intent.putExtra("share_link", share_link_rightMiddle);
								startActivity(intent);
							}
						});
					}else if(result.size() == 6){ //4条数据
						// Four articles: the middle slot's title and listener are set, but its
						// background stays as the layout defines it, because no ImageTask runs
						// offline.
						InformationPojo informationPojo1 = result.get(2);
						InformationPojo informationPojo2 = result.get(3);
						InformationPojo informationPojo3 = result.get(4);
						InformationPojo informationPojo4 = result.get(5);
						
						im_leftTop = informationPojo1.getNews_newsImage();
						im_right_Top = informationPojo2.getNews_newsImage();
						im_image = informationPojo3.getNews_newsImage();
						im_leftMiddle = informationPojo4.getNews_newsImage();
						
						newsID_leftTop = informationPojo1.getNews_id();
						newsID_rightTop = informationPojo2.getNews_id();
						newsID_leftMiddle = informationPojo4.getNews_id();
						newsID_image = informationPojo3.getNews_id();
						
						title_leftTop =informationPojo1.getNews_newsTitle();
						title_rightTop = informationPojo2.getNews_newsTitle();
						title_leftMiddle = informationPojo4.getNews_newsTitle();
						title_image = informationPojo3.getNews_newsTitle();
						
						content_leftTop = informationPojo1.getNews_newsContent();
						content_rightTop = informationPojo2.getNews_newsContent();
						content_leftMiddle = informationPojo4.getNews_newsContent();
						content_iamge = informationPojo3.getNews_newsContent();
						
						share_content_leftTop = informationPojo1.getNews_shareContent();
						share_content_rightTop = informationPojo2.getNews_shareContent();
						share_content_leftMiddle = informationPojo4.getNews_shareContent();
						share_content_iamge = informationPojo3.getNews_shareContent();
						
						share_link_leftTop = informationPojo1.getNews_shareLink();
						share_link_rightTop = informationPojo2.getNews_shareLink();
						share_link_leftMiddle = informationPojo4.getNews_shareLink();
						share_link_iamge = informationPojo3.getNews_shareLink();
						
						tv_informationactivity_TitleLeftTop.setText(title_leftTop);
						tv_informationactivity_TitleRightTop.setText(title_rightTop);
						tv_informationactivity_TitleLeftMiddle.setText(title_leftMiddle);
						tv_information_TitleImage.setText(title_image);
						
						//时间的填充
						tv_information_TimeLeftTop.setText(transformationTime(informationPojo1.getNews_addTime()));
						tv_information_TimeRightTop.setText(transformationTime(informationPojo2.getNews_addTime()));
						tv_information_TimeLeftMiddle.setText(transformationTime(informationPojo4.getNews_addTime()));
						//显示分割线
						view_view1.setVisibility(View.VISIBLE);
						
						//左上
						tv_informationactivity_TitleLeftTop.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(InformationActivity.this,InformationItemActivity.class);
								intent.putExtra("title",title_leftTop);
								intent.putExtra("content", content_leftTop);
								intent.putExtra("newsID", newsID_leftTop);
								intent.putExtra("newsImage", im_leftTop);
								intent.putExtra("page_comment", TitleChinese);
								intent.putExtra("share_content", share_content_leftTop);
								intent.putExtra("share_link", share_link_leftTop);
								startActivity(intent);
							}
						});
						//右上
						tv_informationactivity_TitleRightTop.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(InformationActivity.this,InformationItemActivity.class);
								intent.putExtra("title",title_rightTop);
								intent.putExtra("content", content_rightTop);
								intent.putExtra("newsID", newsID_rightTop);
								intent.putExtra("newsImage", im_right_Top);
								intent.putExtra("page_comment", TitleChinese);
								intent.putExtra("share_content", share_content_rightTop);
								intent.putExtra("share_link", share_link_rightTop);
								startActivity(intent);
							}
						});
						//中间图片
						linearLayout_informationactivity_Image.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(InformationActivity.this,InformationItemActivity.class);
								intent.putExtra("title",title_image);
								intent.putExtra("content", content_iamge);
								intent.putExtra("newsID", newsID_image);
								intent.putExtra("newsImage", im_image);
								intent.putExtra("page_comment", TitleChinese);
								intent.putExtra("share_content", share_content_iamge);
								intent.putExtra("share_link", share_link_iamge);
								startActivity(intent);
							}
						});
						//左中
						tv_informationactivity_TitleLeftMiddle.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(InformationActivity.this,InformationItemActivity.class);
								intent.putExtra("title",title_leftMiddle);
								intent.putExtra("content", content_leftMiddle);
								intent.putExtra("newsID", newsID_leftMiddle);
								intent.putExtra("newsImage", im_leftMiddle);
								intent.putExtra("page_comment", TitleChinese);
								intent.putExtra("share_content", share_content_leftMiddle);
								intent.putExtra("share_link", share_link_leftMiddle);
								startActivity(intent);
							}
						});
					}else if(result.size() == 5){
						// Three articles: left top, right top and the middle slot's title, with
						// only view_view1 shown.
						InformationPojo informationPojo1 = result.get(2);
						InformationPojo informationPojo2 = result.get(3);
						InformationPojo informationPojo3 = result.get(4);
						
						im_leftTop = informationPojo1.getNews_newsImage();
						im_right_Top = informationPojo2.getNews_newsImage();
						im_image = informationPojo3.getNews_newsImage();
						
						newsID_leftTop = informationPojo1.getNews_id();
						newsID_rightTop = informationPojo2.getNews_id();
						newsID_image = informationPojo3.getNews_id();
						
						title_leftTop =informationPojo1.getNews_newsTitle();
						title_rightTop = informationPojo2.getNews_newsTitle();
						title_image = informationPojo3.getNews_newsTitle();
						
						content_leftTop = informationPojo1.getNews_newsContent();
						content_rightTop = informationPojo2.getNews_newsContent();
						content_iamge = informationPojo3.getNews_newsContent();
						
						share_content_leftTop = informationPojo1.getNews_shareContent();
						share_content_rightTop = informationPojo2.getNews_shareContent();
						share_content_iamge = informationPojo3.getNews_shareContent();
						
						share_link_leftTop = informationPojo1.getNews_shareLink();
						share_link_rightTop = informationPojo2.getNews_shareLink();
						share_link_iamge = informationPojo3.getNews_shareLink();
						
						tv_informationactivity_TitleLeftTop.setText(title_leftTop);
						tv_informationactivity_TitleRightTop.setText(title_rightTop);
						tv_information_TitleImage.setText(title_image);
						//时间的填充
						tv_information_TimeLeftTop.setText(transformationTime(informationPojo1.getNews_addTime()));
						tv_information_TimeRightTop.setText(transformationTime(informationPojo2.getNews_addTime()));
						//显示分割线
						view_view1.setVisibility(View.VISIBLE);
						//左上
						tv_informationactivity_TitleLeftTop.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(InformationActivity.this,InformationItemActivity.class);
								intent.putExtra("title",title_leftTop);
								intent.putExtra("content", content_leftTop);
								intent.putExtra("newsID", newsID_leftTop);
								intent.putExtra("newsImage", im_leftTop);
								intent.putExtra("page_comment", TitleChinese);
								intent.putExtra("share_content", share_content_leftTop);
								intent.putExtra("share_link", share_link_leftTop);
								startActivity(intent);
							}
						});
						//右上
						tv_informationactivity_TitleRightTop.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(InformationActivity.this,InformationItemActivity.class);
								intent.putExtra("title",title_rightTop);
								intent.putExtra("content", content_rightTop);
								intent.putExtra("newsID", newsID_rightTop);
								intent.putExtra("newsImage", im_right_Top);
								intent.putExtra("page_comment", TitleChinese);
								intent.putExtra("share_content", share_content_rightTop);
								intent.putExtra("share_link", share_link_rightTop);
								startActivity(intent);
							}
						});
						//中间的图片
						linearLayout_informationactivity_Image.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(InformationActivity.this,InformationItemActivity.class);
								intent.putExtra("title",title_image);
								intent.putExtra("content", content_iamge);
								intent.putExtra("newsID", newsID_image);
								intent.putExtra("newsImage", im_image);
								intent.putExtra("page_comment", TitleChinese);
								intent.putExtra("share_content", share_content_iamge);
								intent.putExtra("share_link", share_link_iamge);
								startActivity(intent);
							}
						});
					}else if(result.size() == 4){
						// Two articles: left top and right top only, still with view_view1 shown.
						InformationPojo informationPojo1 = result.get(2);
						InformationPojo informationPojo2 = result.get(3);
						
						im_leftTop = informationPojo1.getNews_newsImage();
						im_right_Top = informationPojo2.getNews_newsImage();
						
						newsID_leftTop = informationPojo1.getNews_id();
						newsID_rightTop = informationPojo2.getNews_id();
						
						title_leftTop =informationPojo1.getNews_newsTitle();
						title_rightTop = informationPojo2.getNews_newsTitle();
						
						content_leftTop = informationPojo1.getNews_newsContent();
						content_rightTop = informationPojo2.getNews_newsContent();
						
						share_content_leftTop = informationPojo1.getNews_shareContent();
						share_content_rightTop = informationPojo2.getNews_shareContent();
						
						share_link_leftTop = informationPojo1.getNews_shareLink();
						share_link_rightTop = informationPojo2.getNews_shareLink();
						
						tv_informationactivity_TitleLeftTop.setText(title_leftTop);
						tv_informationactivity_TitleRightTop.setText(title_rightTop);
						
						//时间的填充
						tv_information_TimeLeftTop.setText(transformationTime(informationPojo1.getNews_addTime()));
						tv_information_TimeRightTop.setText(transformationTime(informationPojo2.getNews_addTime()));
						//显示分割线
						view_view1.setVisibility(View.VISIBLE);
						
						
						//左上
						tv_informationactivity_TitleLeftTop.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(InformationActivity.this,InformationItemActivity.class);
								intent.putExtra("title",title_leftTop);
								intent.putExtra("content", content_leftTop);
								intent.putExtra("newsID", newsID_leftTop);
								intent.putExtra("newsImage", im_leftTop);
								intent.putExtra("page_comment", TitleChinese);
								intent.putExtra("share_content", share_content_leftTop);
								intent.putExtra("share_link", share_link_leftTop);
								startActivity(intent);
							}
						});
						//右上
						tv_informationactivity_TitleRightTop.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(InformationActivity.this,InformationItemActivity.class);
								intent.putExtra("title",title_rightTop);
								intent.putExtra("content", content_rightTop);
								intent.putExtra("newsID", newsID_rightTop);
								intent.putExtra("newsImage", im_right_Top);
								intent.putExtra("page_comment", TitleChinese);
								intent.putExtra("share_content", share_content_rightTop);
								intent.putExtra("share_link", share_link_rightTop);
								startActivity(intent);
							}
						});
					}else if(result.size() == 3){
						// One article: only the left-top slot, with no divider.
						InformationPojo informationPojo1 = result.get(2);
						im_leftTop = informationPojo1.getNews_newsImage();
						newsID_leftTop = informationPojo1.getNews_id();
						title_leftTop =informationPojo1.getNews_newsTitle();
						content_leftTop = informationPojo1.getNews_newsContent();
						tv_informationactivity_TitleLeftTop.setText(title_leftTop);
						share_content_leftTop = informationPojo1.getNews_shareContent();
						share_link_leftTop = informationPojo1.getNews_shareLink();
						
						//时间的填充
						tv_information_TimeLeftTop.setText(transformationTime(informationPojo1.getNews_addTime()));
						
						//左上
						tv_informationactivity_TitleLeftTop.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(InformationActivity.this,InformationItemActivity.class);
								intent.putExtra("title",title_leftTop);
								intent.putExtra("content", content_leftTop);
								intent.putExtra("newsID", newsID_leftTop);
								intent.putExtra("newsImage", im_leftTop);
								intent.putExtra("page_comment", TitleChinese);
								intent.putExtra("share_content", share_content_leftTop);
								intent.putExtra("share_link", share_link_leftTop);
								startActivity(intent);
							}
						});
					}
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	
	
	//http下载多张图片
		class LoadEventImage extends AsyncTask<List<String>, Integer, HashMap<String, Bitmap>> {
			
			/**
			 * Brings every URL in the list into imagesCache. A URL for which Files.compare is
			 * false is downloaded, decoded at full size, cached and saved through
			 * MyFiles.saveNewsImage. Otherwise the saved bytes are read back and decoded with a
			 * sample size from ImageHelp. One try wraps the whole loop, so the first exception
			 * skips the remaining URLs while keeping the bitmaps already cached.
			 */
			@Override
			protected HashMap<String, Bitmap> doInBackground(List<String>... params) {
				
				// params[0] is the list handed to execute(), which is the activity's picStrings.
				List<String> list = params[0];
				try {
					for (int i = 0; i < list.size(); i++) {
						String url = list.get(i);
						
						if(!Files.compare(url)){
							Bitmap bitmap;
							Net net = new Net();
						
							// The test is case-sensitive and covers the whole URL, so "a.JPG", or
							// a URL with a query string after the extension, is skipped and never
							// cached.
							if(url.endsWith(".jpg") || url.endsWith(".png") || url.endsWith(".bmp")){ //判断url资源是否为图片
								byte[] data = net.downloadResource(InformationActivity.this, url);
								// Decoding without sampling keeps a freshly downloaded image at
								// full resolution in memory, unlike the saved-file branch below.
								bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
								//存入缓存
								imagesCache.put(url, bitmap);
								//存到File文件
								MyFiles.saveNewsImage(url, data);
							}
						}else { //如果本地已存在
							//开始从SD中读取图片并处理
							byte[] data = MyFiles.readNewsImage(url);
							BitmapFactory.Options op = new BitmapFactory.Options();
							// With inJustDecodeBounds set, the first decode only fills op.outWidth
							// and op.outHeight and returns null, so the image is measured without
							// allocating its pixels.
							op.inJustDecodeBounds = true;
							BitmapFactory.decodeByteArray(data, 0, data.length, op);
							//计算缩放比例
							op.inSampleSize = ImageHelp.computeSampleSize(op, -1, 320*300);
							// Must be reset before the real decode, or the second call would again
							// return only the bounds.
							op.inJustDecodeBounds = false;
							
							// This decode uses the same byte array, now with the sample size
							// applied.
							Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, op);
							//存入缓存
							imagesCache.put(url, bitmap);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The static map itself is returned, including entries from earlier runs and from
				// other instances of the activity.
				return imagesCache;
			}
			

			@Override
			protected void onPostExecute(HashMap<String, Bitmap> result) {
				if (result != null) {
					// result is the same static map, so this assignment leaves imagesCache
					// pointing where it already did.
					imagesCache = result;
				}
				super.onPostExecute(result);
			}
			
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}
		}

}
