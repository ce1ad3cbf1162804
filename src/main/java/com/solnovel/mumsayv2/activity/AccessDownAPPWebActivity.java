/*
 * Opens a fixed download page in a WebView with JavaScript enabled and keeps every link the user
 * follows inside that same view rather than passing it to another app.
 */
package com.solnovel.mumsayv2.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.solnovel.mumsayv2.R;

/**
 * 下载客户端
 * ClassName:AccessDownAPPWebActivity
 *
 */
public class AccessDownAPPWebActivity extends Activity {
	private WebView wb_accessdownappwebactivity;
	private TextView down_client;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.accessdownappwebactivity);
		setLayoutWidget();
		setWidgetListener();
	}

	private void setWidgetListener() {
		// The page starts loading before JavaScript is enabled and before the client is set.
		wb_accessdownappwebactivity.loadUrl("http://www.vendor.example");
		wb_accessdownappwebactivity.getSettings().setJavaScriptEnabled(true);
		wb_accessdownappwebactivity.requestFocus();
		wb_accessdownappwebactivity.setWebViewClient(new WebViewClient() {

			// Loading the URL here and returning true keeps navigation in this view.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				wb_accessdownappwebactivity.loadUrl(url);

				return true;
			}

		});
	}

	private void setLayoutWidget() {
		wb_accessdownappwebactivity = (WebView) findViewById(R.id.Wb_accessdownappwebactivity);
		down_client = (TextView) findViewById(R.id.access_text);
	}

}
