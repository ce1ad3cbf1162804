/*
 * Reacts to an alarm broadcast by checking the current time against the saved alarm times. On a
 * match, it starts one background download per news type id carried in the intent. Each download
 * task fetches that type's news text off the main thread. Back on the main thread, it writes the
 * text to a file named after the id under a download folder on external storage. A second task
 * type fetches image addresses for a type and keeps the first one, prefixed with the host, in this
 * receiver's list.
 */
package com.solnovel.mumsayv2.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Environment;

import com.solnovel.mumsayv2.data.DownLoadData;
import com.solnovel.mumsayv2.data.DownLoadImageData;
import com.solnovel.mumsayv2.utils.URLConfig;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * 预下载新闻类型信息
 */
public class DownLoadReceiver extends BroadcastReceiver{
	
	public static HashMap<String, Bitmap> imagesCache = new HashMap<String, Bitmap>();
	
	private List<String> picStrings=new ArrayList<String>();
	private String choose_type_image;

	@Override
	public void onReceive(Context context, Intent intent) {
		SharedPreferences setting = context.getSharedPreferences("alarm_record", Context.MODE_PRIVATE);
		String hour=String.valueOf(Calendar.getInstance().get(Calendar.HOUR_OF_DAY));
		String minute=String.format("%02d", Calendar.getInstance().get(Calendar.MINUTE));
		// Proceeds only when the current time, written as DownTimeActivity saves it (9:05 for
		// 09:05), is one of the "count" times saved under the keys "0", "1", ...
		String time = null;
		// The number of saved times is stored as a string; a value that is not a whole number
		// makes parseInt throw.
		int count = Integer.parseInt(setting.getString("count", "0"));
		for (int i = 0; i < count; i++) {
			if ((hour+":"+minute).equals(setting.getString(i+"", null))) {
				time = hour+":"+minute;
			}
		}
		ArrayList<Integer> newsTypeIds=intent.getIntegerArrayListExtra("NewsTypeIDs");
        if (time != null) {
        	SharedPreferences sharedPreferences=context.getSharedPreferences("choose_type_image", Context.MODE_PRIVATE);
    		choose_type_image=sharedPreferences.getString("ChooseItem", "");
    		if (choose_type_image==null) {
    			for (int i=0;i<newsTypeIds.size();i++) {
    				new DownLoadAsyncTask().execute(String.valueOf(newsTypeIds.get(i)));
				}
			}else {
	    		if (choose_type_image.equals("2")) {//只下载有图模式的新闻内容
	    			for (int i=0;i<newsTypeIds.size();i++) {
	    				new DownLoadAsyncTask().execute(String.valueOf(newsTypeIds.get(i)));
					}
				}else if (choose_type_image.equals("3")) {//只下载无图模式的新闻内容
					for (int i=0;i<newsTypeIds.size();i++) {
						new DownLoadAsyncTask().execute(String.valueOf(newsTypeIds.get(i)));
					}
				}else
				{
					for (int i=0;i<newsTypeIds.size();i++) {
						new DownLoadAsyncTask().execute(String.valueOf(newsTypeIds.get(i)));
					}
				}
			}
         }
		
	}
	
	/**
	 * 异步下载新闻类型信息并保存到文件
	 */
	class DownLoadAsyncTask extends AsyncTask<String, String, String> {
        /**
         * Set from the task's single argument in doInBackground and read in onPostExecute to name
         * the output file; each instance runs once, so it holds one id.
         */
        String newsTypeId=null;
	
		@Override
		protected String doInBackground(String... params) {
			DownLoadData mDownLoadData = new DownLoadData();
			newsTypeId=params[0];
			System.out.println("newsTypeId="+newsTypeId);
			
			String	response = mDownLoadData.getNewsTypeMessage(newsTypeId);

			System.out.println("资讯类的所有新闻："+response);
			
			return response;
		}
		@Override
		protected void onPostExecute(String result) {
			// Creates the folder tree on first use. The file for an id is overwritten, not
			// appended, on every run, so it holds only the latest response.
			String path = Environment.getExternalStorageDirectory() + "/DiChanShuo/download";
			File filePath=new File(path);
			if (!filePath.exists()) {
				filePath.mkdirs();
			}
			
			try {
				FileWriter fw = new FileWriter(path+"/"+newsTypeId+".txt", false);
	  			// Copies the whole response into a char array sized to its length and writes it in
	  			// one call.
	  			char[] buffer = new char[result.length()];
	  			result.getChars(0, result.length(), buffer, 0);
	  			fw.write(buffer);
	  			fw.flush();
	  			fw.close();
	  			newsTypeId=null;
			} catch (IOException e) {
					e.printStackTrace();
			}
			
		}
		
		
	}
	
	/**
	 * 异步获取图片地址
	 */
	class DownLoadImageAsyncTask extends AsyncTask<String, String, List<String>> {
        /**
         * Same per-instance id pattern as the text download task.
         */
        String newsTypeId=null;
	
		@Override
		protected List<String> doInBackground(String... params) {
			DownLoadImageData mDownLoadData = new DownLoadImageData();
			newsTypeId=params[0];
			
			List<String> imageUrlList = mDownLoadData.getNewsTypeImageMessage(newsTypeId);
			
			return imageUrlList;
		}
		
		@Override
		protected void onPostExecute(List<String> result) {
			// Expects at least one address in the list, since only the first is kept.
			picStrings.add(URLConfig.HOST+result.get(0));
			super.onPostExecute(result);
		}
}
}
