/*
 * Covers offline download setup: the channel choice list opened from the home page, the picture
 * mode choice, and the timed-download schedule. Times are added, changed or deleted through the
 * time picker dialog, whose buttons are pressed and then the main looper is idled so the list and
 * the alarm_record preferences catch up. The registered alarm is taken from the shadow alarm
 * manager, and its saved intent is either broadcast or passed straight to DownLoadReceiver. The
 * receiver fetches channels 24 and 25 from the local server and writes each one to a text file
 * only when the current minute is a saved time.
 */
package com.solnovel.mumsayv2.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.solnovel.mumsayv2.R;
import com.solnovel.mumsayv2.activity.DownImgActivity;
import com.solnovel.mumsayv2.activity.DownLoadActivity;
import com.solnovel.mumsayv2.activity.DownTimeActivity;
import com.solnovel.mumsayv2.activity.HomePageActivity;
import com.solnovel.mumsayv2.data.SubscriptionData;
import com.solnovel.mumsayv2.host.Host;
import com.solnovel.mumsayv2.host.HostRunner;
import com.solnovel.mumsayv2.service.DownLoadReceiver;
import com.solnovel.mumsayv2.utils.URLConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import newsserver.NewsServer;

@RunWith(HostRunner.class)
public class DownloadsTest {
	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Returns the resource id that the row's choice image background was created from, so a test
	 * can tell the chosen mark from the unchosen one.
	 */
	private static int background(View row) {
		return shadowOf(row.findViewById(R.id.IV_downloadListChooseItem_image).getBackground()).getCreatedFromResId();
	}

