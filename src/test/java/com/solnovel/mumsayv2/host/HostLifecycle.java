/*
 * HostRunner names this class, and Robolectric calls beforeTest once per test after its own setup.
 * Each test therefore starts from the same network, storage and URL state, even after an earlier
 * test went offline.
 */
package com.solnovel.mumsayv2.host;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import org.robolectric.DefaultTestLifecycle;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;

/**
 * Runs inside the sandbox before each test: the device is online over Wi-Fi, its SD card is
 * mounted and the app's server addresses point at the news server replacement.
 */
public class HostLifecycle extends DefaultTestLifecycle {
	@Override
	public void beforeTest(Method method) {
		super.beforeTest(method);
		// A connected Wi-Fi network with subtype 0 and available set to true. A test can still
		// replace it, as goOffline does with null.
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		// Robolectric leaves the type name unset; a device names its networks.
		ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The rewrite works from the current URLConfig values, so a test that changes a field
		// restores it itself.
		Host.pointAtServer();
	}
}
