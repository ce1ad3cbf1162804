/*
 * Drives the comments screen end to end against the local news server. Each test launches
 * CommentaryActivity for one news id, treats the count label gaining its 条 suffix as the signal
 * that the first page loaded, then reads rows straight from the list adapter and counts matching
 * lines in the server's request log to prove that a reload happened. Reloads come from the refresh
 * button, a simulated pull or the list footer, and each one is followed by two simulated seconds
 * on the main looper before the test waits on the server. New comments go through the editor
 * screen that the edit button starts.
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
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solnovel.mumsayv2.R;
import com.solnovel.mumsayv2.activity.CommentaryActivity;
import com.solnovel.mumsayv2.activity.SameForwardActivity;
import com.solnovel.mumsayv2.host.Host;
import com.solnovel.mumsayv2.host.HostRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import newsserver.NewsServer;

/**
 * Comments are posted only to 1010 (the written-comment job); 1001 and 1009 keep their two seeded
 * comments, which other tests count.
 */
@RunWith(HostRunner.class)
public class CommentsTest {
	/**
	 * The application context. System services fetched from it are Robolectric's shadowed ones, so
	 * settings made on them here apply to the screens the tests launch.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Runs before every test so each screen starts as it would after an edition choice, with the
	 * app folder in place and a known device id.
	 */
	@Before
	public void editionChosen() {
		// The edition choice has written MumMumSay/Welcome, so the app's folder exists.
		new File(Environment.getExternalStorageDirectory(), "MumMumSay/Welcome").mkdirs();
		// Fixes the shadowed telephony manager's device id before any screen reads it.
		shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("B-55501010");
	}

	/** The comments screen as the news item's comments button starts it, once its list has loaded. */
	private CommentaryActivity comments(int newsId) {
		// Uses the same extras as the news item's comments button: newsID, and pageIndex 1 for the
		// first page.
		CommentaryActivity screen = (CommentaryActivity) Host.launch(new Intent(context, CommentaryActivity.class)
				.putExtra("newsID", newsId).putExtra("pageIndex", 1));
		// The label only ends in 条 after the first page has been parsed, so this wait separates a
		// loaded screen from one that is still loading.
		Host.waitUntil(() -> count(screen).endsWith("条"));
		return screen;
	}

	/**
	 * Reads the total label, e.g. "2条" for two comments; callers strip the 条 before parsing the
	 * number.
	 */
	private static String count(Activity screen) {
		return ((TextView) screen.findViewById(R.id.TV_comment_Number)).getText().toString();
	}

	private static ListView list(Activity screen) {
		return (ListView) screen.findViewById(R.id.commet_list);
	}

