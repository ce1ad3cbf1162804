/*
 * Stand-in for the WeChat SDK (no registry serves it), with only what the app calls. sendReq hands
 * the message to the WeChat app as a plain text share.
 */
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
	boolean registerApp(String appId);

	boolean sendReq(SendMessageToWX.Req req);
}
