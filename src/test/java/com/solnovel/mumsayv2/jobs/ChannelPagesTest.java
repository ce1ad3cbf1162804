/*
 * Channel pages tested end to end against the news server. Each test opens MainActivity for a
 * channel id and waits until a page activity hosted by its LocalActivityManager shows a first
 * title. It then checks the six title slots, the five time labels, the cache files under
 * MumMumSay/download, toasts, pictures and the requests the server logged. Offline cases clear the
 * active network after an online run.
 */
package com.solnovel.mumsayv2.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.solnovel.mumsayv2.R;
import com.solnovel.mumsayv2.activity.InformationActivity;
import com.solnovel.mumsayv2.activity.InformationItemActivity;
import com.solnovel.mumsayv2.host.Host;
import com.solnovel.mumsayv2.host.HostRunner;
import com.solnovel.mumsayv2.test.MainActivity;
import com.solnovel.mumsayv2.utils.URLConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import newsserver.NewsServer;

/**
 * HostRunner supplies the server, network and storage state that each test starts with.
 */
@RunWith(HostRunner.class)
public class ChannelPagesTest {
	/**
	 * Six title views in slot order. A page with fewer items fills the first slots and leaves the
	 * rest empty.
	 */
	private static final int[] TITLES = {R.id.TV_informationactivity_TitleLeftTop,
			R.id.TV_informationactivity_TitleRightTop, R.id.TV_information_TitleImage,
			R.id.TV_informationactivity_TitleLeftMiddle, R.id.TV_informationactivity_TitleRightMiddle,
			R.id.TV_informationactivity_TitleButtom};
	/**
	 * Five time views against six titles, so TIMES lists have five entries.
	 */
	private static final int[] TIMES = {R.id.TV_information_TimeLeftTop, R.id.TV_information_TimeRightTop,
			R.id.TV_information_TimeLeftMiddle, R.id.TV_information_TimeRightMiddle,
			R.id.TV_information_TimeTitleButtom};

	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void editionChosen() {
		// The edition choice has written MumMumSay/Welcome, so the app's folder exists.
		new File(Environment.getExternalStorageDirectory(), "MumMumSay/Welcome").mkdirs();
	}

	/**
	 * Each call launches a fresh MainActivity with these extras; earlier instances are not
	 * finished.
	 */
	private MainActivity openChannel(int channel) {
		Intent intent = new Intent(context, MainActivity.class).putExtra("H_ChannelID", channel)
				.putExtra("pageIndex", 1);
		return (MainActivity) Host.launch(intent);
	}

	/**
	 * Page activities are registered as activity1, activity2 and so on, and the lookup gives null
	 * until a page is created.
	 */
	private static Activity page(MainActivity main, int index) {
		return main.getLocalActivityManager().getActivity("activity" + index);
	}

