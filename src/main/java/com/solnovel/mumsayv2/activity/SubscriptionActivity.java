/*
 * Lets the user choose which channels of the saved edition to subscribe to, on a screen that
 * slides over a snapshot of its caller. onCreate reads the device id and edition from the default
 * preferences, starts the slide-in and runs ChannelTask, which fills list from the server or the
 * cached Welcome file; LoadEventImage then fills imagesCache and refreshes the list through
 * mHandler after every icon. Taps flip the IsOrdered flag on the shared SubscriptionPojo objects,
 * and search swaps the adapter to a single channel. Confirm runs SaveTask, which sends the ordered
 * ids and, on "success", rewrites the Welcome file, sets URLConfig.subList and reopens the caller.
 */
package com.solnovel.mumsayv2.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.solnovel.mumsayv2.R;
import com.solnovel.mumsayv2.adapter.ChannelListViewAdapter;
import com.solnovel.mumsayv2.adapter.SearchAdapter;
import com.solnovel.mumsayv2.data.ChannelDataNomal;
import com.solnovel.mumsayv2.data.SubscriptionData;
import com.solnovel.mumsayv2.data.SubscriptionDataNoNet;
import com.solnovel.mumsayv2.pojo.SubscriptionPojo;
import com.solnovel.mumsayv2.utils.Files;
import com.solnovel.mumsayv2.utils.ImageHelp;
import com.solnovel.mumsayv2.utils.Net;
import com.solnovel.mumsayv2.utils.URLConfig;
import com.solnovel.mumsayv2.view.ToastMaker;

import java.io.BufferedReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 频道订阅
 * Slides over a snapshot of its caller, set by prepare(), like MoreActivity. Lists every channel of
 * the saved edition; a tap toggles a channel, confirm saves the choice and reopens the caller's
 * home screen with the ordered channels.
 */
