/*
 * Replaces the static check of the hidden SdkSandboxActivityAuthority class, so every intent
 * without the sandbox start action counts as an ordinary activity intent. isInAndroidSdk=false
 * lets Robolectric accept a class outside the public SDK.
 */
package com.solnovel.mumsayv2.host;

import android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority;
import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * On Android 15 under Robolectric, LocalActivityManager.startActivity (ActivityGroup) fails in this
 * check; only the SDK sandbox's own action starts a sandboxed activity.
 */
@Implements(value = SdkSandboxActivityAuthority.class, isInAndroidSdk = false)
public class SdkSandboxActivityAuthorityShadow {

	@Implementation
	protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
		return intent != null
				&& "android.app.sdksandbox.action.START_SANDBOXED_ACTIVITY".equals(intent.getAction());
	}
}
