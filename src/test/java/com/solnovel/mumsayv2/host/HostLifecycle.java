package com.solnovel.mumsayv2.host;

import android.os.Environment;

import org.robolectric.DefaultTestLifecycle;
import org.robolectric.shadows.ShadowEnvironment;

import java.lang.reflect.Method;

/**
 * Runs inside the sandbox before each test: the device's SD card is mounted and the app's server
 * addresses point at the news server replacement.
 */
public class HostLifecycle extends DefaultTestLifecycle {
	@Override
	public void beforeTest(Method method) {
		super.beforeTest(method);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Host.pointAtServer();
	}
}
