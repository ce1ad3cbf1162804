/*
 * Static helpers the Robolectric tests share. They rewrite the app's URLConfig fields to one
 * server, drive activities through their lifecycle, pump the main looper while polling, and
 * collect the visible texts of a view tree.
 */
package com.solnovel.mumsayv2.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnovel.mumsayv2.utils.URLConfig;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The host's part: the one server setting, starting screens as the system does, and waiting for
 * the app's background work.
 */
public class Host {

	/**
	 * The Maven property server.url, which the build also gives the URL strings in res/values.
	 */
	public static String serverUrl() {
		// Falls back to a local default when the property is not set.
		return System.getProperty("server.url", "http://127.0.0.1:8089");
	}

	/**
	 * Points URLConfig's server addresses at the setting, each keeping its own path.
	 */
	public static void pointAtServer() {
		String url = serverUrl();
		URLConfig.HOST = URLConfig.HOST.replaceFirst("^http://[^/]+", url);
		URLConfig.SubHost = URLConfig.SubHost.replaceFirst("^http://[^/]+", url);
		URLConfig.ADHost = URLConfig.ADHost.replaceFirst("^http://[^/]+", url);
		URLConfig.APPHost = URLConfig.APPHost.replaceFirst("^http://[^/]+", url);
		URLConfig.NewsHost = URLConfig.NewsHost.replaceFirst("^http://[^/]+", url);
		URLConfig.PushHost = URLConfig.PushHost.replaceFirst("^http://[^/]+", url);
		URLConfig.SubscriptionURL = URLConfig.SubscriptionURL.replaceFirst("^http://[^/]+", url);
	}

	/**
	 * Runs the main looper until the condition holds, while the app's background threads work.
	 */
	public static void waitUntil(Callable<Boolean> condition) {
		// A fixed 15-second budget in wall time. The condition is checked after each idle, so a
		// condition that is already true returns after one pass.
		long deadline = System.currentTimeMillis() + 15000;
		try {
			while (true) {
				// Idling runs posted main-thread work, such as results posted by background
				// threads, which the condition may depend on.
				shadowOf(Looper.getMainLooper()).idle();
				if (condition.call()) {
					return;
				}
				if (System.currentTimeMillis() > deadline) {
					throw new AssertionError("timed out waiting for the app");
				}
				// The short sleep gives the app's real background threads time to post their
				// results.
				Thread.sleep(10);
			}
		} catch (AssertionError e) {
			// AssertionErrors from the timeout or from the condition pass through unchanged. Any
			// other exception, including InterruptedException, becomes an AssertionError, so
			// callers need no throws clause.
			throw e;
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Starts the intent's activity as the system does, and follows it on to the screen it opens
	 * when it finishes straight away.
	 */
	public static Activity launch(Intent intent) {
		try {
			// The intent must name an explicit component; an implicit intent has a null
			// getComponent and fails here.
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class);
			// setup drives the activity through create, start, resume and visible before it is
			// returned.
			Activity activity = Robolectric.buildActivity(type, intent).setup().get();
			shadowOf(Looper.getMainLooper()).idle();
			// peek leaves the intent queued. get removes it before the recursive launch, so each
			// started intent is followed only once.
			Intent next = shadowOf(activity).peekNextStartedActivity();
			if (activity.isFinishing() && next != null) {
				return launch(shadowOf(activity).getNextStartedActivity());
			}
			return activity;
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * The texts a person sees on the screen, top to bottom.
	 */
	public static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		// Hidden or fully clipped views, and everything under them, contribute nothing.
		if (!view.isShown() || !view.getGlobalVisibleRect(new android.graphics.Rect())) {
			return texts;
		}
		// The walk is depth-first in child order, with a parent's own non-empty text listed before
		// its children's.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return texts;
	}
}
