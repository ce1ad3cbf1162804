/*
 * Runs the monitoring agent inside the host app under Robolectric and checks what it writes to the
 * MessageHub store. setUp clears AMAgent's static state before each test. rows() reads table
 * contents back, and the tests poll it through Host.waitUntil before asserting. The last test
 * checks device info instead: the MAC hash and the memory figure compared with /proc/meminfo.
 */
package com.tordevel.appmonitor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.solnovel.mumsayv2.activity.ADActivity;
import com.solnovel.mumsayv2.host.Host;
import com.solnovel.mumsayv2.host.HostRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

@RunWith(HostRunner.class)
public class AgentTest {

	private Context context;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		// A new process: the agent has not read its manifest yet and has no session.
		AMAgent.initialized = false;
		AMAgent.appContext = null;
		AMAgent.appId = null;
		AMAgent.channelId = null;
		AMAgent.sessionId = null;
		new MessageHub.Store(context).getWritableDatabase().close();
	}

	/**
	 * Opens a fresh readable database on every call and closes the cursor and the database before
	 * returning, so it can be called repeatedly inside a waitUntil condition; a null where clause
	 * matches every row.
	 */
	private List<ContentValues> rows(String table, String where, String... args) {
		SQLiteDatabase db = new MessageHub.Store(context).getReadableDatabase();
		List<ContentValues> rows = new ArrayList<ContentValues>();
		Cursor cursor = db.query(table, null, where, args, null, null, null);
		while (cursor.moveToNext()) {
			ContentValues row = new ContentValues();
			DatabaseUtils.cursorRowToContentValues(cursor, row);
			rows.add(row);
		}
		cursor.close();
		db.close();
		return rows;
	}

	@Test
	public void splashResumeThenPauseIsStoredAsOneSessionRow() {
		// No active network is reported while the activity runs, and the test still expects the
		// session to be found as a stored row afterwards.
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

		// setup() takes the activity through create, start and resume before pause, so this one
		// resume and pause pair is expected to give exactly one session row.
		Robolectric.buildActivity(ADActivity.class).setup().pause();
		Host.waitUntil(() -> !rows(MessageHub.SESSION_TABLE, null).isEmpty());

		List<ContentValues> sessions = rows(MessageHub.SESSION_TABLE, null);
		assertEquals(1, sessions.size());
		ContentValues session = sessions.get(0);
		assertEquals(ADActivity.class.getName(), session.getAsString(SessionColumns.nameColumn));
		assertFalse(TextUtils.isEmpty(AMAgent.sessionId));
		assertEquals(AMAgent.sessionId, session.getAsString(SessionColumns.sessionIdColumn));
		assertTrue(session.getAsLong(SessionColumns.startTimeColumn) > 0);
		assertTrue(session.getAsLong(SessionColumns.durationColumn) >= 0);
		assertEquals("mumsayv2", AMAgent.appId);
		assertEquals("TalkingData", AMAgent.channelId);
	}

	@Test
	public void tagTaskStoresEmptyLabelAsTCLabelAndDropsEventsWithoutSession() {
		AMAgent.appContext = context;
		AMAgent.initialized = true;
		// An initialized agent with an empty session id: the event tagged here is expected never
		// to be stored, which the last assertion checks.
		AMAgent.sessionId = "";
		new TagTask(context, "A-no-session", "shared").run();

		// With initialized cleared, this TagTask is expected to open a session and store its event
		// under that session id, with the empty label stored as TCLabel.
		AMAgent.initialized = false;
		new TagTask(context, "A-tag", "").run();
		Host.waitUntil(() -> !rows(MessageHub.EVENT_TABLE, EventColumns.eventIdColumn + " = ?", "A-tag").isEmpty());

		ContentValues event = rows(MessageHub.EVENT_TABLE, EventColumns.eventIdColumn + " = ?", "A-tag").get(0);
		assertEquals("TCLabel", event.getAsString(EventColumns.eventLabelColumn));
		assertFalse(TextUtils.isEmpty(AMAgent.sessionId));
		assertEquals(AMAgent.sessionId, event.getAsString(EventColumns.sessionIdColumn));
		assertTrue(rows(MessageHub.EVENT_TABLE, EventColumns.eventIdColumn + " = ?", "A-no-session").isEmpty());
	}

	@Test
	public void deviceInfoSkipsThePlaceholderMacAndReadsMemAvailable() throws Exception {
		// Current Android reports this one placeholder MAC for every device.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_WIFI_STATE");
		assertNotEquals(DeviceUtils.md5("02:00:00:00:00:00"), DeviceUtils.getDeviceInfo(context).macHash);

		// The host's kernel lists MemTotal, MemFree, MemAvailable first, as current devices do.
		List<String> meminfo = Files.readAllLines(Paths.get("/proc/meminfo"));
		// Index 1 of getMemInfo() is compared with the third meminfo line stripped to digits, so
		// "MemAvailable: 512000 kB" gives 512000. The allowed gap is half the MemFree figure, for
		// example 200000 when MemFree is 400000.
		int available = DeviceUtils.getMemInfo()[1];
		assertEquals(Integer.parseInt(meminfo.get(2).replaceAll("\\D", "")), available,
				Integer.parseInt(meminfo.get(1).replaceAll("\\D", "")) / 2.0);
	}
}
