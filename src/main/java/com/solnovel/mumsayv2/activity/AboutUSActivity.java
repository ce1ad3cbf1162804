/*
 * Shows the about page: it inflates its layout and looks up five text views, and no code here
 * changes their text afterwards.
 */
package com.solnovel.mumsayv2.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.solnovel.mumsayv2.R;

/**
 * 关于我们
 * ClassName:AboutUSActivity
 *
 */
public class AboutUSActivity extends Activity {
	private TextView about_ours,about_ours_title,about_p_one,about_p_two,about_p_three;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aboutusactivity);
		about_ours = (TextView) findViewById(R.id.about_ours);
		about_ours_title = (TextView) findViewById(R.id.about_ours_title);
		about_p_one = (TextView) findViewById(R.id.about_p_one);
		about_p_two = (TextView) findViewById(R.id.about_p_two);
		about_p_three = (TextView) findViewById(R.id.about_p_three);
	}

}
