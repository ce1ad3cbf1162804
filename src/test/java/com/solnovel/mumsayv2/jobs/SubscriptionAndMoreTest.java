/*
 * Exercises the public edition's subscription, more, recommendation and feedback screens against
 * the in-process news server. The home helper seeds preferences, the cached welcome file and
 * URLConfig.subList the way the splash would leave them, then builds HomePageActivity;
 * openSubscriptions follows its subscription button and waits for the list and the slide-in cover.
 * Subscription tests then compare three stores that must agree after confirming, or stay unchanged
 * after returning: the server's subscription, the static URLConfig.subList and the cached welcome
 * file. Each test uses its own serial so server-side state does not leak between tests.
 */
package com.solnovel.mumsayv2.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solnovel.mumsayv2.R;
import com.solnovel.mumsayv2.activity.AboutUSActivity;
import com.solnovel.mumsayv2.activity.AccessDownAPPWebActivity;
import com.solnovel.mumsayv2.activity.AccessWebActivity;
import com.solnovel.mumsayv2.activity.FeedbackActivity;
import com.solnovel.mumsayv2.activity.HomePageActivity;
import com.solnovel.mumsayv2.activity.MoreActivity;
import com.solnovel.mumsayv2.activity.SubscriptionActivity;
import com.solnovel.mumsayv2.activity.WebAccessActivity;
import com.solnovel.mumsayv2.adapter.SearchAdapter;
import com.solnovel.mumsayv2.data.ChannelDataNomal;
import com.solnovel.mumsayv2.data.SubscriptionData;
import com.solnovel.mumsayv2.pojo.ChannelPojoNomal;
import com.solnovel.mumsayv2.pojo.SubscriptionPojo;
import com.solnovel.mumsayv2.host.Host;
import com.solnovel.mumsayv2.host.HostRunner;
import com.solnovel.mumsayv2.utils.URLConfig;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import newsserver.NewsServer;

@RunWith(HostRunner.class)
public class SubscriptionAndMoreTest {
	/**
	 * Application context from the host runner, used for preferences and system services.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	/** The public home screen of a device that chose the public edition, as the splash leaves it. */
	private HomePageActivity home(String serial) throws Exception {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("phone_Imei", serial)
				.putString("Version", "0").putString("VersionName", "0").commit();
		File welcome = ChannelDataNomal.getWelcomeFile("0");
		welcome.getParentFile().mkdirs();
		try (FileWriter fw = new FileWriter(welcome)) {
			fw.write(URLConfig.homepageResultV0);
		}
		// subList holds only the channels the server reports as ordered for this serial, matching
		// what home expects to find.
		URLConfig.subList = ordered(SubscriptionData.getSubscription(serial, "0"));
		HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
		// Drains queued main-looper work so home has finished laying out and loading before the
		// caller clicks anything.
		shadowOf(Looper.getMainLooper()).idle();
		return home;
	}

	/**
	 * Keeps only channels with IsOrdered true, in their original order.
	 */
	private static List<SubscriptionPojo> ordered(List<SubscriptionPojo> channels) {
		List<SubscriptionPojo> ordered = new ArrayList<SubscriptionPojo>();
		for (SubscriptionPojo pojo : channels) {
			if (pojo.isChannel_IsOrdered()) {
				ordered.add(pojo);
			}
		}
		return ordered;
	}

	private static List<Integer> ids(List<SubscriptionPojo> channels) {
		List<Integer> ids = new ArrayList<Integer>();
		for (SubscriptionPojo pojo : channels) {
			ids.add(pojo.getChannel_ID());
		}
		return ids;
	}

	/**
	 * Builds a fresh row from the adapter with no recycled view, so the row always reflects the
	 * adapter's current state.
	 */
	private static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	private static String name(View row) {
		return ((TextView) row.findViewById(R.id.subactivity_list_TextView)).getText().toString();
	}

	/**
	 * Resource id the row's right-hand mark was inflated from: subscription_sure for a subscribed
	 * channel and subscription_add otherwise.
	 */
	private static int mark(View row) {
		return shadowOf(((ImageView) row.findViewById(R.id.subactivity_list_ImageView_right)).getDrawable())
				.getCreatedFromResId();
	}