	/** Each comment row as "name|text|time", from the list's own adapter. */
	private static List<String> rows(Activity screen) {
		List<String> rows = new ArrayList<String>();
		ListView list = list(screen);
		ListAdapter adapter = list.getAdapter();
		// Skips the header views at the start and the footer views at the end. With one header,
		// one footer and two comments, the loop visits positions 1 and 2 only, which are the same
		// positions the avatar check and the footer lookup rely on.
		for (int i = list.getHeaderViewsCount(); i < adapter.getCount() - list.getFooterViewsCount(); i++) {
			// Passes no view to recycle, so each row is built fresh and shows what the adapter
			// binds now rather than what happens to be on screen.
			View row = adapter.getView(i, null, list);
			rows.add(text(row, R.id.TV_commentItem_Name) + "|" + text(row, R.id.TV_commentItem_Content) + "|"
					+ text(row, R.id.TV_commentItem_Time));
		}
		return rows;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * Counts exact matches in the server's request log. The log already holds the first load, so
	 * tests compare against a count taken beforehand instead of an absolute number.
	 */
	private static int served(String request) {
		return (int) NewsServer.get().requests().stream().filter(request::equals).count();
	}

	/**
	 * Advances the paused main looper by two simulated seconds, so anything the screen posted with
	 * a delay of up to two seconds gets to run.
	 */
	private static void afterTwoSeconds() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	/**
	 * Simulates a drag down from y=10 as a down, two moves and an up, 50 ms apart. The moves reach
	 * half and then all of the distance, so 60 ends at y=70 and 400 ends at y=410.
	 */
	private static void pull(ListView list, float distance) {
		long now = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 100, 10 + distance / 2, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, 100, 10 + distance, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 150, MotionEvent.ACTION_UP, 100, 10 + distance, 0));
	}

	/**
	 * Clicking edit only records the editor intent, so the editor is built here with Robolectric
	 * from that intent, given the text and sent. The send result is reported only by toast, so the
	 * helper waits for one more toast than before.
	 */
	private void write(CommentaryActivity screen, String text) {
		screen.findViewById(R.id.BT_commentary_Edit).performClick();
		Intent edit = shadowOf(screen).getNextStartedActivity();
		assertEquals(SameForwardActivity.class.getName(), edit.getComponent().getClassName());
		Activity editor = Robolectric.buildActivity(SameForwardActivity.class, edit).setup().get();
		((EditText) editor.findViewById(R.id.save_edit)).setText(text);
		// Taken before the click, so the wait below detects the result toast and not an earlier
		// one.
		int toasts = ShadowToast.shownToastCount();
		editor.findViewById(R.id.save_send).performClick();
		Host.waitUntil(() -> ShadowToast.shownToastCount() > toasts);
		// The editor finishes only when the text is non-empty; an empty send leaves it open.
		assertEquals(text.length() > 0, editor.isFinishing());
	}

	@Test
	public void commentsShowTotalRowsAndAvatarsAndTheRefreshButtonReloads() {
		// The first-page request for news 1001. It is counted before and after the refresh.
		String request = "GET /AppDataAccess/AppRemark.aspx?NewsId=1001&PageSize=10&PageIndex=1";
		CommentaryActivity screen = comments(1001);
		assertEquals("2条", count(screen));
		List<String> rows = rows(screen);
		assertEquals(2, rows.size());
		// The time is relative, so only its form is checked: digits followed by a minutes or hours
		// unit.
		assertTrue(rows.get(0), rows.get(0).matches("豆豆妈\\|收藏了，物理降温别用酒精擦身哦。\\|\\d+(分|小时)前"));
		assertTrue(rows.get(1), rows.get(1).matches("小雨妈妈\\|很实用，上周宝宝发烧就是这么处理的。\\|\\d+(分|小时)前"));
		// Avatars arrive after the text. Positions 1 and 2 are the two comment rows, because
		// position 0 is the header.
		Host.waitUntil(() -> ((ImageView) list(screen).getAdapter().getView(1, null, list(screen))
				.findViewById(R.id.IV_commentItem_Head)).getDrawable() != null
				&& ((ImageView) list(screen).getAdapter().getView(2, null, list(screen))
				.findViewById(R.id.IV_commentItem_Head)).getDrawable() != null);

		int loads = served(request);
		screen.findViewById(R.id.BT_commentary_Refresh).performClick();
		afterTwoSeconds();
		// Requires exactly one new load and the row count back at two, so a refresh that fires
		// twice or that appends duplicate rows fails.
		Host.waitUntil(() -> served(request) == loads + 1 && rows(screen).size() == 2);
		// The reloaded rows must equal the first ones, since nothing posts to 1001.
		assertEquals(rows, rows(screen));
	}

	@Test
	public void pullingTheListDownPastItsHeaderReloadsButAShortPullDoesNot() {
		String request = "GET /AppDataAccess/AppRemark.aspx?NewsId=1009&PageSize=10&PageIndex=1";
		CommentaryActivity screen = comments(1009);
		int loads = served(request);
		// A 60-pixel pull is the short case: no dialog may be left showing and no request may be
		// added.
		pull(list(screen), 60);
		afterTwoSeconds();
		// A dialog already exists at this point, so the check is that the latest one is closed,
		// not that none was ever made.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(loads, served(request));

		// A 400-pixel pull passes the header and must cause exactly one reload of the same two
		// rows.
		pull(list(screen), 400);
		afterTwoSeconds();
		Host.waitUntil(() -> served(request) == loads + 1 && rows(screen).size() == 2);
		assertEquals("2条", count(screen));
	}

	@Test
	public void aWrittenCommentIsPostedAndAppearsAfterARefresh() {
		CommentaryActivity screen = comments(1010);
		// Reads the current total instead of assuming one, because other tests on 1010 post
		// comments as well.
		int before = Integer.parseInt(count(screen).replace("条", ""));
		write(screen, "B 写的评论：很有帮助");
		assertEquals("评论成功", ShadowToast.getTextOfLatestToast());

		screen.findViewById(R.id.BT_commentary_Refresh).performClick();
		afterTwoSeconds();
		// The new total only appears after a reload, so the refresh is needed. The newest comment
		// is expected in the first row with a just-now time.
		Host.waitUntil(() -> count(screen).equals((before + 1) + "条"));
		assertEquals("网友1010|B 写的评论：很有帮助|刚刚", rows(screen).get(0));
	}

	@Test
	public void anEmptyCommentIsRefusedAndTheEditorStays() {
		CommentaryActivity screen = comments(1010);
		String total = count(screen);
		write(screen, "");
		assertEquals("评论失败", ShadowToast.getTextOfLatestToast());
		// A freshly opened screen loads the same total as before, which shows that the empty
		// comment never reached the server.
		assertEquals(total, count(comments(1010)));
	}

	@Test
	public void offlineTheCommentsShowTheNoNetworkToastAndOpenNoEditor() {
		// Clearing the active network info makes the screen start with no connection.
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Activity screen = Host.launch(new Intent(context, CommentaryActivity.class).putExtra("newsID", 1001)
				.putExtra("pageIndex", 1));
		// The no-network toast uses a custom view, so its text is read from the view's first child
		// rather than through getTextOfLatestToast.
		View noNet = ((ViewGroup) ShadowToast.getLatestToast().getView()).getChildAt(0);
		assertEquals("当前无网络连接，请检查网络", ((TextView) noNet).getText().toString());
		screen.findViewById(R.id.BT_commentary_Edit).performClick();
		// Offline, the edit button starts nothing and shows another toast instead, which makes two
		// toasts in all.
		assertNull(shadowOf(screen).getNextStartedActivity());
		assertEquals(2, ShadowToast.shownToastCount());
		pull(list(screen), 400);
		afterTwoSeconds();
		// Offline, the pull opens no dialog at all, so the latest dialog is null.
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void theFooterAddsTheNextPageBelowTheFirst() {
		CommentaryActivity screen = comments(1010);
		// Posts until 1010 has 12 comments, so the list spans two pages of ten. If the total is
		// already 12 or more, nothing is posted.
		for (int i = Integer.parseInt(count(screen).replace("条", "")); i < 12; i++) {
			write(screen, "第" + i + "条评论");
		}
		// A new screen loads page 1 only, which caps it at ten rows.
		CommentaryActivity reopened = comments(1010);
		int total = Integer.parseInt(count(reopened).replace("条", ""));
		List<String> first = rows(reopened);
		assertEquals(10, first.size());
		// The footer is the adapter's last position; clicking its content asks for the next page.
		View footer = list(reopened).getAdapter().getView(list(reopened).getAdapter().getCount() - 1, null, list(reopened));
		footer.findViewById(R.id.xlistview_footer_content).performClick();
		assertEquals("加载更多", ShadowToast.getTextOfLatestToast());
		afterTwoSeconds();
		// Page 2 brings the list up to the total, capped at 20 rows: a total of 12 gives 12 rows.
		// The first ten rows must keep their order above the new ones.
		Host.waitUntil(() -> rows(reopened).size() == Math.min(total, 20));
		assertEquals(first, rows(reopened).subList(0, 10));
		// Exactly one page-2 request, so a single footer click loads the page once.
		assertEquals(1, served("GET /AppDataAccess/AppRemark.aspx?NewsId=1010&PageSize=10&PageIndex=2"));
	}
}
