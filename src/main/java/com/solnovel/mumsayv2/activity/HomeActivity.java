/*
 * Builds the home screen as a two-column grid of tiles, one for each ordered channel, each showing
 * an icon over the channel name, and wires three header image buttons. onCreate shows a progress
 * dialog and starts readFilesAsync, which fetches the channel list for the stored "VersionName",
 * keeps the ordered channels and collects icon URLs for all of them. LoadEventImage then loads
 * each icon from SD storage or the network into the static imagesCache, dismisses the dialog and
 * calls setViewsListener to build the tiles. The ordered list is shared through
 * URLConfig.channelPojoNomal, whose size bounds the tile loop.
 */
package com.solnovel.mumsayv2.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solnovel.mumsayv2.R;
import com.solnovel.mumsayv2.data.ChannelDataNomal;
import com.solnovel.mumsayv2.pojo.ChannelPojoNomal;
import com.solnovel.mumsayv2.test.MainActivity;
import com.solnovel.mumsayv2.utils.Files;
import com.solnovel.mumsayv2.utils.ImageHelp;
import com.solnovel.mumsayv2.utils.Net;
import com.solnovel.mumsayv2.utils.PicturesShadow;
import com.solnovel.mumsayv2.utils.TagConfig;
import com.solnovel.mumsayv2.utils.URLConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HomeActivity extends Activity {

private String versionName,netStateString,channelName,channelIcon;
private SharedPreferences sharedPreferences;
private LinearLayout[] linearLayouts;
private ProgressDialog dialog;
private ChannelPojoNomal channelPojoNomal;
/**
 * Holds only channels whose isChannelNomal_IsOrdered is true; tile i is built from list.get(i).
 */
private List<ChannelPojoNomal> list=new ArrayList<ChannelPojoNomal>();
/**
 * Icon URLs for every channel returned, ordered or not, each prefixed with URLConfig.HOST.
 */
private List<String> picString=new ArrayList<String>();
private LinearLayout ll_HomePage_ADDLeft,ll_HomePage_ADDRight;
/**
 * Static, so loaded bitmaps outlive one instance of this activity; keys are full icon URLs, the
 * same form setViewsListener looks them up by.
 */
public static HashMap<String, Bitmap> imagesCache=new HashMap<String, Bitmap>();
private ImageView ImageView_mainnew_menu,ImageView_mainnew_about,
	              ImageView_mainnew_exit;


@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	Files.mkdirAD(this);
	setContentView(R.layout.homeactivity);
	netStateString=Net.isNetType(this);
	//loading infomation is running
	dialog = ProgressDialog.show(this, "", "信息加载中...", true);
	sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
	versionName = sharedPreferences.getString("VersionName", "");
	//getting data
	new readFilesAsync().execute(versionName);
	getViews();
}

	class LoadEventImage extends AsyncTask<List<String>, Integer, HashMap<String, Bitmap>> {
		@Override
		protected HashMap<String, Bitmap> doInBackground(List<String>... params) {
			// Icons are handled one at a time in list order; a cached bitmap and a download follow
			// different branches below.
			List<String> list=params[0];
			for (int i = 0; i < list.size(); i++) {
				try {
					String url = list.get(i);
					Log.v(TagConfig.TagRD, url);
					boolean isExists = Files.compareAD(url);
					if (!isExists) {//SD卡里是否存在
						Net net = new Net();
						// Only URLs ending in .jpg, .png or .bmp are downloaded; any other URL
						// gets no cache entry, and its tile falls back to the default icon.
						if (url.endsWith(".jpg")||url.endsWith(".png")||url.endsWith(".bmp")) {
							byte[] data = net.downloadResource(HomeActivity.this, url);
							BitmapFactory.Options opts = new BitmapFactory.Options();
							// Two-pass decode: the first pass reads only the image size into opts
							// so computeSampleSize can pick a downscale factor, and the second
							// pass decodes at that factor.
							opts.inJustDecodeBounds = true;
							BitmapFactory.decodeByteArray(data, 0, data.length, opts);
							opts.inSampleSize = ImageHelp.computeSampleSize(opts,
											1, 1024 * 16);
							opts.inJustDecodeBounds = false;
							Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0,
									data.length, opts);
							imagesCache.put(url, bitmap);
							// The raw downloaded bytes, not the scaled bitmap, are saved, so on a
							// later run compareAD finds the file and the else branch reads it
							// back.
							Files.saveImageAD(url, data);
						}
					}else {
						byte[] data = Files.readImageAD(url);
						BitmapFactory.Options opts = new BitmapFactory.Options();
						opts.inJustDecodeBounds = true;
						BitmapFactory.decodeByteArray(data, 0, data.length, opts);
						// The same two-pass decode as the download path, except that -1 is passed
						// as the second argument to computeSampleSize.
						opts.inSampleSize = ImageHelp.computeSampleSize(opts, -1,1024 * 16);
						opts.inJustDecodeBounds = false;
						Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
						imagesCache.put(url, bitmap);
					}
					Message m = new Message();
					m.what = 0;
					mHandler.sendMessage(m);
				} catch (Exception e) {
					// One icon that fails leaves its channel on the default icon; the rest still load.
					e.printStackTrace();
				}
			}
			return imagesCache;
		}

		@Override
		protected void onPostExecute(HashMap<String, Bitmap> result) {
			// 刷新Image视图
			dialog.dismiss();
			if (result != null) {
				imagesCache = result;
			}
			super.onPostExecute(result);
			// Sized to the ordered channel count that readFilesAsync stored in URLConfig before
			// this task started; setViewsListener fills it index by index.
			linearLayouts=new LinearLayout[URLConfig.channelPojoNomal.size()];
			setViewsListener();
		}
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 0:
					break;
					default:
						break;
				}
				super.handleMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		};
	};

	private void setViewsListener() {
		// URLConfig.channelPojoNomal is the same list object as list, so the loop bound matches
		// the entries read with list.get(i).
		for (int i = 0; i < URLConfig.channelPojoNomal.size(); i++) {
			channelPojoNomal=list.get(i);
			int channelID=channelPojoNomal.getChannelNomal_ID();
			channelName=channelPojoNomal.getChannelNomal_TypeName();
			channelIcon=channelPojoNomal.getChannelNomal_AppIcon();
			
			linearLayouts[i]=new LinearLayout(this);
			Drawable drawable=null;
			// A null icon, the literal text "null", or an icon missing from imagesCache all fall
			// back to news_icon; a cached bitmap gets a drop shadow from PicturesShadow first.
			if (channelIcon!=null&&!channelIcon.equals("null")) {
				Bitmap bf,bitmap = imagesCache.get(URLConfig.HOST+channelIcon);
				if (bitmap!=null) {
					bf=PicturesShadow.drawImageDropShadow(this, bitmap);
					BitmapDrawable bd= new BitmapDrawable(bf);
					drawable=bd;				
				}else {
					drawable=getResources().getDrawable(R.drawable.news_icon);
				}
			}else {
				drawable=getResources().getDrawable(R.drawable.news_icon);
			}
			//因图像过大，现象素缩放
			drawable.setBounds(0, 0, 120, 100);
			//动态创建控件
			final TextView textView=new TextView(this);
			textView.setText(channelName);
			textView.setTextColor(getResources().getColor(R.color.white));
			textView.setTextSize(20);
			textView.setShadowLayer(9, 1, 1,getResources().getColor(R.color.blue));
			// The icon goes in the top compound drawable slot, so it sits above the channel name.
			textView.setCompoundDrawables(null, drawable, null, null);
			textView.setGravity(Gravity.CENTER);
			
			linearLayouts[i].addView(textView);
			// When the tile is added to a column below, these params are replaced by lp: full
			// width, 220 high, with a 10 left and 30 top margin.
			linearLayouts[i].setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT, 200));
			//动态创建参数
			LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 220);
			lp.setMargins(10, 30, 0, 0);
			linearLayouts[i].setBackgroundColor(getResources().getColor(R.color.Item_BgColor));
			// Even indices go to the left column and odd ones to the right, which gets 10 px of
			// left padding; tile 5 has 5%8 == 5 and lands on the right, tile 6 on the left. The
			// eight branches repeat this alternation.
			if (i%8==0) {
				linearLayouts[i].setGravity(Gravity.CENTER);
				ll_HomePage_ADDLeft.addView(linearLayouts[i],lp);
				ll_HomePage_ADDLeft.setPadding(0, 0, 0, 0);
			}else if (i%8==1) {
				linearLayouts[i].setGravity(Gravity.CENTER);
				ll_HomePage_ADDRight.addView(linearLayouts[i],lp);
				ll_HomePage_ADDRight.setPadding(10, 0, 0, 0);
			}else if (i%8==2) {
				linearLayouts[i].setGravity(Gravity.CENTER);
				ll_HomePage_ADDLeft.addView(linearLayouts[i],lp);
				ll_HomePage_ADDLeft.setPadding(0, 0, 0, 0);
			} else if (i%8==3) {
				linearLayouts[i].setGravity(Gravity.CENTER);
				ll_HomePage_ADDRight.addView(linearLayouts[i],lp);
				ll_HomePage_ADDRight.setPadding(10, 0, 0, 0);
			} else if (i%8==4) {
				linearLayouts[i].setGravity(Gravity.CENTER);
				ll_HomePage_ADDLeft.addView(linearLayouts[i],lp);
				ll_HomePage_ADDLeft.setPadding(0, 0, 0, 0);
			} else if (i%8==5) {
				linearLayouts[i].setGravity(Gravity.CENTER);
				ll_HomePage_ADDRight.addView(linearLayouts[i],lp);
				ll_HomePage_ADDRight.setPadding(10, 0, 0, 0);
			} else if (i%8==6) {
				linearLayouts[i].setGravity(Gravity.CENTER);
				ll_HomePage_ADDLeft.addView(linearLayouts[i],lp);
				ll_HomePage_ADDLeft.setPadding(0, 0, 0, 0);
			} else if (i%8==7) {
				linearLayouts[i].setGravity(Gravity.CENTER);
				ll_HomePage_ADDRight.addView(linearLayouts[i],lp);
				ll_HomePage_ADDRight.setPadding(10, 0, 0, 0);
			}
			//创建监听事件
			linearLayouts[i].setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(HomeActivity.this,
									MainActivity.class);
							// channelID is a new local on each loop pass, so every tile sends its
							// own channel's ID, with pageIndex 1, to MainActivity.
							intent.putExtra("H_ChannelID", channelID);
							intent.putExtra("pageIndex", 1);
							startActivity(intent);
						}

					});
		}

		// These three button listeners are set once, after the tiles, so they work with no
		// ordered channels too.
		ImageView_mainnew_about.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The network type is read again on each tap instead of reusing the value from
				// onCreate; null shows the mytoast_nonet layout as a centred toast instead of
				// opening DownLoadActivity.
				netStateString = Net.isNetType(HomeActivity.this);
				if (netStateString != null) {
					DownLoadActivity.prepare(HomeActivity.this,R.id.homeactivity);
					Intent intent = new Intent(HomeActivity.this,DownLoadActivity.class);
					startActivity(intent);
					// Zero animation IDs switch screens with no transition; the other two buttons
					// do the same.
					overridePendingTransition(0, 0);
				}else {
					View view=getLayoutInflater().inflate(R.layout.mytoast_nonet, null);
					Toast toast = new Toast(HomeActivity.this);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.setView(view);
					toast.show();
				}
			}
		});

		ImageView_mainnew_menu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MoreActivity.prepare(HomeActivity.this,R.id.homeactivity);
				Intent menuIntent=new Intent(HomeActivity.this,MoreActivity.class);
				startActivity(menuIntent);
				overridePendingTransition(0, 0);
			}
		});

		ImageView_mainnew_exit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				SubscriptionActivity.prepare(HomeActivity.this,R.id.homeactivity);
				Intent addintent=new Intent(HomeActivity.this,SubscriptionActivity.class);
				startActivity(addintent);
				overridePendingTransition(0, 0);
				// Unlike the other two buttons, this one also finishes the home screen after
				// opening SubscriptionActivity.
				HomeActivity.this.finish();
			}
		});
	}

	/**
	 * 初始化控件
	 */
	private void getViews() {
		ll_HomePage_ADDLeft = (LinearLayout) findViewById(R.id.LL_HomePage_ADDLeft);
		ll_HomePage_ADDRight = (LinearLayout) findViewById(R.id.LL_HomePage_ADDRight);
		ImageView_mainnew_menu=(ImageView)findViewById(R.id.ImageView_mainnew_menu);
		ImageView_mainnew_about=(ImageView)findViewById(R.id.ImageView_mainnew_about);
		ImageView_mainnew_exit=(ImageView)findViewById(R.id.ImageView_mainnew_exit);
	}
	
	class readFilesAsync extends AsyncTask<String, String, List<ChannelPojoNomal>> {
		@Override
		protected List<ChannelPojoNomal> doInBackground(String... params) {
			// Runs off the main thread; the stored version name, or "" when none was saved,
			// selects the subscription list.
			return ChannelDataNomal.getSubscription(params[0]);
		}

		@Override
		protected void onPostExecute(List<ChannelPojoNomal> result) {
			for (int i = 0; i < result.size(); i++) {
				ChannelPojoNomal pojo=result.get(i);
				if (pojo.isChannelNomal_IsOrdered()) {
					list.add(pojo);
				}
				picString.add(URLConfig.HOST+pojo.getChannelNomal_AppIcon());
			}	
			LoadEventImage load = new LoadEventImage();
			load.execute(picString);
			
			// Set after execute returns but before LoadEventImage's post step can run, since both
			// post steps run in turn on the main thread, so setViewsListener sees this list.
			URLConfig.channelPojoNomal=list;
		}
	}
}
