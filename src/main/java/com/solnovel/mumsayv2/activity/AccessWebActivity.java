/*
 * Opens a fixed website in a WebView with JavaScript enabled and loads each link the user follows
 * in the same view, so browsing stays in this activity.
 */
package com.solnovel.mumsayv2.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.solnovel.mumsayv2.R;

/**
 * 访问网站
 * ClassName:AccessWebActivity
 * 
 */
public class AccessWebActivity extends Activity {
	private WebView wb_accesswebactivity;
	private TextView down_web;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.accesswebactivity);
		setLayoutWidget();
		setWidgetListener();
	}

	private void setWidgetListener() {
		// The load is requested before JavaScript is enabled and before the link client is
		// installed.
		wb_accesswebactivity.loadUrl("http://203.0.113.10");
		wb_accesswebactivity.getSettings().setJavaScriptEnabled(true);
		wb_accesswebactivity.requestFocus();
		wb_accesswebactivity.setWebViewClient(new WebViewClient() {

			// Returning true after loading the URL here stops the system from opening it anywhere
			// else.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				wb_accesswebactivity.loadUrl(url);

				return true;
			}

		});
	}

	private void setLayoutWidget() {
		wb_accesswebactivity = (WebView) findViewById(R.id.Wb_accesswebactivity);
		down_web = (TextView) findViewById(R.id.access_web);
	}

}