public class SubscriptionActivity extends Activity implements View.OnTouchListener,
		GestureDetector.OnGestureListener {
	/**
	 * Length of both the slide-in and the slide-out.
	 */
	private static final int DURATION_MS = 400;
	/**
	 * Snapshot of the caller, shared through this static field because prepare() runs before any
	 * instance exists.
	 */
	private static Bitmap sCoverBitmap = null;
	/**
	 * The home screen that called prepare(); it finished itself and is opened again on leaving.
	 */
	private static Class<? extends Activity> sCaller = HomePageActivity.class;
	/**
	 * Channel icons, keyed by URLConfig.HOST plus the icon path as the adapters look them up.
	 */
	public static HashMap<String, Bitmap> imagesCache = new HashMap<String, Bitmap>();
	/**
	 * Shows the snapshot; it slides right to reveal the list and slides back before the screen
	 * leaves.
	 */
	private ImageView mCover;
	private Animation mStartAnimation;
	private Animation mStopAnimation;
	/**
	 * Fed by onTouch from the cover, the list container and the slide-out frame, so a fling on any
	 * of them can close the screen.
	 */
	private GestureDetector mGestureDetector;
	private FrameLayout sub_slideout;
	private View rl_Subscription;
	private Button button_subscriptionaactivity_return, button_subscriptionaactivity_confirm,
			button_subscriptionactivity_Search;
	private EditText editText_subscriptionactivity_Search;
	private ListView listView_subscriptionactivity;
	/**
	 * Either a ChannelListViewAdapter over list or a SearchAdapter over one channel; mHandler
	 * refreshes whichever is current.
	 */
	private BaseAdapter adapter;
	private ProgressDialog dialog;
	private SharedPreferences sharedPreferences;
	/**
	 * Read from the preferences VersionActivity saves; "" when not saved yet.
	 */
	private String phone_Imei;
	private String versionName;
	/**
	 * Replaced by the ChannelTask result; item clicks, SaveTask and saveWelcome all work on these
	 * same objects.
	 */
	private List<SubscriptionPojo> list = new ArrayList<SubscriptionPojo>();
	/**
	 * The channel the search shows, or null while the whole list is shown.
	 */
	private SubscriptionPojo searchPojo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.subscriptionactivity);
		Files.mkdir(this);
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		phone_Imei = sharedPreferences.getString("phone_Imei", "");
		versionName = sharedPreferences.getString("Version", "");
		// Must run before open() below, which starts mStartAnimation on mCover.
		iniAnim();
		setLayoutWidget();
		mGestureDetector = new GestureDetector(this, this);
		setWidgetListener();
		open();
		// Stays up until ChannelTask delivers its list.
		dialog = ProgressDialog.show(this, "", "信息加载中...", true);
		// Order matters: ChannelTask reads the device id as params[0] and the edition as
		// params[1].
		new ChannelTask().execute(phone_Imei, versionName);
	}

	private void setLayoutWidget() {
		sub_slideout = (FrameLayout) findViewById(R.id.sub_slideout);
		rl_Subscription = findViewById(R.id.RL_Subscription);
		mCover = (ImageView) findViewById(R.id.slidedout_sub);
		button_subscriptionaactivity_return = (Button) findViewById(R.id.Button_subscriptionaactivity_return);
		button_subscriptionaactivity_confirm = (Button) findViewById(R.id.Button_subscriptionaactivity_confirm);
		button_subscriptionactivity_Search = (Button) findViewById(R.id.Button_subscriptionactivity_Search);
		editText_subscriptionactivity_Search = (EditText) findViewById(R.id.EditText_subscriptionactivity_Search);
		listView_subscriptionactivity = (ListView) findViewById(R.id.ListView_subscriptionactivity);
	}

	private void setWidgetListener() {
		mCover.setOnTouchListener(this);
		// Long-clickable views consume ACTION_DOWN in their own onTouchEvent even though onDown
		// returns false, so they keep getting the move and up events the detector needs to report
		// a fling.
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
		button_subscriptionaactivity_return.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				close();
			}
		});
		button_subscriptionaactivity_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new SaveTask().execute();
			}
		});
		button_subscriptionactivity_Search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				search(editText_subscriptionactivity_Search.getText().toString().trim());
			}
		});
		listView_subscriptionactivity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// While a search result is shown the only row has position 0, so the found channel
				// is used instead of list.get(0); flipping it also changes the same object in
				// list, which SaveTask reads.
				SubscriptionPojo pojo = searchPojo != null ? searchPojo : list.get(position);
				pojo.setChannel_IsOrdered(!pojo.isChannel_IsOrdered());
				adapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * Shows the first channel whose name contains the text; an empty text shows every channel
	 * again.
	 */
	private void search(String text) {
		// The match is case-sensitive and only the first hit is kept: searching "ab" with channels
		// "xab" and "aby" shows "xab". When nothing matches, the toast appears and the current
		// adapter and searchPojo stay as they were.
		SubscriptionPojo found = null;
		if (text.equals("")) {
			adapter = new ChannelListViewAdapter(this, list);
		} else {
			for (SubscriptionPojo pojo : list) {
				if (pojo.getChannel_TypeName().contains(text)) {
					found = pojo;
					break;
				}
			}
			if (found == null) {
				Toast.makeText(this, "没有找到该频道", Toast.LENGTH_SHORT).show();
				return;
			}
			adapter = new SearchAdapter(this, found);
		}
		// Becomes null again after an empty search, so item clicks use list positions once more.
		searchPojo = found;
		listView_subscriptionactivity.setAdapter(adapter);
	}

	private void iniAnim() {
		// The frame starts at x 0; the cover's own position is moved by the start animation's
		// listener.
		AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT, 0, 0);
		findViewById(R.id.sub_slideout).setLayoutParams(lp);
		int displayWidth = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getWidth();
		int sWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
		// For example a 480 px wide screen at density 1.5 makes sWidth 75 px, so the cover slides
		// 405 px and a 75 px strip of it stays visible as the tap target that closes the screen.
		final int shift = displayWidth - sWidth;
		mStartAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0,
				Animation.ABSOLUTE, shift, Animation.ABSOLUTE, 0,
				Animation.ABSOLUTE, 0);
		// Runs from the cover's new position at x = shift, so moving by -shift brings it back to x
		// 0.
		mStopAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0,
				Animation.ABSOLUTE, -shift, Animation.ABSOLUTE, 0,
				Animation.ABSOLUTE, 0);
		mStartAnimation.setDuration(DURATION_MS);
		// Keeps the cover at its end point until onAnimationEnd replaces the animation with a real
		// layout position.
		mStartAnimation.setFillAfter(true);
		mStartAnimation.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationEnd(Animation animation) {
				// As in MoreActivity: the cover really moves to x = shift, so taps land on it.
				mCover.setAnimation(null);
				mCover.setLayoutParams(new AbsoluteLayout.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT, shift, 0));
			}
		});
		mStopAnimation.setDuration(DURATION_MS);
		mStopAnimation.setFillAfter(true);
		mStopAnimation.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationEnd(Animation animation) {
				// The screen leaves only after the slide back has finished.
				backToCaller();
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
	 * Reopens the home screen that called prepare(); it finished itself before this one opened.
	 */
	private void backToCaller() {
		// Starts a new instance of the recorded caller class, since the caller finished itself
		// before this screen opened.
		startActivity(new Intent(this, sCaller));
		// No system transition, so the slide back blends straight into the reopened screen.
		overridePendingTransition(0, 0);
		finish();
	}

	/**
	 * Must run before this activity starts, like MoreActivity.prepare: snapshots the laid-out view
	 * with this id as the cover, and remembers the calling screen.
	 */
	public static void prepare(Activity activity, int id) {
		if (sCoverBitmap != null) {
			// Frees the pixels of the previous snapshot before a new one replaces it.
			sCoverBitmap.recycle();
		}
		// The view must already be laid out: Bitmap.createBitmap throws for a width or height of
		// 0.
		sCoverBitmap = Bitmap.createBitmap(activity.findViewById(id).getWidth(),
				activity.findViewById(id).getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(sCoverBitmap);
		activity.findViewById(id).draw(canvas);
		// Remembered so backToCaller reopens the same kind of screen, whichever home screen
		// called.
		sCaller = activity.getClass();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back plays the slide-out instead of finishing at once; backToCaller then finishes.
			close();
			return true;
		}
		return super.onKeyDown(keyCode, event);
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
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// A leftward fling closes the screen, as in MoreActivity.
		if (e1.getX() - e2.getX() > 100 && Math.abs(velocityX) > 100) {
			close();
		}
		return false;
	}

	/**
	 * Every channel of the edition: from the server online, from the Welcome file offline.
	 */
	class ChannelTask extends AsyncTask<String, String, List<SubscriptionPojo>> {
		@Override
		protected List<SubscriptionPojo> doInBackground(String... params) {
			// Only the online path needs the device id; offline the edition alone picks the
			// Welcome file.
			if (Net.isNetType(SubscriptionActivity.this) != null) {
				return SubscriptionData.getSubscription(params[0], params[1]);
			}
			return SubscriptionDataNoNet.getSubscription(params[1]);
		}

		@Override
		protected void onPostExecute(List<SubscriptionPojo> result) {
			// Dismissed before the list is replaced, so the dialog closes whichever source
			// answered.
			dialog.dismiss();
			list = result;
			adapter = new ChannelListViewAdapter(SubscriptionActivity.this, list);
			listView_subscriptionactivity.setAdapter(adapter);
			// Icon URLs are built in list order with the same URLConfig.HOST prefix used as the
			// imagesCache key.
			List<String> picStrings = new ArrayList<String>();
			for (SubscriptionPojo pojo : list) {
				picStrings.add(URLConfig.HOST + pojo.getChannel_AppIcon());
			}
			new LoadEventImage().execute(picStrings);
		}
	}

	/**
	 * Saves the ordered channel ids to the server, then the Welcome file and URLConfig.subList,
	 * and reopens the caller.
	 */
	class SaveTask extends AsyncTask<String, String, String> {
		/**
		 * Filled on the background thread and read in onPostExecute, which runs only after
		 * doInBackground has returned.
		 */
		private List<SubscriptionPojo> ordered = new ArrayList<SubscriptionPojo>();

		@Override
		protected String doInBackground(String... params) {
			String ids = "";
			for (SubscriptionPojo pojo : list) {
				if (pojo.isChannel_IsOrdered()) {
					ordered.add(pojo);
					// For example ordered channels with ids 3 and 7 give "3,7"; with none ordered,
					// an empty NewsTypeIds is sent.
					ids += (ids.equals("") ? "" : ",") + pojo.getChannel_ID();
				}
			}
			String result = "";
			try {
				// A GET request carrying the device id, edition and ordered ids in the query
				// string; the reply lines are joined without separators.
				URL url = new URL(URLConfig.SubHost + "SerialNumber=" + phone_Imei
						+ "&version=" + versionName + "&NewsTypeIds=" + ids);
				HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
				BufferedReader br = new BufferedReader(new InputStreamReader(urlConn.getInputStream()));
				String readLine;
				while ((readLine = br.readLine()) != null) {
					result += readLine;
				}
				br.close();
				urlConn.disconnect();
			} catch (IOException e) {
				e.printStackTrace();
				// A network failure ends as "fail", which onPostExecute treats like any other
				// reply that is not "success".
				result = "fail";
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			// Only an exact "success" saves anything; otherwise the Welcome file and
			// URLConfig.subList stay unchanged and the user stays on this screen.
			if (!result.equals("success")) {
				ToastMaker.makeToast(SubscriptionActivity.this, "提交失败，请检查您的网络连接", Toast.LENGTH_SHORT, R.drawable.warning);
				return;
			}
			saveWelcome();
			// The reopened caller reads the new channel list from this static field.
			URLConfig.subList = ordered;
			backToCaller();
		}
	}

	/**
	 * Rewrites Welcome<version>.txt with the new flags, in the fields ChannelDataNomal reads.
	 */
	private void saveWelcome() {
		// Every channel is written, not only the ordered ones, each with its current flag, so the
		// offline list stays complete.
		JSONArray channels = new JSONArray();
		try {
			for (SubscriptionPojo pojo : list) {
				JSONObject channel = new JSONObject();
				channel.put("Id", pojo.getChannel_ID());
				channel.put("TypeName", pojo.getChannel_TypeName());
				channel.put("EnglishName", pojo.getChannel_EnglishName());
				channel.put("AppIcon", pojo.getChannel_AppIcon());
				channel.put("IsOrdered", pojo.isChannel_IsOrdered());
				channels.put(channel);
			}
			// false overwrites the whole file rather than appending to it.
			FileWriter fw = new FileWriter(ChannelDataNomal.getWelcomeFile(versionName), false);
			fw.write(channels.toString());
			fw.close();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Loads the channel icons into imagesCache, from storage when saved before, as the comment
	 * avatars are.
	 */
	class LoadEventImage extends AsyncTask<List<String>, Integer, HashMap<String, Bitmap>> {
		@Override
		protected HashMap<String, Bitmap> doInBackground(List<String>... params) {
			// All URLs come in one list, the first and only argument.
			List<String> urls = params[0];
			for (int i = 0; i < urls.size(); i++) {
				try {
					String url = urls.get(i);
					byte[] data;
					// Icons saved earlier are read from storage; others are downloaded once and
					// saved under the same URL.
					if (!Files.compare(url)) {
						data = new Net().downloadResource(SubscriptionActivity.this, url);
						Files.saveImage(url, data);
					} else {
						data = Files.readImage(url);
					}
					BitmapFactory.Options opts = new BitmapFactory.Options();
					// The first decode reads only the size into outWidth and outHeight without
					// allocating pixels.
					opts.inJustDecodeBounds = true;
					BitmapFactory.decodeByteArray(data, 0, data.length, opts);
					// Picks a sample size that keeps the icon within 128 x 128 pixels in total: a
					// 200 x 200 icon gets 2 and decodes to 100 x 100.
					opts.inSampleSize = ImageHelp.computeSampleSize(opts, -1, 128 * 128);
					opts.inJustDecodeBounds = false;
					// Keyed by the full URL, the same string the adapters look up.
					imagesCache.put(url, BitmapFactory.decodeByteArray(data, 0, data.length, opts));
					// One refresh per icon, so icons appear as they arrive rather than after the
					// whole list.
					mHandler.sendEmptyMessage(0);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return imagesCache;
		}
	}

	/**
	 * Created with the activity on the main thread, so handleMessage runs there, where
	 * notifyDataSetChanged must be called.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Messages can arrive before the first adapter is set.
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
	};
}