	/** Every text under the view, shown or scrolled away. */
	private static List<String> allTexts(View view) {
		// Depth-first: a view's own text comes before its children's, so get(0) is the first text
		// in layout order.
		List<String> texts = new ArrayList<String>();
		if (view instanceof TextView) {
			texts.add(((TextView) view).getText().toString());
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			texts.addAll(allTexts(((ViewGroup) view).getChildAt(i)));
		}
		return texts;
	}

	/**
	 * Uses the position as the item id too; the listener is expected to go by position.
	 */
	private static void tap(ListView list, int position) {
		list.performItemClick(row(list, position), position, position);
	}

	/**
	 * One second of main-looper time, long enough for the screen's slide animation to finish.
	 */
	private static void slide() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/**
	 * Subscription must finish home and open the subscription screen with all seven channels.
	 */
	private SubscriptionActivity openSubscriptions(HomePageActivity home) {
		home.findViewById(R.id.Button_homepageactivity_Subscription).performClick();
		assertTrue(home.isFinishing());
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(SubscriptionActivity.class.getName(), next.getComponent().getClassName());
		SubscriptionActivity screen = Robolectric.buildActivity(SubscriptionActivity.class, next).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.ListView_subscriptionactivity);
		Host.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 7);
		slide();
		ImageView cover = (ImageView) screen.findViewById(R.id.slidedout_sub);
		View caller = home.findViewById(R.id.RelativeLayout_homepage);
		// The cover is a bitmap the size of home's root layout, and after sliding it sits to the
		// right of the left edge, so x is greater than 0.
		assertEquals(caller.getWidth(), ((BitmapDrawable) cover.getDrawable()).getBitmap().getWidth());
		assertEquals(caller.getHeight(), ((BitmapDrawable) cover.getDrawable()).getBitmap().getHeight());
		assertTrue(((AbsoluteLayout.LayoutParams) cover.getLayoutParams()).x > 0);
		return screen;
	}

	@Test
	public void subscriptionsToggleSearchAndConfirmSavesAndReopensHome() throws Exception {
		SubscriptionActivity screen = openSubscriptions(home("C-sub-1"));
		ListView list = (ListView) screen.findViewById(R.id.ListView_subscriptionactivity);
		// Channel 24 starts subscribed and row 5, channel 29, does not; a tap flips a row's mark.
		assertEquals("资讯频道", name(row(list, 0)));
		assertEquals(R.drawable.subscription_sure, mark(row(list, 0)));
		assertEquals("人物", name(row(list, 5)));
		assertEquals(R.drawable.subscription_add, mark(row(list, 5)));

		tap(list, 0);
		tap(list, 5);
		assertEquals(R.drawable.subscription_add, mark(row(list, 0)));
		assertEquals(R.drawable.subscription_sure, mark(row(list, 5)));

		((EditText) screen.findViewById(R.id.EditText_subscriptionactivity_Search)).setText("月");
		screen.findViewById(R.id.Button_subscriptionactivity_Search).performClick();
		assertTrue(list.getAdapter() instanceof SearchAdapter);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("月报", name(row(list, 0)));
		((EditText) screen.findViewById(R.id.EditText_subscriptionactivity_Search)).setText("体育");
		screen.findViewById(R.id.Button_subscriptionactivity_Search).performClick();
		assertEquals("没有找到该频道", ShadowToast.getTextOfLatestToast());
		assertEquals("月报", name(row(list, 0)));
		tap(list, 0);
		assertEquals(R.drawable.subscription_sure, mark(row(list, 0)));

		// Confirming sends the ids in ascending order: 24 was removed and 29 and 81 added, giving
		// 25,26,27,28,29,81.
		screen.findViewById(R.id.Button_subscriptionaactivity_confirm).performClick();
		Host.waitUntil(screen::isFinishing);
		assertTrue(NewsServer.get().requests().contains("GET /AppDataAccess/AppSaveSubscriberNewsCategory.aspx"
				+ "?SerialNumber=C-sub-1&version=0&NewsTypeIds=25,26,27,28,29,81"));
		List<Integer> chosen = List.of(25, 26, 27, 28, 29, 81);
		// Server, static list and cached welcome file must all agree on the new set.
		assertEquals(chosen, ids(ordered(SubscriptionData.getSubscription("C-sub-1", "0"))));
		assertEquals(chosen, ids(URLConfig.subList));
		List<Integer> cached = new ArrayList<Integer>();
		for (ChannelPojoNomal channel : ChannelDataNomal.getSubscription("0")) {
			if (channel.isChannelNomal_IsOrdered()) {
				cached.add(channel.getChannelNomal_ID());
			}
		}
		assertEquals(chosen, cached);

		Intent back = shadowOf(screen).getNextStartedActivity();
		assertEquals(HomePageActivity.class.getName(), back.getComponent().getClassName());
		Activity newHome = Robolectric.buildActivity(HomePageActivity.class, back).setup().get();
		// The reopened home puts 25 "访谈" on the first fixed tile, and 81 is among the added tiles
		// on the left.
		assertEquals("访谈", ((TextView) newHome.findViewById(R.id.zixun_name)).getText().toString());
		assertTrue(allTexts(newHome.findViewById(R.id.LL_homepage_AddLeft)).contains("月报\n"));
	}

	@Test
	public void subscriptionReturnSlidesBackToUnchangedCallerWithoutSaving() throws Exception {
		SubscriptionActivity screen = openSubscriptions(home("C-sub-2"));
		List<Integer> before = ids(URLConfig.subList);
		tap((ListView) screen.findViewById(R.id.ListView_subscriptionactivity), 1);

		// Return first plays the slide back, so the screen finishes only after the animation time
		// has passed.
		screen.findViewById(R.id.Button_subscriptionaactivity_return).performClick();
		assertFalse(screen.isFinishing());
		slide();
		assertTrue(screen.isFinishing());
		Intent back = shadowOf(screen).getNextStartedActivity();
		assertEquals(HomePageActivity.class.getName(), back.getComponent().getClassName());
		// The tap on row 1 must be discarded: list, server subscription and welcome file stay as
		// they were and no save request is sent for this serial.
		assertEquals(before, ids(URLConfig.subList));
		assertEquals(before, ids(ordered(SubscriptionData.getSubscription("C-sub-2", "0"))));
		assertEquals(URLConfig.homepageResultV0, java.nio.file.Files.readString(ChannelDataNomal.getWelcomeFile("0").toPath()));
		for (String request : NewsServer.get().requests()) {
			assertFalse(request.contains("AppSaveSubscriberNewsCategory.aspx?SerialNumber=C-sub-2"));
		}
	}

	@Test
	public void moreMenuOpensItsScreensAndRecommendations() throws Exception {
		HomePageActivity home = home("C-more-1");
		home.findViewById(R.id.Button_homepageactivity_More).performClick();
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(MoreActivity.class.getName(), next.getComponent().getClassName());
		MoreActivity more = Robolectric.buildActivity(MoreActivity.class, next).setup().get();
		// Lets the more screen's slide-in finish before clicking its rows.
		slide();

		// Rows and screens pair by index; every row must open its screen.
		int[] rows = { R.id.Re_moreactivity_aboutUs, R.id.Re_moreactivity_accessWeb,
				R.id.Re_moreactivity_accessDownAppWeb, R.id.Re_moreactivity_feedBack };
		Class<?>[] screens = { AboutUSActivity.class, AccessWebActivity.class,
				AccessDownAPPWebActivity.class, FeedbackActivity.class };
		for (int i = 0; i < rows.length; i++) {
			more.findViewById(rows[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());
		}

		ExpandableListView special = (ExpandableListView) more.findViewById(R.id.myExpandableListView);
		// Recommendations load asynchronously into one "特别推荐" group with the server's two items.
		Host.waitUntil(() -> special.getExpandableListAdapter() != null);
		ExpandableListAdapter adapter = special.getExpandableListAdapter();
		assertEquals(1, adapter.getGroupCount());
		assertEquals("特别推荐", allTexts(adapter.getGroupView(0, true, null, special)).get(0));
		assertEquals(2, adapter.getChildrenCount(0));
		assertEquals("孕期营养专题", allTexts(adapter.getChildView(0, 0, false, null, special)).get(0));
		assertEquals("宝宝睡眠专题", allTexts(adapter.getChildView(0, 1, false, null, special)).get(0));

		// Tapping a recommendation opens WebAccessActivity with its address in webURL, and that
		// page must load exactly that address.
		adapter.getChildView(0, 1, false, null, special).performClick();
		Intent web = shadowOf(more).getNextStartedActivity();
		assertEquals(WebAccessActivity.class.getName(), web.getComponent().getClassName());
		String address = "http://www.example.com/mumsay/special/baby-sleep.html";
		assertEquals(address, web.getStringExtra("webURL"));
		WebAccessActivity page = Robolectric.buildActivity(WebAccessActivity.class, web).setup().get();
		assertEquals(address, shadowOf((WebView) page.findViewById(R.id.WV_WebAccess)).getLastLoadedUrl());

		for (int i = 0; i < 2; i++) {
			// Each child's picture is fetched from the server's UpFiles path and cached by full
			// address; the row must show that same cached bitmap.
			String picture = Host.serverUrl() + "/UpFiles/" + (i == 0 ? "rec-nutrition.png" : "rec-sleep.png");
			Host.waitUntil(() -> MoreActivity.imagesCache.get(picture) != null);
			ImageView shown = (ImageView) adapter.getChildView(0, i, false, null, special)
					.findViewById(R.id.item_left_image);
			assertSame(MoreActivity.imagesCache.get(picture), ((BitmapDrawable) shown.getDrawable()).getBitmap());
		}

		// A reply with a single recommendation shows that one.
		Constructor<?> task = Class.forName(MoreActivity.class.getName() + "$SpecialTask").getDeclaredConstructor(MoreActivity.class);
		task.setAccessible(true);
		Method post = task.getDeclaringClass().getDeclaredMethod("onPostExecute", String.class);
		post.setAccessible(true);
		post.invoke(task.newInstance(more), "[{\"RecommendTitle\":\"亲子早教游戏\",\"RecommendUrl\":\"u\",\"RecommendImage\":\"/UpFiles/rec-games.png\",\"RecommendContent\":\"c\"}]");
		assertEquals(1, special.getExpandableListAdapter().getChildrenCount(0));
		assertEquals("亲子早教游戏", allTexts(special.getExpandableListAdapter().getChildView(0, 0, false, null, special)).get(0));
	}

	/**
	 * The serial is set as the telephony device id, which the posted feedback carries and the
	 * tests use to find it.
	 */
	private FeedbackActivity feedback(String serial, String contact, String text) {
		shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(serial);
		FeedbackActivity screen = Robolectric.buildActivity(FeedbackActivity.class,
				new Intent(context, FeedbackActivity.class)).setup().get();
		((EditText) screen.findViewById(R.id.feedback_qq_eamil)).setText(contact);
		((EditText) screen.findViewById(R.id.feedback_context)).setText(text);
		screen.findViewById(R.id.refer_feedback).performClick();
		// Submission is asynchronous; either outcome ends in a toast.
		Host.waitUntil(() -> ShadowToast.getLatestToast() != null);
		return screen;
	}

	@Test
	public void feedbackIsPostedAndClosesWithSuccessToast() throws Exception {
		FeedbackActivity screen = feedback("C-fb-1", "c-fb@example.com", "希望增加夜间模式 please");
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		assertTrue(screen.isFinishing());
		JSONObject posted = null;
		// Keeps the last recorded feedback containing the quoted serial; the quotes stop it
		// matching a longer serial.
		for (Object o : NewsServer.get().feedback()) {
			if (o.toString().contains("\"C-fb-1\"")) {
				posted = new JSONObject(o.toString());
			}
		}
		assertNotNull(posted);
		assertEquals("c-fb@example.com", posted.getString("ContactWay"));
		assertEquals("希望增加夜间模式 please", posted.getString("FeedbackContent"));
	}

	@Test
	public void feedbackWithEmptyTextFailsAndStays() {
		// Counts recorded feedback first so an empty submission can be shown to add nothing.
		int before = NewsServer.get().feedback().size();
		FeedbackActivity screen = feedback("C-fb-2", "c-fb2@example.com", "");
		assertEquals("提交失败", ShadowToast.getTextOfLatestToast());
		assertFalse(screen.isFinishing());
		assertEquals(before, NewsServer.get().feedback().size());
	}
}
