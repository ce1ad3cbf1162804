/*
 * Share screen for three services. The title and editable text come from the "weiboname" and
 * "info" extras, and the "weibokind" extra picks the target app. Send hands the edited text as a
 * plain-text ACTION_SEND intent to that app's package and closes this screen.
 */
package com.solnovel.mumsayv2.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.solnovel.mumsayv2.R;

/**
 * 分享到微博
 * Shows the "weiboname" extra as its title and the "info" extra for editing; send hands the text
 * to the app of the "weibokind" service. ToQQWeiBoActivity and ToRenrenActivity are the same
 * screen.
 */
public class ToSinaWeiBoActivity extends Activity {

	private Button share_return, weibo_send;
	private TextView weibo_name;
	private EditText share_edit;
	private String weibokind;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sharelayout);
		// Read once; getServicePackage compares it each time send is pressed.
		weibokind = getIntent().getStringExtra("weibokind");
		share_return = (Button) findViewById(R.id.share_return);
		weibo_send = (Button) findViewById(R.id.weibo_send);
		weibo_name = (TextView) findViewById(R.id.weibo_name);
		share_edit = (EditText) findViewById(R.id.share_edit);
		weibo_name.setText(getIntent().getStringExtra("weiboname"));
		// The shared text starts as the "info" extra and can be edited before sending.
		share_edit.setText(getIntent().getStringExtra("info"));
		share_return.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		weibo_send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.putExtra(Intent.EXTRA_TEXT, share_edit.getText().toString());
				// Setting the package sends the intent straight to that one app instead of
				// offering a chooser of all share targets.
				intent.setPackage(getServicePackage());
				startActivity(intent);
				// Finishes right after handing over, so returning from the service's app skips
				// this screen.
				finish();
			}
		});
	}

	/**
	 * The package of the service's own app: sina, qq or renren.
	 */
	private String getServicePackage() {
		// Compared with the constant first, so a null weibokind falls through without an
		// exception; any value other than "qq" or "renren", null included, gets the default
		// package.
		if ("qq".equals(weibokind)) {
			return "com.tencent.WBlog";
		} else if ("renren".equals(weibokind)) {
			return "com.renren.mobile.android";
		}
		return "com.sina.weibo";
	}
}
