/*
 * Exercises the news item screen, opened as the channel page opens it, and the separate news
 * detail screen: content, the comment-count tip, praise, the settings popup and sharing.
 * itemIntent launches MainActivity on channel 24, waits for its embedded page to fill, taps a
 * title slot and returns the intent the page would start; each test then launches that intent
 * itself, changing extras where it needs to. Sharing clicks through one or two alert dialog lists
 * and gets either a share-screen intent, which send drives on to the final ACTION_SEND, or the
 * send intent directly.
 */
package com.solnovel.mumsayv2.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.solnovel.mumsayv2.R;
import com.solnovel.mumsayv2.activity.CommentaryActivity;
import com.solnovel.mumsayv2.activity.NewsDetailActivity;
import com.solnovel.mumsayv2.activity.ToQQWeiBoActivity;
import com.solnovel.mumsayv2.activity.ToRenrenActivity;
import com.solnovel.mumsayv2.activity.ToSinaWeiBoActivity;
import com.solnovel.mumsayv2.host.Host;
import com.solnovel.mumsayv2.host.HostRunner;
import com.solnovel.mumsayv2.test.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;

import newsserver.NewsServer;

@RunWith(HostRunner.class)
public class NewsItemTest {
	/**
	 * The link for item 1001 as it appears at the end of the shared text.
	 */
	private static final String LINK_1001 = "http://www.example.com/mumsay/news/1001.html";

	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Praise requests carry this id in their query, as the detail test's request line shows, so
	 * each praising test uses its own id.
	 */
	private void deviceId(String id) {
		shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(id);
	}

