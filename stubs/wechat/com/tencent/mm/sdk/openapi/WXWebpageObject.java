/*
 * Stand-in for the WeChat SDK (no registry serves it), with only what the app calls.
 */
package com.tencent.mm.sdk.openapi;

public class WXWebpageObject {
	public String webpageUrl;
}