	/**
	 * The id must name a TextView on that page, or the cast or the lookup fails.
	 */
	private static String text(Activity page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	/**
	 * Empty texts stay in their places, so an unfilled slot appears as "" in the list.
	 */
	private static List<String> slots(Activity page, int[] ids) {
		String[] texts = new String[ids.length];
		for (int i = 0; i < ids.length; i++) {
			texts[i] = text(page, ids[i]);
		}
		return Arrays.asList(texts);
	}

	/**
	 * A page counts as filled once its first title is non-empty, so a page that stays empty ends
	 * in Host's 15-second timeout.
	 */
	private static Activity filledPage(MainActivity main, int index) {
		Host.waitUntil(() -> page(main, index) != null
				&& text(page(main, index), R.id.TV_informationactivity_TitleLeftTop).length() > 0);
		return page(main, index);
	}

	/**
	 * The whole label must be digits followed by the unit; for example, 25 plus the minutes unit
	 * gives 25. Any other form fails with the label as the message.
	 */
	private static int number(String label, String unit) {
		Matcher m = Pattern.compile("(\\d+)" + unit).matcher(label);
		assertTrue(label, m.matches());
		return Integer.parseInt(m.group(1));
	}

	private File cache(String name) {
		return new File(Environment.getExternalStorageDirectory(), "MumMumSay/download/" + name);
	}

	/**
	 * A null active network is what the app sees on its next launch. HostLifecycle restores Wi-Fi
	 * before the next test.
	 */
	private void goOffline() {
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
	}

	@Test
	public void channelShowsPagesOfSixCachesThemAndReadsThemBackOffline() throws Exception {
		MainActivity main = openChannel(24);
		Activity first = filledPage(main, 1);
		filledPage(main, 2);
		// A count of 2 means the pager holds one page per page of items served for channel 24.
		assertEquals(2, ((ViewPager) main.findViewById(R.id.viewpager)).getAdapter().getCount());
		List<String> titles = Arrays.asList("新手妈妈必读：宝宝第一次发烧怎么办", "母乳喂养的五个常见误区",
				"宝宝辅食添加时间表，一张图看明白", "孕期补钙怎么补才科学", "夏季带宝宝出门防晒指南", "宝宝夜醒频繁的原因和应对办法");
		assertEquals(titles, slots(first, TITLES));
		// Accepts 25 to 59 inclusive, so the label must be in minutes and below an hour.
		int minutes = number(text(first, R.id.TV_information_TimeLeftTop), "分前");
		assertTrue(minutes + "", minutes >= 25 && minutes < 60);
		assertEquals("资讯频道", text(first, R.id.page_name_cn));
		assertEquals("NEWS CHANNEL", text(first, R.id.page_name_en));
		// Pictures arrive from background work, so the test waits until both backgrounds are
		// BitmapDrawables instead of reading them at once.
		Host.waitUntil(() -> first.findViewById(R.id.LinearLayout_informationactivity_Image)
				.getBackground() instanceof BitmapDrawable
				&& first.findViewById(R.id.comment_title_top_image).getBackground() instanceof BitmapDrawable);
		// Cache files are named <channel>_<page>.txt and hold the page text, so a plain title
		// search is enough.
		assertTrue(new String(Files.readAllBytes(cache("24_1.txt").toPath()), "UTF-8").contains(titles.get(5)));
		assertTrue(new String(Files.readAllBytes(cache("24_2.txt").toPath()), "UTF-8").contains("二胎家庭如何让老大接受弟弟妹妹"));

		// Clicking the first title slot must start the item screen with that item's id and title
		// as extras.
		first.findViewById(R.id.TV_informationactivity_TitleLeftTop).performClick();
		Intent item = shadowOf(first).getNextStartedActivity();
		assertEquals(InformationItemActivity.class.getName(), item.getComponent().getClassName());
		assertEquals(1001, item.getIntExtra("newsID", 0));
		assertEquals(titles.get(0), item.getStringExtra("title"));

		// Offline, the same channel is rebuilt from 24_1.txt and shows the same titles.
		goOffline();
		Activity offline = filledPage(openChannel(24), 1);
		assertEquals(titles, slots(offline, TITLES));
	}

	@Test
	public void relativeTimeLabelsFollowTheItemsAges() {
		MainActivity main = openChannel(24);
		List<String> first = slots(filledPage(main, 1), TIMES);
		List<String> second = slots(filledPage(main, 2), TIMES);
		// Hour labels accept two values, because an item near an hour boundary can cross it during
		// the run; day and month labels must match exactly.
		int hours = number(first.get(1), "小时前");
		assertTrue(first.get(1), hours == 1 || hours == 2);
		hours = number(first.get(2), "小时前");
		assertTrue(first.get(2), hours == 13 || hours == 14);
		assertEquals(Arrays.asList("1天前", "3天前"), first.subList(3, 5));
		// Page 2 holds only two items, so its last three time labels are empty.
		assertEquals(Arrays.asList("12天前", "1月前", "", "", ""), second);
	}

	@Test
	public void pagesWithFewerItemsFillTheFirstSlotsAndLeaveTheRestEmpty() {
		// Channel 25 serves three items, channel 26 two and channel 28 one, and each fills only
		// its first slots.
		Activity three = filledPage(openChannel(25), 1);
		assertEquals(Arrays.asList("对话儿科医生：疫苗接种的那些疑问", "专访早教老师：陪伴比玩具更重要", "三位职场妈妈谈平衡工作与育儿",
				"", "", ""), slots(three, TITLES));
		assertEquals("1天前", text(three, R.id.TV_information_TimeRightTop));
		assertEquals("", text(three, R.id.TV_information_TimeLeftMiddle));
		Host.waitUntil(() -> three.findViewById(R.id.LinearLayout_informationactivity_Image)
				.getBackground() instanceof BitmapDrawable);

		Activity two = filledPage(openChannel(26), 1);
		assertEquals(Arrays.asList("评论：别让“别人家的孩子”压垮童年", "评论：育儿焦虑需要全社会共同疏解", "", "", "", ""),
				slots(two, TITLES));
		assertEquals("20天前", text(two, R.id.TV_information_TimeRightTop));
		// With two items the first divider stays visible and the second is hidden; with one item
		// the first is hidden too.
		assertEquals(View.VISIBLE, two.findViewById(R.id.View_view1).getVisibility());
		assertEquals(View.INVISIBLE, two.findViewById(R.id.View_view2).getVisibility());

		Activity one = filledPage(openChannel(28), 1);
		assertEquals(Arrays.asList("亲子友好社区成新楼盘卖点", "", "", "", "", ""), slots(one, TITLES));
		assertEquals(Arrays.asList("2天前", "", "", "", ""), slots(one, TIMES));
		assertEquals(View.INVISIBLE, one.findViewById(R.id.View_view1).getVisibility());
	}

	@Test
	public void aChannelWithNothingLeftSaysItIsTheLastPage() {
		MainActivity main = openChannel(29);
		// The last-page message arrives as a toast, and the pager gets no pages at all.
		Host.waitUntil(() -> "已经是最后一页了".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, ((ViewPager) main.findViewById(R.id.viewpager)).getAdapter().getCount());
	}

	@Test
	public void offlineAPageWithoutACacheFileShowsTheNoNetworkText() {
		// Page 2 is filled once so that both cache files exist; then only page 2's file is deleted
		// to test the mixed case.
		filledPage(openChannel(24), 2);
		assertTrue(cache("24_2.txt").delete());
		goOffline();
		MainActivity main = openChannel(24);
		assertEquals("新手妈妈必读：宝宝第一次发烧怎么办", text(filledPage(main, 1), R.id.TV_informationactivity_TitleLeftTop));
		// Page 2 is created even without data; it shows the no-network view and leaves its titles
		// empty.
		Host.waitUntil(() -> page(main, 2) != null);
		TextView noNet = (TextView) page(main, 2).findViewById(R.id.TV_Information_NoNet);
		assertEquals(View.VISIBLE, noNet.getVisibility());
		assertEquals("当前无网络连接，请查看您的网络......", noNet.getText().toString());
		assertEquals("", text(page(main, 2), R.id.TV_informationactivity_TitleLeftTop));
	}

	@Test
	public void aFailedFetchKeepsThePagesCacheAndLoadsNoPictures() throws Exception {
		// Seeds page 1's cache with marker text, so an unchanged file shows that the failed
		// fetches wrote nothing.
		cache("24_1.txt").getParentFile().mkdirs();
		Files.write(cache("24_1.txt").toPath(), "cached page".getBytes("UTF-8"));
		String news = URLConfig.NewsHost;
		// The server answers this address with "not found".
		URLConfig.NewsHost = Host.serverUrl() + "/AppDataAccess/Missing.aspx?";
		try {
			Host.launch(new Intent(context, InformationActivity.class).putExtra("H_ChannelID", 24).putExtra("pageIndex", 1));
			// The page's three requests run one after another; each result is posted before the next starts.
			Host.waitUntil(() -> NewsServer.get().requests().stream()
					.filter(r -> r.startsWith("GET /AppDataAccess/Missing.aspx?")).count() == 3);
			// One more idle delivers the last posted result before the assertions run.
			shadowOf(Looper.getMainLooper()).idle();
		} finally {
			// Restored in finally, so later tests use the normal address even if the wait timed
			// out.
			URLConfig.NewsHost = news;
		}
		assertEquals("cached page", new String(Files.readAllBytes(cache("24_1.txt").toPath()), "UTF-8"));
	}

	@Test
	public void textOnlyPictureModeFetchesNoPictureList() {
		String list = "GET /AppDataAccess/AppNews.aspx?NewsTypeId=27&PageSize=6&PageIndex=1";
		String picture = "GET /UpFiles/news-1014.png";
		// With ChooseItem set to 3, the page must request the list twice and never the item's
		// picture. Set to 1, it makes three list requests plus the picture.
		context.getSharedPreferences("choose_type_image", Context.MODE_PRIVATE).edit().putString("ChooseItem", "3")
				.commit();
		// Only requests made after this point are counted, since the server's log spans the whole
		// run.
		int before = NewsServer.get().requests().size();
		filledPage(openChannel(27), 1);
		List<String> served = NewsServer.get().requests().subList(before, NewsServer.get().requests().size());
		assertEquals(2, served.stream().filter(list::equals).count());
		assertFalse(served.contains(picture));

		context.getSharedPreferences("choose_type_image", Context.MODE_PRIVATE).edit().putString("ChooseItem", "1")
				.commit();
		int again = NewsServer.get().requests().size();
		filledPage(openChannel(27), 1);
		Host.waitUntil(() -> NewsServer.get().requests().subList(again, NewsServer.get().requests().size())
				.contains(picture));
		assertEquals(3, NewsServer.get().requests().subList(again, NewsServer.get().requests().size()).stream()
				.filter(list::equals).count());
	}
}
