/*
 * Shows a four-page swipeable introduction with four indicator images, and ends by marking the
 * guide as seen and opening VersionActivity. getViews inflates the four pages once into a list
 * that a PagerAdapter serves by index, then attaches MyOnPageChangeListener, which highlights the
 * indicator of the selected page and dims its neighbours. currIndex carries the previously
 * selected page between callbacks. BT_WelcomeView_Start writes the "FirstLoginGuidePage" flag into
 * the default shared preferences before closing.
 */
package com.solnovel.mumsayv2.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.solnovel.mumsayv2.R;

import java.util.ArrayList;

/**
 * 新用户引导页面
 */
public class GuidePageActivity extends Activity {
	private ViewPager vp_WelcomeView_ViewPager;
	private ImageView im_WelcomeView_Page0, im_WelcomeView_Page1,
	                  im_WelcomeView_Page2, im_WelcomeView_Page3;
	private SharedPreferences sharedPreferences;
	/**
	 * Starts at 0 because the pager opens on page 0; onPageSelected compares against it before
	 * overwriting it.
	 */
	private int currIndex = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome_viewpager);
		getViews();
	}

	/**
	 * 初始化WelcomeView
	 */
	private void getViews() {
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		vp_WelcomeView_ViewPager = (ViewPager) findViewById(R.id.VP_WelcomeView_ViewPager);
		im_WelcomeView_Page0 = (ImageView) findViewById(R.id.IM_WelcomeView_Page0);
		im_WelcomeView_Page1 = (ImageView) findViewById(R.id.IM_WelcomeView_Page1);
		im_WelcomeView_Page2 = (ImageView) findViewById(R.id.IM_WelcomeView_Page2);
		im_WelcomeView_Page3 = (ImageView) findViewById(R.id.IM_WelcomeView_Page3);
		// 设置ViewPager的数据
		LayoutInflater mLi = LayoutInflater.from(this);
		View welcome_viewone = mLi.inflate(R.layout.welcome_viewone, null);
		View welcome_viewtwo = mLi.inflate(R.layout.welcome_viewtwo, null);
		View welcome_viewthree = mLi.inflate(R.layout.welcome_viewthree, null);
		View welcome_viewfour = mLi.inflate(R.layout.welcome_viewfour, null);
		final ArrayList<View> views = new ArrayList<View>();
		views.add(welcome_viewone);
		views.add(welcome_viewtwo);
		views.add(welcome_viewthree);
		views.add(welcome_viewfour);
		// The adapter hands out the same four View objects each time instead of inflating new
		// ones, so each page is one View instance for the pager's whole life.
		PagerAdapter mPagerAdapter = new PagerAdapter() {

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns the page View itself as its key, so identity comparison
				// is enough to match a view to its key.
				return view == object;
			}

			@Override
			public int getCount() {
				return views.size();
			}

			// Only detaches the View from the pager; it stays in the list, so instantiateItem can
			// add the same object back later.
			@Override
			public void destroyItem(View container, int position, Object object) {
				((ViewPager) container).removeView(views.get(position));// 删除页卡
			}

			@Override
			public Object instantiateItem(View container, int position) { // 这个方法用来实例化页卡
				((ViewPager) container).addView(views.get(position));// 添加页卡
				return views.get(position);
			}
		};
		vp_WelcomeView_ViewPager.setAdapter(mPagerAdapter);
		vp_WelcomeView_ViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}
	/**
	 * 按钮卡片监听
	 */
	public class MyOnPageChangeListener implements
			ViewPager.OnPageChangeListener {
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

		public void onPageScrollStateChanged(int state) {}

		@Override
		public void onPageSelected(int position) {
			Animation animation = null;
			// Each case sets the selected indicator to page_now and resets only the indicators
			// directly beside it to page, which covers a selection that moves by one page.
			switch (position) {
			case 0:
				im_WelcomeView_Page0.setImageDrawable(getResources().getDrawable(R.drawable.page_now));
				im_WelcomeView_Page1.setImageDrawable(getResources().getDrawable(R.drawable.page));
				// Page 0 has a neighbour on one side only, so only arrival from page 1 is checked.
				if (currIndex == position+1) {
					animation= new TranslateAnimation((position + 1) * 20,
							position * 20,0,0); 
				}
				break;
			case 1:
				im_WelcomeView_Page1.setImageDrawable(getResources().getDrawable(R.drawable.page_now));
				im_WelcomeView_Page0.setImageDrawable(getResources().getDrawable(R.drawable.page));
				im_WelcomeView_Page2.setImageDrawable(getResources().getDrawable(R.drawable.page));
				if (currIndex == position - 1) {
					animation = new TranslateAnimation((position - 1) * 20, position * 20,
							0, 0);
				}else if (currIndex == position + 1) {
					animation = new TranslateAnimation((position + 1) * 20, position * 20,
							0, 0);
				}
				break;
			case 2:
				im_WelcomeView_Page2.setImageDrawable(getResources().getDrawable(R.drawable.page_now));
				im_WelcomeView_Page1.setImageDrawable(getResources().getDrawable(R.drawable.page));
				im_WelcomeView_Page3.setImageDrawable(getResources().getDrawable(R.drawable.page));
				if (currIndex == position - 1) {
					// Offsets are 20 per page index: arriving at page 2 from page 1 gives a
					// translation from 20 to 40, and from page 3 one from 60 to 40.
					animation = new TranslateAnimation((position - 1) * 20, position * 20,
							0, 0);
				}else if (currIndex == position + 1) {
					animation = new TranslateAnimation((position + 1) * 20, position * 20,
							0, 0);
				}
				break;
			case 3:
				im_WelcomeView_Page3.setImageDrawable(getResources().getDrawable(R.drawable.page_now));
				im_WelcomeView_Page2.setImageDrawable(getResources().getDrawable(R.drawable.page));
				if (currIndex == position - 1) {
					animation = new TranslateAnimation((position - 1) * 20, position * 20,
							0, 0);
				}else if(currIndex == position + 1) {
					animation = new TranslateAnimation((position + 1) * 20, position * 20,
							0, 0);
				}
				break;
			}
			// Stored only after the switch, because the branches above compare against the
			// previously selected page. A page that is not next to the previous one gets no
			// animation; the layout has no moving cursor to start one on.
			currIndex = position;
			if (animation != null) {
				animation.setFillAfter(true);
				animation.setDuration(300);
			}
		}
	}

	/**
	 * Takes the clicked View, as a layout onClick handler does; the flag is saved with commit,
	 * which writes synchronously, so it is stored before this screen finishes.
	 */
	public void BT_WelcomeView_Start(View v) {
		Intent intent=new Intent();
		intent.setClass(this, VersionActivity.class);
		startActivity(intent);
		//已经显示过新用户引导后，以后不在显示
		sharedPreferences.edit().putString("FirstLoginGuidePage","YES").commit();
		// Finishing removes the guide from the back stack, so Back from VersionActivity does not
		// return here.
		finish();
	}
}
