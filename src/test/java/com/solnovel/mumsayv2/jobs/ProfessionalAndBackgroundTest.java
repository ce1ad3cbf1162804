/*
 * Drives the professional edition end to end against the in-process news server: choosing it on
 * the edition screen, registering a birthday, sex and phone, the home screen's channel tiles and
 * buttons, the boot-time news service, and a few standalone screens and services. The private
 * helpers form one chain. professionalEdition reaches the registration or home screen,
 * pickBirthday and submit fill and send the form, and registration reads back what the server
 * received. Tests share the default preferences and the server's recorded registrations and
 * requests, so each test uses its own phone number and finds its records by that number.
 */
package com.solnovel.mumsayv2.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnovel.mumsayv2.R;
import com.solnovel.mumsayv2.activity.AboutUSActivity;
import com.solnovel.mumsayv2.activity.AccessDownAPPWebActivity;
import com.solnovel.mumsayv2.activity.AccessWebActivity;
import com.solnovel.mumsayv2.activity.DownLoadActivity;
import com.solnovel.mumsayv2.activity.HomeActivity;
import com.solnovel.mumsayv2.activity.InformationItemActivity;
import com.solnovel.mumsayv2.activity.MoreActivity;
import com.solnovel.mumsayv2.activity.ProfessionalActivity;
import com.solnovel.mumsayv2.activity.SubscriptionActivity;
import com.solnovel.mumsayv2.adapter.LouShuActivity;
import com.solnovel.mumsayv2.data.ChannelDataNomal;
import com.solnovel.mumsayv2.host.Host;
import com.solnovel.mumsayv2.host.HostRunner;
import com.solnovel.mumsayv2.service.MyBroadCast;
import com.solnovel.mumsayv2.service.MyService;
import com.solnovel.mumsayv2.service.RequestService;
import com.solnovel.mumsayv2.test.MainActivity;
import com.solnovel.mumsayv2.utils.URLConfig;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import newsserver.NewsServer;

@RunWith(HostRunner.class)
public class ProfessionalAndBackgroundTest {
	/**
	 * The application context from the host runner; every preference, package and system-service
	 * lookup in these tests goes through it.
	 */
	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * The default preferences the app reads STATUS, PHONENUM and FirstLoginGuidePage from, so
	 * tests can seed them before launching and check them afterwards.
	 */
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