	private static List<String> times(ListView list) {
		List<String> times = new ArrayList<String>();
		// Gives an empty list while the list has no adapter yet, as happens before any time is
		// added.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			times.add(((TextView) row.findViewById(R.id.item_time)).getText().toString());
		}
		return times;
	}

	/**
	 * The latest alert dialog is the one the last click opened. Its picker is set here, and the
	 * caller then presses one of the dialog's buttons.
	 */
	private static AlertDialog timeDialog(int hour, int minute) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		TimePicker picker = (TimePicker) dialog.findViewById(R.id.timepicker);
		picker.setHour(hour);
		picker.setMinute(minute);
		return dialog;
	}

	private static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// Idles the main looper so that work posted by the button click runs before the list or
		// the preferences are read.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void addTime(DownTimeActivity screen, int hour, int minute) {
		screen.findViewById(R.id.add_downtime).performClick();
		press(timeDialog(hour, minute), AlertDialog.BUTTON_POSITIVE);
	}

	/**
	 * Tapping a row reopens the time dialog for that row. In these tests the positive button saves
	 * the new time and the negative button deletes the row.
	 */
	private static void changeTime(ListView list, int position, int hour, int minute, int button) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		press(timeDialog(hour, minute), button);
	}

	private DownTimeActivity downTime() {
		return Robolectric.buildActivity(DownTimeActivity.class, new Intent(context, DownTimeActivity.class))
				.setup().get();
	}

	/** Takes the alarm the screen registered off the alarm manager's queue. */
	private ShadowAlarmManager.ScheduledAlarm alarm() {
		return shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
	}

	/**
	 * Where the receiver writes a channel's text, e.g. channel 24 goes to download/24.txt under
	 * external storage.
	 */
	private static File download(String channel) {
		return new File(Environment.getExternalStorageDirectory(), "DiChanShuo/download/" + channel + ".txt");
	}

	@Test
	public void downloadSettingsSelectAllPictureModeAndTimedDownload() throws Exception {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// The home page reads the device id and the edition from these keys, and the subscription
		// below is fetched for the same values.
		prefs.edit().putString("phone_Imei", "C-dl-1").putString("Version", "0").putString("VersionName", "0").commit();
		// Seeds the shared channel list with the first five subscriptions before the home page
		// reads it.
		URLConfig.subList = SubscriptionData.getSubscription("C-dl-1", "0").subList(0, 5);
		HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		home.findViewById(R.id.Button_homepageactivity_DownLoad).performClick();
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(DownLoadActivity.class.getName(), next.getComponent().getClassName());
		DownLoadActivity download = Robolectric.buildActivity(DownLoadActivity.class, next).setup().get();
		ListView channels = (ListView) download.findViewById(R.id.LV_downloadChooseList);
		// The channel list fills asynchronously, so the test waits for its adapter.
		Host.waitUntil(() -> channels.getAdapter() != null);

		assertEquals(7, channels.getAdapter().getCount());
		View first = channels.getAdapter().getView(0, null, channels);
		assertEquals("资讯频道", ((TextView) first.findViewById(R.id.TV_downloadListChooseItem_TextView)).getText());
		View selectAll = download.findViewById(R.id.BT_downloadListChoose_All);
		// Select-all toggles. The first press stores chooseState "0" and shows the chosen mark on
		// all seven rows; the second press stores "1" and shows the unchosen mark on all of them.
		for (String state : new String[] { "0", "1" }) {
			selectAll.performClick();
			assertEquals(state, prefs.getString("chooseState", ""));
			int mark = state.equals("0") ? R.drawable.choosebutton_true : R.drawable.choosebutton_false;
			for (int i = 0; i < 7; i++) {
				assertEquals(mark, background(channels.getAdapter().getView(i, null, channels)));
			}
		}

		download.findViewById(R.id.RL_download_Page).performClick();
		next = shadowOf(download).getNextStartedActivity();
		assertEquals(DownImgActivity.class.getName(), next.getComponent().getClassName());
		DownImgActivity pictures = Robolectric.buildActivity(DownImgActivity.class, next).setup().get();
		// rows and marks are parallel arrays, so index i pairs a clickable row with its check
		// image.
		int[] rows = { R.id.RL_downImage_Smart, R.id.RL_downImage_Image, R.id.RL_downImage_Txt };
		int[] marks = { R.id.IV_downImage_Smart, R.id.IV_downImage_Image, R.id.IV_downImage_Txt };
		// The order 1, 0, 2 changes the choice in both directions. The stored ChooseItem is the
		// index plus one, so index 0 stores "1".
		for (int choice : new int[] { 1, 0, 2 }) {
			pictures.findViewById(rows[choice]).performClick();
			assertEquals(String.valueOf(choice + 1),
					context.getSharedPreferences("choose_type_image", Context.MODE_PRIVATE).getString("ChooseItem", ""));
			for (int i = 0; i < 3; i++) {
				// Only the chosen row's mark is visible.
				assertEquals(i == choice, pictures.findViewById(marks[i]).getVisibility() == View.VISIBLE);
			}
		}

		download.findViewById(R.id.RL_download_ByTime).performClick();
		next = shadowOf(download).getNextStartedActivity();
		assertEquals(DownTimeActivity.class.getName(), next.getComponent().getClassName());
		DownTimeActivity timed = Robolectric.buildActivity(DownTimeActivity.class, next).setup().get();
		// 7:05 is listed with no leading zero on the hour. The alarm_record file keeps it under
		// key "0" and sets count to "1".
		addTime(timed, 7, 5);
		ListView list = (ListView) timed.findViewById(R.id.time_list);
		assertEquals(List.of("7:05"), times(list));
		SharedPreferences alarms = context.getSharedPreferences("alarm_record", Context.MODE_PRIVATE);
		assertEquals("7:05", alarms.getString("0", ""));
		assertEquals("1", alarms.getString("count", ""));

		ShadowAlarmManager.ScheduledAlarm alarm = alarm();
		// The alarm repeats every 60000 ms, which is one minute, so the receiver itself decides on
		// each firing whether the current minute is a saved time.
		assertEquals(60000, alarm.interval);
		assertTrue(shadowOf(alarm.operation).isBroadcastIntent());
		Intent fired = shadowOf(alarm.operation).getSavedIntent();
		assertEquals(DownLoadReceiver.class.getName(), fired.getComponent().getClassName());
		// The broadcast carries the channel ids to fetch, 24 and 25.
		assertEquals(List.of(24, 25), fired.getIntegerArrayListExtra("NewsTypeIDs"));
	}

	@Test
	public void downloadTimesChangeRefuseARepeatedTimeAndDelete() {
		DownTimeActivity screen = downTime();
		ListView list = (ListView) screen.findViewById(R.id.time_list);
		addTime(screen, 7, 5);
		addTime(screen, 21, 30);
		SharedPreferences alarms = context.getSharedPreferences("alarm_record", Context.MODE_PRIVATE);

		// Changing row 1 to the time that row 0 already has is refused with a toast, and both the
		// list and the stored value stay unchanged.
		changeTime(list, 1, 7, 5, AlertDialog.BUTTON_POSITIVE);
		assertEquals("该时间已经存在，请重新设定", ShadowToast.getTextOfLatestToast());
		assertEquals(List.of("7:05", "21:30"), times(list));
		assertEquals("21:30", alarms.getString("1", ""));

		// A distinct time replaces row 1 in place, both in the list and under key "1".
		changeTime(list, 1, 22, 45, AlertDialog.BUTTON_POSITIVE);
		assertEquals(List.of("7:05", "22:45"), times(list));
		assertEquals("22:45", alarms.getString("1", ""));

		// The negative button deletes row 0. The remaining time moves down to key "0" and count
		// drops to 1, so the keys stay numbered from 0.
		changeTime(list, 0, 0, 0, AlertDialog.BUTTON_NEGATIVE);
		assertEquals(List.of("22:45"), times(list));
		assertEquals("22:45", alarms.getString("0", ""));
		assertEquals("1", alarms.getString("count", ""));
	}

	@Test
	public void alarmAtASavedTimeDownloadsChannels24And25() throws Exception {
		DownTimeActivity screen = downTime();
		// Saves both the current minute and the next one, so the broadcast still matches a saved
		// time if the minute turns over before it is sent.
		Calendar now = Calendar.getInstance();
		addTime(screen, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
		now.add(Calendar.MINUTE, 1);
		addTime(screen, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));

		// Sends the alarm's own saved intent, as it would be delivered when the alarm fires.
		context.sendBroadcast(shadowOf(alarm().operation).getSavedIntent());
		// The downloads run in the background, so the test waits until both files exist.
		Host.waitUntil(() -> download("24").exists() && download("25").exists());
		for (String channel : new String[] { "24", "25" }) {
			assertTrue(NewsServer.get().requests().contains("GET /AppDataAccess/AppNews.aspx?NewsTypeId=" + channel));
			// Fetches the same response directly and compares it, read as UTF-8, with the file.
			// The receiver must write the response unchanged.
			try (InputStream in = new URL(Host.serverUrl() + "/AppDataAccess/AppNews.aspx?NewsTypeId=" + channel)
					.openStream()) {
				assertEquals(new String(in.readAllBytes(), StandardCharsets.UTF_8),
						Files.readString(download(channel).toPath()));
			}
		}
	}

	@Test
	public void alarmAtATimeNotSavedFetchesAndWritesNothing() {
		DownTimeActivity screen = downTime();
		// Saves only a time two hours ahead, so the current minute is not a saved time.
		Calendar later = Calendar.getInstance();
		later.add(Calendar.HOUR_OF_DAY, 2);
		addTime(screen, later.get(Calendar.HOUR_OF_DAY), later.get(Calendar.MINUTE));
		// The log size before the alarm; only requests made after it are checked.
		int before = NewsServer.get().requests().size();

		new DownLoadReceiver().onReceive(context, shadowOf(alarm().operation).getSavedIntent());
		AtomicBoolean queueDrained = new AtomicBoolean();
		// Queues a marker task on the serial AsyncTask executor. Once the marker runs, any task
		// queued earlier on that executor has finished, so the checks for absence below do not
		// come too early.
		AsyncTask.SERIAL_EXECUTOR.execute(() -> queueDrained.set(true));
		Host.waitUntil(queueDrained::get);
		for (String request : NewsServer.get().requests().subList(before, NewsServer.get().requests().size())) {
			assertFalse(request, request.contains("AppNews.aspx"));
		}
		assertFalse(download("24").exists());
		assertFalse(download("25").exists());
	}
}
