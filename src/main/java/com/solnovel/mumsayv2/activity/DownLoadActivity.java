/*
 * Shows a download-settings panel that slides out from under a snapshot of the calling screen.
 * prepare captures that screen into a static bitmap. onCreate puts the bitmap on a cover image and
 * animates the cover to the right until only a 50dp strip of it shows. A background task loads
 * subscription rows behind a progress dialog and then fills a list stretched to fit every row. A
 * choose-all button flips every row's flag in the adapter's shared map and saves the choice. Back,
 * a tap on the cover, the return button or a left fling slide the cover back and finish the
 * activity.
 */
package com.solnovel.mumsayv2.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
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
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnovel.mumsayv2.R;
import com.solnovel.mumsayv2.adapter.ListChooseDownAdapter;
import com.solnovel.mumsayv2.data.SubscriptionData;
import com.solnovel.mumsayv2.pojo.SubscriptionPojo;

import java.util.List;

public class DownLoadActivity extends Activity implements View.OnTouchListener,
		GestureDetector.OnGestureListener {

	private static final int DURATION_MS = 400;
	/**
	 * Filled by prepare before this activity starts, and shown on the cover in setWidgetListener;
	 * without a prepare call the cover has no image.
	 */
	private static Bitmap sCoverBitmap = null;
	private Animation mStartAnimation;
	private Animation mStopAnimation;
	private ImageView mCover;
	private View mysubLayout;
	private View rl_Subscription;

	private Button bt_downloadListChoose_All;

	private ListView lv_downloadChooseList;

	private FrameLayout sub_slideout;

	private ProgressDialog dialog;

	private String phone_Imei; // 获取手机Id

	private String VersionName;

	private TextView tv_Down_Title;

	private ListChooseDownAdapter adapter;

	// 添加监听事件
	private GestureDetector mGestureDetector;

	// 定义List 来获取全部的数据
	private List<SubscriptionPojo> dataList;

	// 设置跟新文本
	private TextView tv_DownList_DPic;

	private TextView tv_DownList_DTiem;

	private TextView tv_DownList_ChooseAll;

	// 设置关闭按钮
	private Button button_subscriptionaactivity_return;

	private RelativeLayout rl_download_Page;

	private RelativeLayout rl_download_ByTime;

	// 记录选择全选的状态
	public boolean bt_choose_all = false;

	private SharedPreferences sharedPreferences;

	/**
	 * Holds "0" after select-all and "1" after clear-all, and is written to preference key
	 * chooseState on each toggle.
	 */
	private String ChooseState = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.downloadactivity); // 设置主界面
		sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		// 获取手机的Id
		phone_Imei = sharedPreferences.getString("phone_Imei", "");
		// 获取版本号
		VersionName = sharedPreferences.getString("VersionName", "");

		// 获取全选的状态
		ChooseState = sharedPreferences.getString("chooseState", "");

		iniAnim();// 初始化动画

		setLayoutWidget(); // 初始化下载界面控件

		// 加载数据
		dialog = ProgressDialog.show(this, "", "信息加载中...", true);
		// 加载最新下载数据
		GetSubscriptionData getSubscriptionData = new GetSubscriptionData();
		// The task receives the phone id as params[0] and the version name as params[1], both
		// empty strings if unset, and dismisses the progress dialog when it finishes.
		getSubscriptionData.execute(new String[] { phone_Imei, VersionName });

		// 获取一个手势监听器
		mGestureDetector = new GestureDetector(this, this);

		setWidgetListener(); // 设定控件监听

		// open() needs the animations built by iniAnim and the views found by setLayoutWidget, so
		// it must stay after both.
		open(); // 动画开始

	}

	// 设定控件监听
	private void setWidgetListener() {
		// Each of these views sends its touches to the gesture detector. onDown returns false, so
		// the detector does not claim ACTION_DOWN; being long-clickable makes the view's own
		// onTouchEvent consume it, which keeps the later MOVE and UP events, and so onFling,
		// coming to the view.
		mCover.setOnTouchListener(this);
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

		bt_downloadListChoose_All.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each click flips bt_choose_all. Select-all marks every loaded row true by
				// position in the adapter's static choses map and saves "0"; the other branch sets
				// them all false and saves "1". notifyDataSetChanged then redraws the rows.
				if (!bt_choose_all) {
					for (int i = 0; i < dataList.size(); i++) {
						ListChooseDownAdapter.choses.put(i, true);
					}
					ChooseState = "0";
					sharedPreferences.edit().putString("chooseState", ChooseState).commit();
					bt_downloadListChoose_All
							.setBackgroundResource(R.drawable.choosebutton_true);
					adapter.notifyDataSetChanged();
					bt_choose_all = true;
				} else {
					for (int i = 0; i < dataList.size(); i++) {
						ListChooseDownAdapter.choses.put(i, false);
					}
					ChooseState = "1";
					sharedPreferences.edit().putString("chooseState", ChooseState).commit();
					bt_downloadListChoose_All
							.setBackgroundResource(R.drawable.choosebutton_false);
					adapter.notifyDataSetChanged();
					bt_choose_all = false;
				}
			}
		});

		rl_download_Page.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DownLoadActivity.this,
						DownImgActivity.class);
				startActivity(intent);
			}
		});

		rl_download_ByTime.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DownLoadActivity.this,
						DownTimeActivity.class);
				startActivity(intent);
			}
		});

		button_subscriptionaactivity_return.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						close();
					}
				});
		// The disabled list ignores touches, so in this code row flags change only through the
		// choose-all button.
		lv_downloadChooseList.setEnabled(false);
	}

	// 初始化布局
	private void setLayoutWidget() {
		sub_slideout = (FrameLayout) findViewById(R.id.sub_slideout);
		mysubLayout = findViewById(R.id.mysubLayout);
		rl_Subscription = findViewById(R.id.RL_DownLoad_Main);

		mCover = (ImageView) findViewById(R.id.slidedout_sub);

		bt_downloadListChoose_All = (Button) findViewById(R.id.BT_downloadListChoose_All);

		lv_downloadChooseList = (ListView) findViewById(R.id.LV_downloadChooseList);

		tv_Down_Title = (TextView) findViewById(R.id.TV_Down_Title);

		tv_DownList_DPic = (TextView) findViewById(R.id.TV_DownList_DPic);
		tv_DownList_DTiem = (TextView) findViewById(R.id.TV_DownList_DTiem);
		tv_DownList_ChooseAll = (TextView) findViewById(R.id.TV_DownList_ChooseAll);

		rl_download_Page = (RelativeLayout) findViewById(R.id.RL_download_Page);
		rl_download_ByTime = (RelativeLayout) findViewById(R.id.RL_download_ByTime);
		button_subscriptionaactivity_return = (Button) findViewById(R.id.Button_subscriptionaactivity_return);	
	}

	// 初始化动画
	@SuppressWarnings("deprecation")
	private void iniAnim() {

		AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT, 0, 0);
		findViewById(R.id.sub_slideout).setLayoutParams(lp);
		// 获取屏幕宽度
		int displayWidth = ((WindowManager) this
				.getSystemService(WINDOW_SERVICE)).getDefaultDisplay()
				.getWidth();
		// 露出部分的宽度，50dp
		int sWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50F, getResources().getDisplayMetrics());
		// 计算出layout移动后的位置
		int shift = displayWidth - sWidth;
		// 开启动画
		mStartAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0,
				Animation.ABSOLUTE, shift, Animation.ABSOLUTE, 0,
				Animation.ABSOLUTE, 0);
		// Both animations move only along x, by shift = screen width minus 50dp. For example, a
		// 480px screen at density 1.5 gives 50dp = 75px and shift = 405px; close then moves the
		// cover 405px back to the left.
		mStopAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0,
				Animation.ABSOLUTE, -shift, Animation.ABSOLUTE, 0,
				Animation.ABSOLUTE, 0);
		mStartAnimation.setDuration(DURATION_MS);
		mStartAnimation.setFillAfter(true);
		mStartAnimation.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationEnd(Animation animation) {
				// Clearing the animation and setting x = shift in the layout params turns the
				// drawn offset into a real layout position, so taps land on the cover in the
				// visible 50dp strip.
				mCover.setAnimation(null);
				AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT,
						shift, 0);
				mCover.setLayoutParams(lp);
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
				// Finishing waits until the cover has slid back, and overridePendingTransition(0,
				// 0) suppresses the window transition that would otherwise follow.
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
	 * Call this from the launching activity before starting this one. It draws that activity's
	 * view id into a new ARGB_8888 bitmap of the view's current size, recycling the previous
	 * snapshot first. The view must already be laid out, because a zero width or height makes
	 * createBitmap throw.
	 */
	public static void prepare(Activity activity, int id) {
		if (sCoverBitmap != null) {
			sCoverBitmap.recycle();
		}
		sCoverBitmap = Bitmap
				.createBitmap(activity.findViewById(
						id).getWidth(), activity.findViewById(id)
						.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(sCoverBitmap);
		activity.findViewById(id).draw(
				canvas);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumed = false;
		switch (keyCode) {
		// Back does not finish at once; it starts the close animation, and that animation's end
		// listener finishes the activity.
		case KeyEvent.KEYCODE_BACK:
			close();
			consumed = true;
			break;

		default:
			consumed = super.onKeyDown(keyCode, event);
		}
		return consumed;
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
		Log.v("Jet", "测试滑动--->");
		// Distances are in pixels and velocities in pixels per second. A move from x=300 to x=150
		// at 500 px/s is a left fling of 150 > 100, so it closes the panel. Rightward flings match
		// the second test but do nothing, and false leaves the event unconsumed.
		final float FLING_MIN_DISTANCE = 100, FLING_MIN_VELOCITY = 100;
		if (e1.getX() - e2.getX() > FLING_MIN_DISTANCE
				&& Math.abs(velocityX) > FLING_MIN_VELOCITY) {
			close();
		} else if (e2.getX() - e1.getX() > FLING_MIN_DISTANCE
				&& Math.abs(velocityX) > FLING_MIN_VELOCITY) {
		}
		return false;
	}

	/**
	 * 加载最新下载数据
	 */
	class GetSubscriptionData extends AsyncTask<String, String, List<SubscriptionPojo>> {
		@Override
		protected List<SubscriptionPojo> doInBackground(String... params) {
			return SubscriptionData.getSubscription(params[0], params[1]);
		}

		@Override
		protected void onPostExecute(List<SubscriptionPojo> res) {
			try {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			adapter = new ListChooseDownAdapter(DownLoadActivity.this, res);
			lv_downloadChooseList.setAdapter(adapter);

			// 按全部条目的高度设置列表高度
			int totalHeight = 0;
			// Each row is inflated and measured with unspecified specs, and the heights are summed
			// with one divider between each pair of rows, so the list is tall enough to show every
			// row at once. For 3 rows of 60px and a 1px divider the height is 180 + 1*2 = 182px.
			for (int i = 0; i < adapter.getCount(); i++) {
				View listItem = adapter.getView(i, null, lv_downloadChooseList);
				listItem.measure(0, 0);
				totalHeight += listItem.getMeasuredHeight();
			}

			ViewGroup.LayoutParams params = lv_downloadChooseList
					.getLayoutParams();
			params.height = totalHeight
					+ lv_downloadChooseList.getDividerHeight()
					* (lv_downloadChooseList.getCount() - 1);
			lv_downloadChooseList.setLayoutParams(params);
			// Set after the adapter is built, so the choose-all loop covers the same rows the
			// adapter shows.
			dataList = res;
		}

		@Override
		protected void onPreExecute() {
			dialog.show();
			super.onPreExecute();
		}
	}
}
