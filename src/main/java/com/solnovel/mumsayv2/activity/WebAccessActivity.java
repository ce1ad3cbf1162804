/*
 * Shows one web page in a WebView with JavaScript enabled, loading the "webURL" extra once the
 * client is set.
 */
package com.solnovel.mumsayv2.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solnovel.mumsayv2.R;

/**
 * 推荐内容的网页
 * Opens the "webURL" extra; links stay inside this screen, as in AccessWebActivity.
 */
public class WebAccessActivity extends Activity {
	private WebView wv_WebAccess;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webaccessactivity);
		wv_WebAccess = (WebView) findViewById(R.id.WV_WebAccess);
		wv_WebAccess.getSettings().setJavaScriptEnabled(true);
		wv_WebAccess.requestFocus();
		wv_WebAccess.setWebViewClient(new WebViewClient() {

			// Loads the link in this same WebView and returns true, so the system does not hand it
			// to another browser app.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				wv_WebAccess.loadUrl(url);

				return true;
			}

		});
		wv_WebAccess.loadUrl(getIntent().getStringExtra("webURL"));
	}
}