	/** Chooses the professional edition on the edition screen and follows it to the screen it opens. */
	private Activity professionalEdition() {
		// Written with commit, which is synchronous, before the launch intent is resolved, so the
		// launched screen already sees the guide page as done when it is created.
		prefs.edit().putString("FirstLoginGuidePage", "YES").commit();
		// Resolves and starts the package's launcher activity, which the next line treats as the
		// edition chooser.
		Activity version = Host.launch(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
		version.findViewById(R.id.LL_Version_professionalButton).performClick();
		// Whatever the professional button started is launched for real; which screen that is
		// depends on the STATUS preference, so callers cast the result.
		return Host.launch(shadowOf(version).getNextStartedActivity());
	}

	/**
	 * Opens the date dialog from the birthday field, sets a date, confirms it and drains the main
	 * looper so the field is updated before the caller reads it; month is zero-based as in
	 * DatePickerDialog.
	 */
	private static void pickBirthday(Activity screen, int year, int month, int day) {
		screen.findViewById(R.id.register_days).performClick();
		// The click on the field must have created the dialog; this takes the most recent one the
		// shadow recorded.
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		dialog.updateDate(year, month, day);
		dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Types the phone, presses register and blocks until a toast beginning with "提交" appears,
	 * which covers both "提交成功" and "提交失败", so callers must check which one they got.
	 */
	private static void submit(Activity screen, String phone) {
		((EditText) screen.findViewById(R.id.phone_edit)).setText(phone);
		screen.findViewById(R.id.register_btn).performClick();
		Host.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null
				&& ShadowToast.getTextOfLatestToast().startsWith("提交"));
	}

	/**
	 * Returns the first registration the server recorded whose JSON contains the phone as a quoted
	 * value, or null if none does.
	 */
	private static JSONObject registration(String phone) throws JSONException {
		for (Object registration : NewsServer.get().registrations()) {
			// The quotes make the match exact: "1370000001" would otherwise also match inside
			// "13700000017".
			if (registration.toString().contains("\"" + phone + "\"")) {
				return new JSONObject(registration.toString());
			}
		}
		return null;
	}

	/**
	 * Returns the resource id the view's background drawable was inflated from, used to tell the
	 * selected and unselected sex buttons apart.
	 */
	private static int background(Activity screen, int id) {
		return shadowOf(screen.findViewById(id).getBackground()).getCreatedFromResId();
	}

	/**
	 * Full successful registration with a fixed birthday and the sex_wangzi choice; used by tests
	 * that only need a registered phone.
	 */
	private ProfessionalActivity register(String phone) {
		ProfessionalActivity screen = (ProfessionalActivity) professionalEdition();
		pickBirthday(screen, 2023, 3, 9);
		screen.findViewById(R.id.sex_wangzi).performClick();
		submit(screen, phone);
		return screen;
	}

	/**
	 * Month 3 in pickBirthday shows as 4 in the field because DatePickerDialog months start at 0:
	 * 2023, 3, 9 becomes "2023-4-9".
	 */
	@Test
	public void registrationPostsBirthdaySexAndPhoneThenOpensHome() throws Exception {
		ProfessionalActivity screen = (ProfessionalActivity) professionalEdition();
		pickBirthday(screen, 2023, 3, 9);
		assertEquals("2023-4-9", ((EditText) screen.findViewById(R.id.register_days)).getText().toString());
		// Clicking gongzhu then wangzi checks that the buttons act as one group: only the last
		// click gets radiobtn_yes and both others fall back to radiobtn_no.
		screen.findViewById(R.id.sex_gongzhu).performClick();
		screen.findViewById(R.id.sex_wangzi).performClick();
		assertEquals(R.drawable.radiobtn_no, background(screen, R.id.no_sex));
		assertEquals(R.drawable.radiobtn_yes, background(screen, R.id.sex_wangzi));
		assertEquals(R.drawable.radiobtn_no, background(screen, R.id.sex_gongzhu));

		submit(screen, "13700000016");
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		// On success the screen finishes, opens the home screen and stores STATUS "true" and the
		// phone; the server must have received the same birthday string and "王子" for the chosen
		// button.
		assertTrue(screen.isFinishing());
		assertEquals(HomeActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertEquals("true", prefs.getString("STATUS", ""));
		assertEquals("13700000016", prefs.getString("PHONENUM", ""));
		JSONObject posted = registration("13700000016");
		assertEquals("2023-4-9", posted.getString("Birthday"));
		assertEquals("王子", posted.getString("Sex"));
	}

	/**
	 * Both screens are built directly rather than through the edition chooser. The first fails
	 * because the phone has ten digits and the second because no sex was picked.
	 */
	@Test
	public void registrationRefusesABadPhoneAndAMissingSex() throws Exception {
		ProfessionalActivity badPhone = Robolectric.buildActivity(ProfessionalActivity.class).setup().get();
		pickBirthday(badPhone, 2022, 0, 1);
		badPhone.findViewById(R.id.no_sex).performClick();
		submit(badPhone, "1370000001");
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("提交失败"));
		assertTrue(ShadowToast.showedToast("您输入的电话号码格式不正确！"));

		ProfessionalActivity noSex = Robolectric.buildActivity(ProfessionalActivity.class).setup().get();
		pickBirthday(noSex, 2022, 0, 1);
		submit(noSex, "13700000017");
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("提交失败"));

		// A refused submission must leave the screen open, start nothing, send nothing to the
		// server and write neither STATUS nor PHONENUM.
		for (ProfessionalActivity screen : List.of(badPhone, noSex)) {
			assertFalse(screen.isFinishing());
			assertNull(shadowOf(screen).getNextStartedActivity());
		}
		assertNull(registration("1370000001"));
		assertNull(registration("13700000017"));
		assertNotEquals("true", prefs.getString("STATUS", ""));
		assertEquals("", prefs.getString("PHONENUM", ""));
	}

