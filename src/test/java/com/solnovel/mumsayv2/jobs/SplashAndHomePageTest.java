/*
 * Checks the public edition's splash and home screens against the in-process news server. The
 * splash fetches subscribed channels and an ad picture, or falls back to the cached welcome file
 * when offline, and a left fling opens home. Home maps the first five subscribed channels onto
 * fixed tiles and adds the rest as extra tiles in two columns. Its refresh, download, more and
 * subscription buttons start other screens or refuse offline. Every test depends on the static
 * URLConfig.subList, which setUp empties so the waits on it becoming non-empty are meaningful.
 */
package com.solnovel.mumsayv2.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.solnovel.mumsayv2.R;
import com.solnovel.mumsayv2.activity.ADActivity;
import com.solnovel.mumsayv2.activity.DownLoadActivity;
import com.solnovel.mumsayv2.activity.HomePageActivity;
import com.solnovel.mumsayv2.activity.MoreActivity;
import com.solnovel.mumsayv2.activity.SubscriptionActivity;
import com.solnovel.mumsayv2.host.Host;
import com.solnovel.mumsayv2.host.HostRunner;
import com.solnovel.mumsayv2.pojo.SubscriptionPojo;
import com.solnovel.mumsayv2.test.MainActivity;
import com.solnovel.mumsayv2.utils.URLConfig;

import newsserver.NewsServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(HostRunner.class)
public class SplashAndHomePageTest {

	/**
	 * Text the splash shows once loading is done; both splash tests expect it.
	 */
	private static final String SWIPE_HINT = "←左滑开启阅读...";

	private Context context;
	private SharedPreferences prefs;