	/** Opens channel 24 as a home tile does and taps the page's slot, giving the item screen's intent. */
	private Intent itemIntent(int slot) {
		MainActivity main = (MainActivity) Host.launch(new Intent(context, MainActivity.class)
				.putExtra("H_ChannelID", 24).putExtra("pageIndex", 1));
		// The channel page runs as activity1 inside the local activity manager and fills its slots
		// asynchronously. The test waits until the tapped slot has text.
		Host.waitUntil(() -> main.getLocalActivityManager().getActivity("activity1") != null
				&& text(main.getLocalActivityManager().getActivity("activity1"), slot).length() > 0);
		Activity page = main.getLocalActivityManager().getActivity("activity1");
		page.findViewById(slot).performClick();
		return shadowOf(page).getNextStartedActivity();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static int praiseIcon(Activity screen, int id) {
		return shadowOf(screen.findViewById(id).getBackground()).getCreatedFromResId();
	}

	/**
	 * Waits for the toast rather than reading it once, because praise results arrive after a
	 * server round trip.
	 */
	private static void toast(String text) {
		Host.waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/**
	 * Each choice clicks an item in the latest alert dialog, so two choices such as 3 then 0 pick
	 * an entry and then an entry of the list it opens.
	 */
	private static Intent share(Activity screen, int id, int... choices) {
		screen.findViewById(id).performClick();
		for (int choice : choices) {
			shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(choice);
		}
		return shadowOf(screen).getNextStartedActivity();
	}

	/** On the share screen, adds to the text and sends it; returns what goes to the service's app. */
	private static Intent send(Intent shareScreen, String service, String addition) {
		Activity screen = Host.launch(shareScreen);
		assertEquals(service, text(screen, R.id.weibo_name));
		// The share screen opens with the service's name in its label and the info extra in its
		// edit box.
		assertEquals(shareScreen.getStringExtra("info"), text(screen, R.id.share_edit));
		((EditText) screen.findViewById(R.id.share_edit)).append(addition);
		screen.findViewById(R.id.weibo_send).performClick();
		// Sending finishes the share screen and hands the edited text, info plus the addition, to
		// the service's app as plain-text ACTION_SEND; the caller checks which app package it
		// targets.
		assertTrue(screen.isFinishing());
		Intent sent = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertEquals("text/plain", sent.getType());
		assertEquals(shareScreen.getStringExtra("info") + addition, sent.getStringExtra(Intent.EXTRA_TEXT));
		return sent;
	}

	@Test
	public void newsItemShowsContentAndCommentCountAndTakesAPraiseOnce() {
		deviceId("B-item-praise");
		// The top-left slot opens item 1001, as the comments intent below confirms.
		Activity item = Host.launch(itemIntent(R.id.TV_informationactivity_TitleLeftTop));
		assertEquals("新手妈妈必读：宝宝第一次发烧怎么办", text(item, R.id.TV_information_ContentTitle));
		assertTrue(text(item, R.id.TV_information_ContentContent).startsWith("宝宝第一次发烧，很多妈妈都会手忙脚乱。"));
		assertEquals("资讯频道", text(item, R.id.comment_page_name));
		// The comment tip and the item image load separately, so the test waits for both before
		// reading the count.
		Host.waitUntil(() -> item.findViewById(R.id.RL_information_tip).getVisibility() == View.VISIBLE
				&& item.findViewById(R.id.LL_informationItem_Image).getBackground() instanceof BitmapDrawable);
		// 1001's comment count: its two seeded comments.
		assertEquals("2", text(item, R.id.tv_friend_pao));
		// The praise state came before those (one task after another): not praised yet.
		assertEquals(android.R.drawable.btn_default, praiseIcon(item, R.id.Bt_informationitemactivity_Praise));

		// The first praise succeeds and changes the icon; a second praise on the same screen is
		// refused with a different toast.
		item.findViewById(R.id.Bt_informationitemactivity_Praise).performClick();
		toast("赞+1");
		assertEquals(R.drawable.icon_zan, praiseIcon(item, R.id.Bt_informationitemactivity_Praise));
		item.findViewById(R.id.Bt_informationitemactivity_Praise).performClick();
		toast("您已经赞过");

		item.findViewById(R.id.Bt_informationitemactivity_Comments).performClick();
		Intent comments = shadowOf(item).getNextStartedActivity();
		assertEquals(CommentaryActivity.class.getName(), comments.getComponent().getClassName());
		assertEquals(1001, comments.getIntExtra("newsID", 0));
		assertEquals(1, comments.getIntExtra("pageIndex", 0));
		// Opening the comments hides the tip.
		assertEquals(View.INVISIBLE, item.findViewById(R.id.RL_information_tip).getVisibility());
	}

	@Test
	public void anItemTheServerDoesNotKnowHasNoCommentTipAndItsPraiseFails() {
		deviceId("B-unknown");
		// Swaps in news id 999, which the server does not know. The praise then fails with the
		// connection-failure toast, and no comment tip is shown.
		Intent intent = itemIntent(R.id.TV_informationactivity_TitleLeftTop).putExtra("newsID", 999);
		Activity item = Host.launch(intent);
		item.findViewById(R.id.Bt_informationitemactivity_Praise).performClick();
		toast("提交失败，请检查您的网络连接");
		assertEquals(View.INVISIBLE, item.findViewById(R.id.RL_information_tip).getVisibility());
	}

	@Test
	public void settingsPopupSavesNightModeAndTextSizeAndSetsBrightness() {
		Intent intent = itemIntent(R.id.TV_informationactivity_TitleLeftTop);
		Activity item = Host.launch(intent);
		item.findViewById(R.id.Bt_informationitemactivity_Set).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		View menu = popup.getContentView();
		// Turns night mode on and picks the big text size before moving the brightness bar.
		menu.findViewById(R.id.Bt_settingactivity_chooseMode).performClick();
		menu.findViewById(R.id.BT_setting_TextBig).performClick();
		SeekBar brightness = (SeekBar) menu.findViewById(R.id.SB_settingactivity_seekbar);
		// Eight DPAD_RIGHT presses move the seek bar, and the window brightness is expected to end
		// at 0.4.
		for (int i = 0; i < 8; i++) {
			brightness.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT,
					new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
		}
		assertEquals(0.4f, item.getWindow().getAttributes().screenBrightness, 0.001f);
		// Night mode is stored as "1" and the big text size as "3" in default preferences.
		assertEquals("1", PreferenceManager.getDefaultSharedPreferences(context).getString("bt_modeString", ""));
		assertEquals("3", PreferenceManager.getDefaultSharedPreferences(context).getString("text_modeString", ""));

		// A new launch of the same intent reads those settings back: a black content background,
		// white text, and 25 sp text converted to pixels with the display metrics.
		Activity again = Host.launch(intent);
		int black = context.getResources().getColor(R.color.black);
		assertEquals(black, ((ColorDrawable) again.findViewById(R.id.RL_informationItem_Content).getBackground()).getColor());
		assertEquals(context.getResources().getColor(R.color.white),
				((TextView) again.findViewById(R.id.TV_information_ContentContent)).getCurrentTextColor());
		float big = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 25f, context.getResources().getDisplayMetrics());
		assertEquals(big, ((TextView) again.findViewById(R.id.TV_information_ContentContent)).getTextSize(), 0.01f);
	}

	@Test
	public void shareSendsTheItemToSinaWeiboAndToAWeChatFriend() {
		Activity item = Host.launch(itemIntent(R.id.TV_informationactivity_TitleLeftTop));
		Intent sina = share(item, R.id.Bt_informationitemactivity_Share, 0);
		assertEquals(ToSinaWeiBoActivity.class.getName(), sina.getComponent().getClassName());
		// The info extra is a fixed prefix, then the item's share text, then the link.
		assertEquals("《妈妈宝宝说》：宝宝发烧别慌，这几步先做好。,链接：" + LINK_1001, sina.getStringExtra("info"));
		assertEquals("sina", sina.getStringExtra("weibokind"));
		assertEquals("新浪微博", sina.getStringExtra("weiboname"));
		assertEquals("com.sina.weibo", send(sina, "新浪微博", " 推荐！").getPackage());

		// Choice 3 opens a second list whose first entry sends straight to the chat app's package
		// as ACTION_SEND, with no share screen in between.
		Intent weChat = share(item, R.id.Bt_informationitemactivity_Share, 3, 0);
		assertEquals(Intent.ACTION_SEND, weChat.getAction());
		assertEquals("com.tencent.mm", weChat.getPackage());
		assertEquals("分享到好友\n宝宝发烧别慌，这几步先做好。\n" + LINK_1001, weChat.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void anItemWithoutShareTextSharesItsTitleAndEachServiceGetsItsOwnApp() {
		// The middle-left slot opens item 1004. It has no share text, so its title is used in both
		// the info extra and the timeline text.
		Activity item = Host.launch(itemIntent(R.id.TV_informationactivity_TitleLeftMiddle));
		String info = "《妈妈宝宝说》：孕期补钙怎么补才科学,链接：http://www.example.com/mumsay/news/1004.html";
		Intent qq = share(item, R.id.Bt_informationitemactivity_Share, 1);
		assertEquals(ToQQWeiBoActivity.class.getName(), qq.getComponent().getClassName());
		assertEquals(info, qq.getStringExtra("info"));
		assertEquals("com.tencent.WBlog", send(qq, "腾讯微博", "").getPackage());
		Intent renren = share(item, R.id.Bt_informationitemactivity_Share, 2);
		assertEquals(ToRenrenActivity.class.getName(), renren.getComponent().getClassName());
		assertEquals("com.renren.mobile.android", send(renren, "人人网", "").getPackage());
		// Choice 3 then 1 picks the second entry of that list, whose text starts with its own
		// heading line.
		Intent timeline = share(item, R.id.Bt_informationitemactivity_Share, 3, 1);
		assertEquals("分享到朋友圈\n孕期补钙怎么补才科学\nhttp://www.example.com/mumsay/news/1004.html",
				timeline.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void newsDetailSharesPraisesShowsSettingsAndOpensComments() {
		deviceId("B-detail-praise");
		// Launched directly with newsID 1001 rather than through the channel page.
		Activity detail = Host.launch(new Intent(context, NewsDetailActivity.class).putExtra("newsID", 1001));
		Intent renren = share(detail, R.id.newsdetail_share, 2);
		assertEquals(ToRenrenActivity.class.getName(), renren.getComponent().getClassName());
		assertEquals("renren", renren.getStringExtra("weibokind"));
		assertEquals("com.renren.mobile.android", send(renren, "人人网", "").getPackage());

		// The detail praise sends a GET whose query holds the news id, the device id, the
		// URL-encoded device model and the OS release. That exact line must be in the log.
		detail.findViewById(R.id.newdetail_high_opinion).performClick();
		toast("赞");
		assertTrue(NewsServer.get().requests().contains("GET /AppDataAccess/AppGoodRemark.aspx?NewsId=1001"
				+ "&AddGoodRemark=true&AppSeriaNumber=B-detail-praise&MobileModel=" + URLEncoder.encode(Build.MODEL)
				+ "&OSVersion=" + Build.VERSION.RELEASE));

		// The settings button toggles the popup, so a second click dismisses it.
		detail.findViewById(R.id.newsdetail_setting).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		assertTrue(popup.getContentView().findViewById(R.id.SB_settingactivity_seekbar) != null);
		detail.findViewById(R.id.newsdetail_setting).performClick();
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());

		detail.findViewById(R.id.newsdetail_commentary).performClick();
		Intent comments = shadowOf(detail).getNextStartedActivity();
		assertEquals(CommentaryActivity.class.getName(), comments.getComponent().getClassName());
		assertEquals(1001, comments.getIntExtra("newsID", -1));
		// Launching the comments screen shows it loads the same two comments as the item screen
		// counted.
		Activity list = Host.launch(comments);
		Host.waitUntil(() -> "2条".equals(text(list, R.id.TV_comment_Number)));
	}
}