	/**
	 * With STATUS already "true" the professional button leads to the home screen rather than to
	 * registration.
	 */
	@Test
	public void professionalHomeShowsOrderedChannelTilesAndButtons() throws Exception {
		prefs.edit().putString("STATUS", "true").commit();
		HomeActivity home = (HomeActivity) professionalEdition();
		LinearLayout left = (LinearLayout) home.findViewById(R.id.LL_HomePage_ADDLeft);
		LinearLayout right = (LinearLayout) home.findViewById(R.id.LL_HomePage_ADDRight);
		// Tiles arrive asynchronously, so this waits for all five before reading them.
		Host.waitUntil(() -> left.getChildCount() + right.getChildCount() == 5);

		// Expected order per column: the left column holds the first, third and fifth tiles' texts
		// as listed, the right the other two; each tile's top icon must be a downloaded image, not
		// the default news_icon.
		String[][] columns = { { "政策解读", "名企", "土地资讯" }, { "评论", "金融" } };
		LinearLayout[] layouts = { left, right };
		for (int c = 0; c < 2; c++) {
			for (int i = 0; i < columns[c].length; i++) {
				TextView tile = (TextView) ((ViewGroup) layouts[c].getChildAt(i)).getChildAt(0);
				assertEquals(columns[c][i], tile.getText().toString());
				Drawable icon = tile.getCompoundDrawables()[1];
				assertNotEquals(R.drawable.news_icon, shadowOf(icon).getCreatedFromResId());
			}
		}
		// The downloaded icons are cached under the host prefix plus the file name.
		for (String icon : new String[] { "83d42c35-acf3-4943-8186-b19ca103d3a1.png", "b31222a2-fdf4-41f7-9549-481d1c24c9c4.png" }) {
			assertNotNull(HomeActivity.imagesCache.get(URLConfig.HOST + icon));
		}

		// The second right tile opens MainActivity with channel id 62.
		right.getChildAt(1).performClick();
		Intent channel = shadowOf(home).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), channel.getComponent().getClassName());
		assertEquals(62, channel.getIntExtra("H_ChannelID", 0));

		// Button ids and target screens pair by index: about opens DownLoadActivity, menu opens
		// MoreActivity and exit opens SubscriptionActivity; the last of these also finishes home.
		int[] buttons = { R.id.ImageView_mainnew_about, R.id.ImageView_mainnew_menu, R.id.ImageView_mainnew_exit };
		Class<?>[] screens = { DownLoadActivity.class, MoreActivity.class, SubscriptionActivity.class };
		for (int i = 0; i < 3; i++) {
			home.findViewById(buttons[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		}
		assertTrue(home.isFinishing());

		// With no ordered channel the subscription button still opens the subscriptions.
		Files.writeString(ChannelDataNomal.getWelcomeFile("1").toPath(), URLConfig.homepageResultV1.replace("\"IsOrdered\":true", "\"IsOrdered\":false"));
		HomeActivity empty = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// Waits for the loading dialog to close so the click below runs after home has finished
		// loading.
		Host.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		empty.findViewById(R.id.ImageView_mainnew_exit).performClick();
		assertEquals(SubscriptionActivity.class.getName(), shadowOf(empty).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Registers first because the news service polls with the stored phone number.
	 */
	@Test
	public void bootStartsServiceThatNotifiesNewsForRegisteredPhone() {
		register("13700000018");
		assertEquals("13700000018", prefs.getString("PHONENUM", ""));

		Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
		List<ResolveInfo> receivers = context.getPackageManager().queryBroadcastReceivers(boot, 0);
		// The boot intent must resolve to MyBroadCast in the manifest before the broadcast is
		// sent.
		assertEquals(MyBroadCast.class.getName(), receivers.get(0).activityInfo.name);
		context.sendBroadcast(boot);
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(MyService.class.getName(), started.getComponent().getClassName());

		// Starts the service by hand from the intent the receiver started, since Robolectric
		// records but does not run started services.
		Robolectric.buildService(MyService.class, started).create().startCommand(0, 1);
		String push = "GET /AppDataAccess/AppPushNews.aspx?Tel=13700000018";
		// The push request must not be sent within 59 seconds of start but must be sent once the
		// 60th second passes, which pins the poll delay to one minute.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
		assertFalse(NewsServer.get().requests().contains(push));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Host.waitUntil(() -> !shadowOf(notifications).getAllNotifications().isEmpty());
		assertTrue(NewsServer.get().requests().contains(push));

		// The notification's tap intent must carry the news id, title and channel name from the
		// server's push reply.
		Notification notification = shadowOf(notifications).getAllNotifications().get(0);
		Intent open = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(InformationItemActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(1001, open.getIntExtra("newsID", 0));
		assertEquals("新手妈妈必读：宝宝第一次发烧怎么办", open.getStringExtra("title"));
		assertEquals("资讯频道", open.getStringExtra("page_comment"));
	}

	/**
	 * Each screen must be declared in the manifest, since resolveActivity finds it, and must start
	 * without throwing.
	 */
	@Test
	public void otherComponentsAreDeclaredAndOpen() {
		PackageManager pm = context.getPackageManager();
		Class<?>[] screens = { AboutUSActivity.class, AccessWebActivity.class, AccessDownAPPWebActivity.class,
				LouShuActivity.class };
		Activity[] opened = new Activity[screens.length];
		for (int i = 0; i < screens.length; i++) {
			Intent intent = new Intent(context, screens[i]);
			assertNotNull(screens[i].getName(), pm.resolveActivity(intent, 0));
			opened[i] = Robolectric.buildActivity(screens[i].asSubclass(Activity.class), intent).setup().get();
		}
		// The first text under the about screen is its title, and the page text includes
		// about_p_three.
		List<String> about = Host.texts(opened[0].getWindow().getDecorView());
		assertEquals(context.getString(R.string.about_ours_title), about.get(0));
		assertTrue(about.contains(context.getString(R.string.about_p_three)));
		assertNotNull(shadowOf((WebView) opened[1].findViewById(R.id.Wb_accesswebactivity)).getLastLoadedUrl());
		assertNotNull(shadowOf((WebView) opened[2].findViewById(R.id.Wb_accessdownappwebactivity)).getLastLoadedUrl());

		Intent service = new Intent(context, RequestService.class);
		assertNotNull(pm.resolveService(service, 0));
		// RequestService must be declared and must return no binder.
		assertNull(Robolectric.buildService(RequestService.class, service).create().get().onBind(service));
	}
}