	/**
	 * Runs before each test. Resetting URLConfig.subList matters because it is static and outlives
	 * a test, so a leftover list would satisfy the next test's wait at once.
	 */
	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		URLConfig.subList = new ArrayList<SubscriptionPojo>();
	}

	/**
	 * Marks the device as on the public edition, version "0", with the given device id, which the
	 * server requests then carry as SerialNumber.
	 */
	private void publicEditionOn(String deviceId) {
		prefs.edit().putString("Version", "0").putString("VersionName", "0").putString("phone_Imei", deviceId).commit();
	}

	/**
	 * Clearing the active network makes the app's connectivity check see no connection.
	 */
	private void offline() {
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	private <T extends Activity> T start(Class<T> type) {
		return Robolectric.buildActivity(type, new Intent(context, type)).setup().get();
	}

	/**
	 * Channel ids in list order, so whole lists can be compared.
	 */
	private static List<Integer> ids(List<SubscriptionPojo> channels) {
		List<Integer> ids = new ArrayList<Integer>();
		for (SubscriptionPojo channel : channels) {
			ids.add(channel.getChannel_ID());
		}
		return ids;
	}

	/**
	 * Builds a subscribed channel for seeding URLConfig.subList directly, bypassing the splash.
	 */
	private static SubscriptionPojo channel(int id, String name, String english) {
		SubscriptionPojo channel = new SubscriptionPojo();
		channel.setChannel_ID(id);
		channel.setChannel_TypeName(name);
		channel.setChannel_EnglishName(english);
		channel.setChannel_IsOrdered(true);
		return channel;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Sends a down, a move to the midpoint and an up at y 300 over 80 milliseconds; fromX greater
	 * than toX is a leftward swipe.
	 */
	private static void swipe(View view, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 300, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 300, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, toX, 300, 0));
	}

	/**
	 * Clicks the view, asserts it started the given screen and returns the intent so callers can
	 * check its extras.
	 */
	private static Intent clickOpens(Activity activity, int id, Class<?> screen) {
		activity.findViewById(id).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return next;
	}

	@Test
	public void splashLoadsSubscribedChannelsAndAdPictureThenLeftFlingOpensHome() {
		publicEditionOn("A-splash");
		ADActivity splash = start(ADActivity.class);
		View screen = splash.findViewById(R.id.RL_adactivity);

		// Both loads are asynchronous and independent, so the wait covers the channel list and the
		// ad picture becoming the background.
		Host.waitUntil(() -> !URLConfig.subList.isEmpty() && screen.getBackground() instanceof BitmapDrawable);

		// The server lists channels 24 to 28 as subscribed for this device; the ad picture is the
		// 120 by 90 image it serves.
		assertEquals(Arrays.asList(24, 25, 26, 27, 28), ids(URLConfig.subList));
		assertEquals("资讯频道", URLConfig.subList.get(0).getChannel_TypeName());
		Bitmap ad = ((BitmapDrawable) screen.getBackground()).getBitmap();
		assertEquals(120, ad.getWidth());
		assertEquals(90, ad.getHeight());
		assertEquals(SWIPE_HINT, text(splash, R.id.TV_adactivity));
		assertEquals(View.GONE, splash.findViewById(R.id.PB_activity).getVisibility());
		assertTrue(NewsServer.get().requests().containsAll(Arrays.asList(
				"GET /AppDataAccess/AppGetSubscriberNewsCategory.aspx?SerialNumber=A-splash&version=0",
				"GET /AppDataAccess/AppAd.aspx", "GET /UpFiles/ad-20240501-welcome.png")));

		// A rightward swipe, 200 to 400, must be ignored; only the leftward one, 400 to 200,
		// finishes the splash and opens HomePageActivity.
		swipe(screen, 200, 400);
		assertFalse(splash.isFinishing());
		swipe(screen, 400, 200);
		assertTrue(splash.isFinishing());
		assertEquals(HomePageActivity.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void offlineSplashTakesSubscribedChannelsFromCachedWelcomeFile() throws Exception {
		// Seeds the cached welcome file for version "0" with three channels, only two of them
		// ordered.
		File welcome = new File(Environment.getExternalStorageDirectory(), "MumMumSay/Welcome/Welcome0.txt");
		welcome.getParentFile().mkdirs();
		Files.write(welcome.toPath(), ("[{\"Id\":25,\"TypeName\":\"访谈\",\"EnglishName\":\"INTERVIEW\",\"AppIcon\":\"a.png\",\"IsOrdered\":true},"
				+ "{\"Id\":26,\"TypeName\":\"评论\",\"EnglishName\":\"COMMENT\",\"AppIcon\":\"b.png\",\"IsOrdered\":false},"
				+ "{\"Id\":29,\"TypeName\":\"人物\",\"EnglishName\":\"PEOPLE\",\"AppIcon\":\"c.png\",\"IsOrdered\":true}]")
				.getBytes(StandardCharsets.UTF_8));
		publicEditionOn("A-splash-offline");
		offline();

		ADActivity splash = start(ADActivity.class);
		Host.waitUntil(() -> !URLConfig.subList.isEmpty());

		// Only ordered entries survive: 25 and 29 are kept and 26, with IsOrdered false, is
		// dropped, and the cached order is kept.
		assertEquals(Arrays.asList(25, 29), ids(URLConfig.subList));
		assertEquals("人物", URLConfig.subList.get(1).getChannel_TypeName());
		assertEquals(SWIPE_HINT, text(splash, R.id.TV_adactivity));
		// No request may carry this device id, which shows the channel list came only from the
		// file.
		assertFalse(NewsServer.get().requests().stream().anyMatch(r -> r.contains("A-splash-offline")));
		swipe(splash.findViewById(R.id.RL_adactivity), 400, 200);
		assertTrue(splash.isFinishing());
	}

	/**
	 * Seven channels: the first five fill the fixed tiles and the last two become added tiles.
	 */
	@Test
	public void homeShowsSubscribedChannelsAndOpensTheirPagesAndMenus() {
		URLConfig.subList = new ArrayList<SubscriptionPojo>(Arrays.asList(channel(24, "资讯频道", "NEWS CHANNEL"),
				channel(25, "访谈", "INTERVIEW"), channel(26, "评论", "COMMENT"), channel(27, "专题", "SPECIAL"),
				channel(28, "房企", "HOUSING ENTERPRISE"), channel(29, "人物", "PEOPLE"), channel(81, "月报", "MONTHLY")));
		HomePageActivity home = start(HomePageActivity.class);

		int[] names = {R.id.zixun_name, R.id.fangtan_name, R.id.pinglun_name, R.id.zhuanti_name, R.id.fangqi_name};
		int[] tiles = {R.id.RL_homepage_information, R.id.RL_homepage_Interview, R.id.RL_homepage_Comments,
				R.id.RL_homepage_Project, R.id.RL_homepage_Enterprise};
		// Each fixed tile shows its channel's name and opens MainActivity with that channel's id
		// and page index 1.
		for (int i = 0; i < 5; i++) {
			assertEquals(URLConfig.subList.get(i).getChannel_TypeName(), text(home, names[i]));
			Intent page = clickOpens(home, tiles[i], MainActivity.class);
			assertEquals(URLConfig.subList.get(i).getChannel_ID(), page.getIntExtra("H_ChannelID", -1));
			assertEquals(1, page.getIntExtra("pageIndex", -1));
		}
		ViewGroup left = (ViewGroup) home.findViewById(R.id.LL_homepage_AddLeft);
		ViewGroup right = (ViewGroup) home.findViewById(R.id.LL_homepage_AddRight);
		// The sixth channel goes to the left column and the seventh to the right, one each,
		// labelled name, newline, English name.
		assertEquals(1, left.getChildCount());
		assertEquals(1, right.getChildCount());
		assertEquals("人物\nPEOPLE", ((TextView) left.getChildAt(0)).getText().toString());
		assertEquals("月报\nMONTHLY", ((TextView) right.getChildAt(0)).getText().toString());
		right.getChildAt(0).performClick();
		assertEquals(81, shadowOf(home).getNextStartedActivity().getIntExtra("H_ChannelID", -1));

		clickOpens(home, R.id.Button_homepageactivity_DownLoad, DownLoadActivity.class);
		clickOpens(home, R.id.Button_homepageactivity_More, MoreActivity.class);
		clickOpens(home, R.id.Button_homepageactivity_Subscription, SubscriptionActivity.class);
		assertTrue(home.isFinishing());
	}

	/**
	 * The seeded list is in reverse order, so the first tile shows 28 "房企" until the refresh
	 * reloads it.
	 */
	@Test
	public void refreshReloadsSubscriptionsAndRebuildsHomeWithServerBackgrounds() {
		publicEditionOn("A-home-refresh");
		URLConfig.subList = new ArrayList<SubscriptionPojo>(Arrays.asList(channel(28, "房企", ""),
				channel(27, "专题", ""), channel(26, "评论", ""), channel(25, "访谈", ""), channel(24, "资讯频道", "")));
		HomePageActivity home = start(HomePageActivity.class);
		assertEquals("房企", text(home, R.id.zixun_name));

		home.findViewById(R.id.Button_homepageactivity_Refresh).performClick();
		// Refresh is asynchronous and ends by starting a new home, so the wait uses peek to leave
		// that intent for the later check.
		Host.waitUntil(() -> shadowOf(home).peekNextStartedActivity() != null);

		assertTrue(home.isFinishing());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// After refresh the list is in server order, 24 to 28, the loading dialog is closed and
		// the old home has finished.
		assertEquals(Arrays.asList(24, 25, 26, 27, 28), ids(URLConfig.subList));
		assertTrue(NewsServer.get().requests().contains(
				"GET /AppDataAccess/AppGetSubscriberNewsCategory.aspx?SerialNumber=A-home-refresh&version=0"));
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(HomePageActivity.class.getName(), next.getComponent().getClassName());

		// The rebuilt home is built from the intent refresh started; its first tile's background
		// must become a picture fetched from the server.
		HomePageActivity rebuilt = Robolectric.buildActivity(HomePageActivity.class, next).setup().get();
		assertEquals("资讯频道", text(rebuilt, R.id.zixun_name));
		assertEquals("NEWS CHANNEL", text(rebuilt, R.id.TV_ZiXun_EN));
		View information = rebuilt.findViewById(R.id.RL_homepage_information);
		Host.waitUntil(() -> information.getBackground() instanceof BitmapDrawable);
		assertTrue(NewsServer.get().requests().contains("GET /UpFiles/bg-channel24.png"));
	}

	/**
	 * The network is dropped only after home has been built, so the refusal comes from the button
	 * handlers and not from startup.
	 */
	@Test
	public void homeWithoutNetworkRefusesRefreshAndDownloadWithNoNetworkToast() {
		URLConfig.subList = new ArrayList<SubscriptionPojo>(Arrays.asList(channel(24, "资讯频道", ""),
				channel(25, "访谈", ""), channel(26, "评论", ""), channel(27, "专题", ""), channel(28, "房企", "")));
		HomePageActivity home = start(HomePageActivity.class);
		offline();

		for (int button : new int[] {R.id.Button_homepageactivity_Refresh, R.id.Button_homepageactivity_DownLoad}) {
			// Resetting before each click ensures the toast read belongs to that button.
			ShadowToast.reset();
			home.findViewById(button).performClick();
			Toast toast = ShadowToast.getLatestToast();
			// The toast uses a custom view whose first child holds the message.
			assertEquals("当前无网络连接，请检查网络",
					((TextView) ((ViewGroup) toast.getView()).getChildAt(0)).getText().toString());
		}
		// Drains pending main-looper work so any delayed navigation would already show up in the
		// checks below.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(home).getNextStartedActivity());
		assertFalse(home.isFinishing());
	}
}
