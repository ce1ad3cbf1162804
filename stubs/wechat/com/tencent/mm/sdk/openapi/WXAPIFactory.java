/*
 * Stand-in for the WeChat SDK (no registry serves it), with only what the app calls.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

public class WXAPIFactory {
	private static final String WECHAT_PACKAGE = "com.tencent.mm";

	public static IWXAPI createWXAPI(Context context, String appId) {
		return createWXAPI(context, appId, false);
	}

	public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			public boolean registerApp(String appId) {
				return true;
			}

			/**
			 * Sends the title, description and page address to the WeChat app.
			 */
			public boolean sendReq(SendMessageToWX.Req req) {
				// Scene, transaction and thumbData are ignored, and startActivity throws without
				// WeChat installed, where the WeChat SDK returns false.
				WXMediaMessage message = req.message;
				String text = message.title + "\n" + message.description + "\n"
						+ message.mediaObject.webpageUrl;
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.setPackage(WECHAT_PACKAGE);
				intent.putExtra(Intent.EXTRA_SUBJECT, message.title);
				intent.putExtra(Intent.EXTRA_TEXT, text);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				return true;
			}
		};
	}
}
