/*
 * Shows a slide-out "more" menu: another activity calls prepare to snapshot one of its views into
 * a static bitmap, then starts this activity, which shows that snapshot as a cover and slides it
 * right to reveal the menu beneath. Back, a tap on the cover, the return button or a leftward
 * fling slide the cover back, and the activity finishes with no transition. On creation a
 * background task fetches a JSON list of recommended items and fills a one-group expandable list.
 * It then starts a second task that loads the item images into a static cache and posts to a
 * handler so the list redraws as each image arrives.
 */
package com.solnovel.mumsayv2.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnovel.mumsayv2.R;
import com.solnovel.mumsayv2.adapter.MyExpandableListViewAdapter;
import com.solnovel.mumsayv2.pojo.SpecialPojo;
import com.solnovel.mumsayv2.utils.Files;
import com.solnovel.mumsayv2.utils.ImageHelp;
import com.solnovel.mumsayv2.utils.Net;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own touch and gesture listener: touches on the cover, the menu container and the
 * slide-out frame all feed one GestureDetector, and the only gesture acted on is a leftward fling.
 */
public class MoreActivity extends Activity implements View.OnTouchListener,
		GestureDetector.OnGestureListener {
	/**
	 * Static so it carries the snapshot from the calling activity into this one; it stays null
	 * until prepare runs, and then the cover shows no image.
	 */
	private static Bitmap sCoverBitmap = null;
	private MyExpandableListViewAdapter adapter;
	/**
	 * Keyed by the full image URL built in SpecialTask and filled by LoadEventImage on its
	 * background thread; shared by every instance.
	 */
	public static HashMap<String, Bitmap> imagesCache = new HashMap<String, Bitmap>();
	/**
	 * Used for both the opening and the closing slide.
	 */
	private static final int DURATION_MS = 400;
	private ImageView mCover;
	private Animation mStartAnimation;
	private Animation mStopAnimation;
	private View mysubLayout;
	private Button bt_subscriptionaactivity_return;
	private RelativeLayout re_moreactivity_aboutUs;
	private RelativeLayout re_moreactivity_accessWeb;
	private RelativeLayout re_moreactivity_feedBack;
	private RelativeLayout re_moreactivity_accessDownAppWeb;
	private GestureDetector mGestureDetector;
	private FrameLayout sub_slideout;
	private View rl_Subscription;
	private List<SpecialPojo> list;
	private String[] groups;
	private SpecialPojo[][] children;
	private ExpandableListView mExpandableListView;
	private Typeface faceTypeface;
	private TextView tv_More_Title;
	private TextView tv_MoreList_About;
	private TextView tv_MoreList_Feed;
	private TextView tv_MoreList_WebZFT;
	private TextView tv_MoreList_DownZFT;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		faceTypeface = Typeface.createFromAsset(getAssets(), "Fonts/lanting.TTF");
		Files.mkdir(this);
		// The order matters: iniAnim and setLayoutWidget look up views, so they need the content
		// view; setWidgetListener needs mGestureDetector; open needs the animations built by
		// iniAnim.
		setContentView(R.layout.moreactivity);
		iniAnim();
		setLayoutWidget();
		mGestureDetector = new GestureDetector(this, this);
		setWidgetListener();
		open();
	}

	private void setWidgetListener() {
		mCover.setOnTouchListener(this);
		// Being long-clickable makes each view consume the initial DOWN event even though onDown
		// returns false, so later MOVE and UP events still reach onTouch and a fling can be
		// detected.
		mCover.setLongClickable(true);
		rl_Subscription.setOnTouchListener(this);
		rl_Subscription.setLongClickable(true);
		sub_slideout.setOnTouchListener(this);
		sub_slideout.setLongClickable(true);
		mCover.setImageBitmap(sCoverBitmap);
		mCover.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				close();
			}
		});
		re_moreactivity_aboutUs.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent inten = new Intent(MoreActivity.this,
						AboutUSActivity.class);
				startActivity(inten);
			}
		});
		re_moreactivity_accessWeb.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent inten = new Intent(MoreActivity.this,
						AccessWebActivity.class);
				startActivity(inten);
			}
		});
		re_moreactivity_feedBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent inten = new Intent(MoreActivity.this,
						FeedbackActivity.class);
				startActivity(inten);
			}
		});
		re_moreactivity_accessDownAppWeb
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent inten = new Intent(MoreActivity.this,
								AccessDownAPPWebActivity.class);
						startActivity(inten);
					}
				});
		bt_subscriptionaactivity_return.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				close();
			}
		});
	}

	private void setLayoutWidget() {
		sub_slideout = (FrameLayout) findViewById(R.id.sub_slideout);
		mysubLayout = findViewById(R.id.mysubLayout);
		rl_Subscription = findViewById(R.id.RL_More);
		mCover = (ImageView) findViewById(R.id.slidedout_moreactivity);
		re_moreactivity_aboutUs = (RelativeLayout) findViewById(R.id.Re_moreactivity_aboutUs);
		re_moreactivity_accessWeb = (RelativeLayout) findViewById(R.id.Re_moreactivity_accessWeb);
		re_moreactivity_feedBack = (RelativeLayout) findViewById(R.id.Re_moreactivity_feedBack);
		re_moreactivity_accessDownAppWeb = (RelativeLayout) findViewById(R.id.Re_moreactivity_accessDownAppWeb);
		bt_subscriptionaactivity_return = (Button) findViewById(R.id.Bt_subscriptionaactivity_return);
		mExpandableListView = (ExpandableListView) this
				.findViewById(R.id.myExpandableListView);
		tv_More_Title = (TextView) this.findViewById(R.id.TV_More_Title);
		tv_More_Title.setTypeface(faceTypeface);
		tv_MoreList_About = (TextView) this.findViewById(R.id.TV_MoreList_About);
		tv_MoreList_About.setTypeface(faceTypeface);
		tv_MoreList_Feed = (TextView) this.findViewById(R.id.TV_MoreList_Feed);
		tv_MoreList_Feed.setTypeface(faceTypeface);
		tv_MoreList_WebZFT = (TextView) this.findViewById(R.id.TV_MoreList_WebZFT);
		tv_MoreList_WebZFT.setTypeface(faceTypeface);
		tv_MoreList_DownZFT = (TextView) this.findViewById(R.id.TV_MoreList_DownZFT);
		tv_MoreList_DownZFT.setTypeface(faceTypeface);
		
		// Started only after mExpandableListView is found, because the task's onPostExecute sets
		// the adapter on it.
		new SpecialTask().execute();
	}

	/**
	 * Builds both slide animations from one horizontal shift: the screen width minus 50dp. For
	 * example, a 1080px-wide screen at density 3 gives 50dp = 150px, so shift = 930px and a 150px
	 * strip of the cover stays visible.
	 */
	private void iniAnim() {
		final AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(
				AbsoluteLayout.LayoutParams.FILL_PARENT,
				AbsoluteLayout.LayoutParams.FILL_PARENT, 0, 0);
		// Places the slide-out frame at the origin, filling its AbsoluteLayout parent.
		findViewById(R.id.sub_slideout).setLayoutParams(lp);
		WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		int displayWidth = manager.getDefaultDisplay().getWidth();
		int sWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, this.getResources().getDisplayMetrics());
		final int shift = displayWidth - sWidth;

		mStartAnimation = new TranslateAnimation(
				TranslateAnimation.ABSOLUTE, 0,
				TranslateAnimation.ABSOLUTE, shift,
				TranslateAnimation.ABSOLUTE, 0,
				TranslateAnimation.ABSOLUTE, 0);
		// Runs from the cover's moved layout position, so translating by -shift brings it back to
		// x = 0.
		mStopAnimation = new TranslateAnimation(TranslateAnimation.ABSOLUTE, 0,
				TranslateAnimation.ABSOLUTE, -shift,
				TranslateAnimation.ABSOLUTE, 0,
				TranslateAnimation.ABSOLUTE, 0);
		mStartAnimation.setDuration(DURATION_MS);
		// Fill-after keeps the cover drawn at the shifted position when the animation ends instead
		// of jumping back.
		mStartAnimation.setFillAfter(true);
		mStartAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// A translate animation moves only the drawing, so the real layout is moved to x =
				// shift. The cover's touch area then matches the visible strip, and taps there
				// reach its click listener.
				mCover.setAnimation(null);
				AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(
						AbsoluteLayout.LayoutParams.FILL_PARENT,
						AbsoluteLayout.LayoutParams.FILL_PARENT, shift, 0);
				mCover.setLayoutParams(lp);
			}
		});
		mStopAnimation.setDuration(DURATION_MS);
		mStopAnimation.setFillAfter(true);
		mStopAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Finishing here, not in close, lets the slide complete first; the zero transition
				// keeps a second animation from playing.
				finish();
				overridePendingTransition(0, 0);
			}
		});
	}

	public void open() {
		mCover.startAnimation(mStartAnimation);
	}

	public void close() {
		mCover.startAnimation(mStopAnimation);
	}

	/**
	 * Must be called before this activity starts, and after the view with this id has been laid
	 * out: Bitmap.createBitmap throws for a zero width or height. Any earlier snapshot is recycled
	 * first so each call holds only one bitmap.
	 */
	public static void prepare(final Activity activity, int id) {
		if (sCoverBitmap != null) {
			sCoverBitmap.recycle();
		}
		sCoverBitmap = Bitmap.createBitmap(activity.findViewById(id).getWidth(),
				activity.findViewById(id).getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(sCoverBitmap);
		activity.findViewById(id).draw(canvas);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back runs the closing slide instead of finishing at once; the finish happens when the
		// animation ends.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			close();
			return true;
		}
		return super.onKeyDown(keyCode, event);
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
		Log.v("Jet", "测试滑动--->");
		// A left fling needs more than 100px of travel and a speed above 100px/s. For example, a
		// start at x=600 and an end at x=450 with velocityX=-800 gives 150 > 100 and 800 > 100, so
		// the cover closes. A rightward fling does nothing, and false is returned either way.
		final float FLING_MIN_DISTANCE = 100, FLING_MIN_VELOCITY = 100;
		if (e1.getX() - e2.getX() > FLING_MIN_DISTANCE
				&& Math.abs(velocityX) > FLING_MIN_VELOCITY) {
			// Fling left
			close();
		} else if (e2.getX() - e1.getX() > FLING_MIN_DISTANCE) {
			// Fling right
		}

		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Every registered view routes its touches through the same detector.
		return mGestureDetector.onTouchEvent(event);
	}

	/**
	 * Fetches the recommendation list on a background thread and builds the list UI on the main
	 * thread in onPostExecute.
	 */
	class SpecialTask extends AsyncTask<String, String, String> {
		String result = "";
		private String readLine = null;

		@Override
		protected String doInBackground(String... params) {
			// The request URL is a string resource with a fixed query appended.
			String title_url = MoreActivity.this.getResources().getString(
					R.string.special_URL)
					+ "RecommendType=special";
			HttpURLConnection urlConn = null;
			try {
				URL url = new URL(title_url);
				urlConn = (HttpURLConnection) url.openConnection();
				InputStreamReader isr = new InputStreamReader(
						urlConn.getInputStream());
				BufferedReader br = new BufferedReader(isr);
				// Lines are joined without separators, which is harmless for JSON.
				while ((readLine = br.readLine()) != null) {
					result = result + readLine;
				}
				isr.close();

			} catch (MalformedURLException e) {
				// On any failure the text read so far, often empty, is still returned, and parsing
				// it in onPostExecute then fails.
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (urlConn != null) {
					urlConn.disconnect();
				}
			}

			return result;
		}

		private List<String> picStrings = new ArrayList<String>();

		@Override
		protected void onPostExecute(String result) {
			// A missing key or bad JSON throws before the adapter is set, so the list stays empty
			// and no images are loaded.
			list = new ArrayList<SpecialPojo>();
			try {
				JSONArray jsonArray = new JSONArray(result);
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					String special_title = jsonObject
							.getString("RecommendTitle");
					String special_url = jsonObject.getString("RecommendUrl");
					String special_imageUrl = jsonObject
							.getString("RecommendImage");
					String special_content = jsonObject
							.getString("RecommendContent");
					SpecialPojo specialPojo = new SpecialPojo();
					// The same full image URL goes into the item and into picStrings, so the cache
					// keys match the URLs the items hold.
					specialPojo.setPicurl(MoreActivity.this.getResources()
							.getString(R.string.All_URL)
							+ special_imageUrl);
					specialPojo.setText_name(special_title);
					specialPojo.setText_desc(special_content);
					specialPojo.setText_url(special_url);
					picStrings.add(MoreActivity.this.getResources().getString(
							R.string.All_URL)
							+ special_imageUrl);
					list.add(specialPojo);
				}
				// Started before the adapter exists. Its handler messages are handled on the main
				// thread only after this method returns, by which time the adapter is set.
				LoadEventImage load = new LoadEventImage();
				load.execute(picStrings);
				// Only the first two entries (fewer when the server has fewer) are shown, in one
				// group. Images for all entries are still loaded.
				children = new SpecialPojo[][] { list.subList(0, Math.min(2, list.size())).toArray(new SpecialPojo[0]) };
				groups = new String[] { "特别推荐"};
				adapter = new MyExpandableListViewAdapter(MoreActivity.this, groups, children);
				// Drops the expand/collapse arrow; the loop below then opens the single group.
				mExpandableListView.setGroupIndicator(null);
				mExpandableListView.setAdapter(adapter);
				/* 将所有项设置成默认展开 */
				int groupCount = adapter.getGroupCount();
				for (int i = 0; i < groupCount; i++) {
					mExpandableListView.expandGroup(i);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Loads images one by one on a background thread, from local storage when a copy exists,
	 * otherwise by download, and keeps each decoded bitmap in imagesCache.
	 */
	class LoadEventImage extends
			AsyncTask<List<String>, Integer, HashMap<String, Bitmap>> {
		@Override
		protected HashMap<String, Bitmap> doInBackground(List<String>... params) {
			List<String> url_Images = params[0];
			for (int i = 0; i < url_Images.size(); i++) {
				try {
					String image_url = url_Images.get(i);
					// True means a stored copy exists, so the stored-copy branch is taken.
					boolean isExists = Files.compare(image_url);
					if (!isExists) {
						// 图片不存在，下载
						Net net = new Net();
						// Downloaded images are decoded at full size. The bytes are then saved so
						// a later run takes the stored-copy branch. If the download yields no
						// bytes, the exception is caught below and that image is skipped.
						byte[] bt = net.downloadResource(MoreActivity.this,
								image_url);
						Bitmap bitmap = BitmapFactory.decodeByteArray(bt, 0,
								bt.length);
						imagesCache.put(image_url, bitmap);
						// 保存图片
						Files.saveSpecialImage(image_url, bt);
					} else {
						// 读取已保存的图片并按采样率解码
						byte[] bt = Files.readImage(image_url);
						BitmapFactory.Options options = new BitmapFactory.Options();
						// The first decode only reads the width and height, without allocating
						// pixels. Those bounds go into computeSampleSize with 128*128 as the pixel
						// argument, and the second decode uses the resulting sample size.
						options.inJustDecodeBounds = true;
						BitmapFactory.decodeByteArray(bt, 0, bt.length, options);
						options.inSampleSize = ImageHelp.computeSampleSize(
								options, -1, 128 * 128);
						options.inJustDecodeBounds = false;
						Bitmap bitmap = BitmapFactory.decodeByteArray(bt, 0,
								bt.length, options);
						imagesCache.put(image_url, bitmap);
					}
					// One message per image, so the list refreshes as each image arrives. A failed
					// image is skipped; the rest still load.
					Message m = new Message();
					m.what = 0;
					mHandler.sendMessage(m);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Returns the static map itself, so the reassignment in onPostExecute leaves the same
			// object in place.
			return imagesCache;
		}

		@Override
		protected void onPostExecute(HashMap<String, Bitmap> result) {
			if (result != null) {
				imagesCache = result;
			}
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

	}

	/**
	 * Created when the activity is constructed on the main thread, so its messages run there and
	 * may touch the adapter.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 0:
					// Message 0, sent once per loaded image, redraws the list so the new bitmap
					// appears.
					adapter.notifyDataSetChanged();
					break;
				}
				super.handleMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

}
