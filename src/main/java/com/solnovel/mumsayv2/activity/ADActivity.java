/*
 * Splash screen that loads the user's channel subscriptions, optionally shows a remote
 * advertisement image as its background, and leaves for HomePageActivity when the user swipes
 * left. onCreate picks one of two paths by network type: online it runs nextTask (which then
 * starts LoadEventImage) and AdTask (which then starts ImageTask); offline it runs only
 * nextTaskNoWeb. The swipe listener is attached only once a subscription task has finished, so a
 * swipe made while loading does nothing. Results go out through URLConfig.subList and the static
 * imagesCache.
 */
package com.solnovel.mumsayv2.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordevel.appmonitor.sdk.AMAgent;
import com.solnovel.mumsayv2.R;
import com.solnovel.mumsayv2.data.SubscriptionData;
import com.solnovel.mumsayv2.data.SubscriptionDataNoNet;
import com.solnovel.mumsayv2.pojo.SubscriptionPojo;
import com.solnovel.mumsayv2.utils.Files;
import com.solnovel.mumsayv2.utils.ImageHelp;
import com.solnovel.mumsayv2.utils.Net;
import com.solnovel.mumsayv2.utils.StreamTool;
import com.solnovel.mumsayv2.utils.URLConfig;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ADActivity extends Activity implements View.OnTouchListener,GestureDetector.OnGestureListener {
	private RelativeLayout rl_adactivity;
	private ProgressBar pb_activity;
	private TextView tv_adactivity;
	private String phone_Imei;
	private String versionString;
	private GestureDetector mGestureDetector;
	/**
	 * Subscribed channels only; filled by whichever subscription task runs and then published as
	 * URLConfig.subList.
	 */
	private List<SubscriptionPojo> list = new ArrayList<SubscriptionPojo>();
	/**
	 * Background image URLs of every returned channel, subscribed or not, with URLConfig.HOST
	 * prefixed.
	 */
	private List<String> picStrings = new ArrayList<String>();

	private String TAG ="ADActivity";
	private String adImageUrl;
	private String netString;
	/**
	 * Static, so it lives on after this activity finishes; LoadEventImage fills this same map in
	 * place and then assigns its return value back to it.
	 */
	public static HashMap<String, Bitmap> imagesCache = new HashMap<String, Bitmap>();
	/**
	 * LoadEventImage sends what == 0 after each image, and this handler takes no action for it.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			try {
				switch (msg.what) {
				case 0:
					break;

				}
				super.handleMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	SharedPreferences sharedPreferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Files.mkdirAD(ADActivity.this);
		Files.mkdirChannelImage(ADActivity.this);
		setContentView(R.layout.adactivity);
		// A null network type selects the offline path below.
		netString = Net.isNetType(ADActivity.this);//对网络类型进行判断
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// Both values default to the empty string when never stored; the offline path uses only
		// the version.
		phone_Imei = sharedPreferences.getString("phone_Imei", "");
		versionString = sharedPreferences.getString("Version", "");

		setLayoutWidget();//对控件的实例化工作
		mGestureDetector = new GestureDetector(this,this);//向左滑动监听
		if (netString!=null) {
			new nextTask().execute(phone_Imei, versionString);//订阅环境数据
			new AdTask().execute();
		}else {
			new nextTaskNoWeb().execute(versionString);
			Log.v("Rongding", "网络错误");
		}
	}
	
	// 统计开始
	@Override
	protected void onResume() {
		super.onResume();
		AMAgent.onResume(this);
	}

	// 统计结束
	@Override
	protected void onPause() {
		super.onPause();
		AMAgent.onPause(this);
	}
	//图片转换成bitmap
	private Bitmap Bytes2Bimap(byte[] b) {
		// An empty array gives null without calling the decoder; BitmapFactory also returns null
		// for bytes it cannot decode.
		if (b.length == 0) {
			return null;
		} else {
			return BitmapFactory.decodeByteArray(b, 0, b.length);
		}
	}
	//控件监听
	private void setWidgetListener() {
		// Long-clickable so the layout keeps receiving the move events the gesture detector needs
		// to see a fling.
		rl_adactivity.setOnTouchListener(this);	
		rl_adactivity.setLongClickable(true);
	}
	//控件的实例化
	private void setLayoutWidget(){
		rl_adactivity = (RelativeLayout) findViewById(R.id.RL_adactivity);
		pb_activity = (ProgressBar) findViewById(R.id.PB_activity);
		tv_adactivity = (TextView) findViewById(R.id.TV_adactivity);
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return mGestureDetector.onTouchEvent(event);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Thresholds are in pixels and pixels per second.
		float FLING_MIN_DISTANCE = 100, FLING_MIN_VELOCITY = 100;  
		 // Left fling: the start lies over 100 px right of the end, for example 400 to 250 gives
		 // 150, and the horizontal speed is over 100.
		 if (e1.getX() - e2.getX() > FLING_MIN_DISTANCE  
	                && Math.abs(velocityX) > FLING_MIN_VELOCITY) {  
			 // Fling left  
			 
			 Intent intent = new Intent(this,HomePageActivity.class);//跳转至首页
			 
			 startActivity(intent);
			 
			 overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);///动画过渡
			 
			 // Finishing removes the splash screen from the back stack, so Back from the home page
			 // does not return here.
			 finish();
	            
	        } else if (e2.getX() - e1.getX() > FLING_MIN_DISTANCE  
	                && Math.abs(velocityX) > FLING_MIN_VELOCITY) {  
	            // Fling right  
	          
	        } 
		return false;
	}

	
	
	//获取数据
	class nextTask extends AsyncTask<String , String ,  List<SubscriptionPojo>>{

		@Override
		protected List<SubscriptionPojo> doInBackground(String... params) {
			return SubscriptionData.getSubscription(params[0],params[1]);
		}

		@Override
		protected void onPostExecute(List<SubscriptionPojo> result) {
			// An ordered channel goes into both lists, while an unordered one adds only its image
			// URL.
			for (int i = 0; i < result.size(); i++) {
				SubscriptionPojo pojo = result.get(i);
				if (pojo.isChannel_IsOrdered()) {
					list.add(pojo);
				}
				picStrings.add(URLConfig.HOST+ pojo.getChannel_AppBackgroundImage());

			}
			
			// Images load on their own task, so the text and listener below are set before any
			// image is ready.
			LoadEventImage load = new LoadEventImage();
			load.execute(picStrings);
			
			URLConfig.subList = list;
			setWidgetListener();//控件监听
			Log.v(TAG, "--执行-->");
			pb_activity.setVisibility(View.GONE);
			tv_adactivity.setText("←左滑开启阅读...");
		}
		
	}
	
	/**
	 * Takes the URL list, makes one downscaled bitmap per URL and stores it in imagesCache under
	 * that URL, using the local channel-image copy if one exists and otherwise downloading it and
	 * saving the bytes.
	 */
	class LoadEventImage extends AsyncTask<List<String>, Integer, HashMap<String, Bitmap>> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(HashMap<String, Bitmap> result) {
			if (result != null) {
				imagesCache = result;
			}
			super.onPostExecute(result);
		}

		@Override
		protected HashMap<String, Bitmap> doInBackground(List<String>... params) {
			List<String> list = params[0];

			// Each URL has its own try block, so a failed download or decode skips only that
			// image.
			for (int i = 0; i < list.size(); i++) {
				try {
					
					String url = list.get(i);
					
					boolean isExists = Files.comparepChannelImage(url);
					
					if (!isExists) {

						Net net = new Net();

						if (url != null) {
							
							byte[] data = net.downloadResource(ADActivity.this, url);

							BitmapFactory.Options opts = new BitmapFactory.Options();
							// This first decode reads only the width and height into opts and
							// allocates no pixels.
							opts.inJustDecodeBounds = true;// 设置了此属性一定要记得将值设置为fasle

							BitmapFactory.decodeByteArray(data, 0, data.length, opts);
							// The measured bounds and 128 * 1024 go to
							// ImageHelp.computeSampleSize; a sample size of n decodes one pixel in
							// n per side.
							opts.inSampleSize = ImageHelp.computeSampleSize(opts, -1, 128 * 1024);
							// 当inJustDecodeBounds设为false的时候才会将图片读进内存

							opts.inJustDecodeBounds = false;
							
							Bitmap bitmap1 = BitmapFactory.decodeByteArray(data, 0, data.length, opts);

							imagesCache.put(url, bitmap1);
							
							// The bytes are saved after the bitmap is cached, so the next run
							// takes the disk branch.
							Files.saveImageChannelImage(url,data);
						
						}
						

						
					}else{
						// Cached copy: the same two-pass downscaled decode as the download branch,
						// without a network call.
						byte[] data= Files.readImageChannelImage(url);
						
						BitmapFactory.Options opts = new BitmapFactory.Options();
						opts.inJustDecodeBounds = true;// 设置了此属性一定要记得将值设置为fasle
						

						BitmapFactory.decodeByteArray(data, 0, data.length, opts);
						opts.inSampleSize = ImageHelp.computeSampleSize(opts, -1, 128 * 1024);

						// 当inJustDecodeBounds设为false的时候才会将图片读进内存
						opts.inJustDecodeBounds = false;
						
						Bitmap bitmap1 = BitmapFactory.decodeByteArray(data, 0, data.length, opts);

						imagesCache.put(url, bitmap1);
						
					}
					Message m = new Message();
					m.what = 0;
					mHandler.sendMessage(m);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// The static map itself is returned, so the assignment in onPostExecute leaves it
			// unchanged.
			return imagesCache;
		}
	}

	class nextTaskNoWeb extends AsyncTask<String , String ,  List<SubscriptionPojo>>{

		@Override
		protected List<SubscriptionPojo> doInBackground(String... params) {
			return SubscriptionDataNoNet.getSubscription(params[0]);
		}

		@Override
		protected void onPostExecute(List<SubscriptionPojo> result) {
			for (int i = 0; i < result.size(); i++) {
				SubscriptionPojo pojo = result.get(i);
				if (pojo.isChannel_IsOrdered()) {
					list.add(pojo);
				}


			}

			URLConfig.subList = list;
			setWidgetListener();//控件监听

			pb_activity.setVisibility(View.GONE);
			tv_adactivity.setText("←左滑开启阅读...");
		}

	}
	//获取图片
	class AdTask extends AsyncTask<String, String, String>{

		@Override
		protected String doInBackground(String... params) {
			String result="";
			HttpURLConnection urlConn = null;
			try {
				// Asks the advertisement host for the relative path of the image to show.
				URL url = new URL(URLConfig.ADHost);
				urlConn = (HttpURLConnection) url
						.openConnection();
				InputStreamReader isr = new InputStreamReader(
						urlConn.getInputStream());
				BufferedReader br = new BufferedReader(isr);

				String temp;
				// Lines are joined with no separator, so a body spread over several lines becomes
				// one path.
				while ((temp = br.readLine()) != null) {
					result = result + temp;
				}
				isr.close();
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
				// Only an I/O failure gives "error"; a malformed URL leaves the result empty.
				result = "error";
			} finally {
				if (urlConn != null) {
					urlConn.disconnect();
				}
			}
			
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// A path is kept only when non-empty and not "error"; it is joined to APPHost and the
			// image is then fetched.
			if (result!=null && !result.equals("error") && !result.equals("")) {
				adImageUrl = URLConfig.APPHost+result;
				new ImageTask().execute();
			}else if(result.equals("error") || result==null){
				Log.v("SolnoVel", "do  nothing");
			}
		}
		
	}
	//获取图片
	class ImageTask extends AsyncTask<String, String, byte[]>{

		String result="";
		@Override
		protected byte[] doInBackground(String... params) {
			byte[] b = null;
			HttpURLConnection con = null;
			try {
				// adImageUrl is set by AdTask before this task starts, so no params are needed.
				URL url = new URL(adImageUrl);
				con = (HttpURLConnection) url.openConnection();
				con.setRequestMethod("GET");
				// Limits only the connection to 5 seconds; reading the stream has no limit set
				// here.
				con.setConnectTimeout(5 * 1000);
				InputStream in = con.getInputStream();
				b=StreamTool.readInputStream(in);
				in.close();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (con != null) {
					con.disconnect();
				}
			}
			
			return b;
		}

		@Override
		protected void onPostExecute(byte[] b) {
			super.onPostExecute(b);
			// The progress bar and prompt are also set by the subscription task, so the second to
			// finish sets them again.
			if (b!=null) {
				Bitmap bitmap=Bytes2Bimap(b);
				BitmapDrawable bd= new BitmapDrawable(bitmap);
				rl_adactivity.setBackgroundDrawable(bd);
				pb_activity.setVisibility(View.GONE);//去掉进度条
				tv_adactivity.setText("←左滑开启阅读...");
				
			}
		}
		
	}
}
