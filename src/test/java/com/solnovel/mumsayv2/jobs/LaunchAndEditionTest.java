/*
 * Follows the app from its launcher intent. A first launch shows the guide pager and its page
 * indicators; the guide's start button records that the guide was seen and opens the edition
 * choice, and later launches go straight to that choice. Choosing an edition stores the edition
 * and the device id in default preferences, writes that edition's channel list to a Welcome file
 * unless one already exists, and starts the next screen. For the professional edition, the next
 * screen depends on a stored registration status. Tests read the next screen's intent from the
 * finishing activity instead of running it.
 */
package com.solnovel.mumsayv2.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.widget.ImageView;

import com.solnovel.mumsayv2.R;
import com.solnovel.mumsayv2.activity.ADActivity;
import com.solnovel.mumsayv2.activity.GuidePageActivity;
import com.solnovel.mumsayv2.activity.HomeActivity;
import com.solnovel.mumsayv2.activity.ProfessionalActivity;
import com.solnovel.mumsayv2.activity.VersionActivity;
import com.solnovel.mumsayv2.host.Host;
import com.solnovel.mumsayv2.host.HostRunner;
import com.solnovel.mumsayv2.utils.URLConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(HostRunner.class)
public class LaunchAndEditionTest {

	private Context context;
	private SharedPreferences prefs;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
	}

	/**
	 * Starts the app the way the launcher does, through the package's launch intent.
	 */
	private Activity launch() {
		return Host.launch(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
	}

	/**
	 * Marks the guide as seen, so the launch lands on the edition choice, and sets the device id
	 * that the choice will store.
	 */
	private Activity laterLaunchWithDevice(String deviceId) {
		prefs.edit().putString("FirstLoginGuidePage", "YES").commit();
		shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(deviceId);
		return launch();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The resource id the indicator's drawable came from: page_now for the current page and page
	 * for all the others.
	 */
	private int indicator(Activity guide, int id) {
		return shadowOf(((ImageView) guide.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/**
	 * Choosing an edition finishes the choice screen. The next screen is only recorded, so its
	 * intent is returned for the caller to check.
	 */
	private Intent choose(Activity version, int buttonId) {
		version.findViewById(buttonId).performClick();
		assertTrue(version.isFinishing());
		return shadowOf(version).getNextStartedActivity();
	}

	/**
	 * The channel file for each edition, e.g. edition 0 uses Welcome0.txt.
	 */
	private static File welcome(String version) {
		return new File(android.os.Environment.getExternalStorageDirectory(), "MumMumSay/Welcome/Welcome" + version + ".txt");
	}

	private static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	@Test
	public void firstLaunchShowsGuideWhoseStartButtonOpensEditionChoice() {
		Activity guide = launch();
		assertTrue(guide instanceof GuidePageActivity);
		int[] indicators = {R.id.IM_WelcomeView_Page0, R.id.IM_WelcomeView_Page1,
				R.id.IM_WelcomeView_Page2, R.id.IM_WelcomeView_Page3};
		ViewPager pager = (ViewPager) guide.findViewById(R.id.VP_WelcomeView_ViewPager);
		// Moving through pages 1 to 3 in turn, only the current page's indicator may show
		// page_now.
		for (int page = 1; page < 4; page++) {
			pager.setCurrentItem(page);
			idle();
			for (int i = 0; i < 4; i++) {
				assertEquals("indicator " + i + " on page " + page,
						i == page ? R.drawable.page_now : R.drawable.page, indicator(guide, indicators[i]));
			}
		}
		// Moving backward, from 3 to 2 and then to 0, must move the mark back as well.
		pager.setCurrentItem(2);
		idle();
		assertEquals(R.drawable.page_now, indicator(guide, R.id.IM_WelcomeView_Page2));
		assertEquals(R.drawable.page, indicator(guide, R.id.IM_WelcomeView_Page3));
		pager.setCurrentItem(0);
		idle();
		assertEquals(R.drawable.page_now, indicator(guide, R.id.IM_WelcomeView_Page0));
		pager.setCurrentItem(3);
		idle();

		guide.findViewById(R.id.BT_WelcomeView_Start).performClick();

		// The start click stores the flag that later launches check to skip the guide.
		assertEquals("YES", prefs.getString("FirstLoginGuidePage", null));
		assertTrue(guide.isFinishing());
		Activity version = Host.launch(shadowOf(guide).getNextStartedActivity());
		assertTrue(version instanceof VersionActivity);
		assertTrue(version.findViewById(R.id.LL_Version_publicButton).isShown());
		assertTrue(version.findViewById(R.id.LL_Version_professionalButton).isShown());
	}

	@Test
	public void laterLaunchChoosesPublicEditionAndCachesItsChannels() throws Exception {
		Activity version = laterLaunchWithDevice("A-edition-public");
		assertTrue(version instanceof VersionActivity);
		// The choice screen's visible texts in order: the prompt, then the two edition labels.
		assertEquals(Arrays.asList("请选择版本", context.getString(R.string.welcome_publice),
				context.getString(R.string.welcome_professional)), Host.texts(version.getWindow().getDecorView()));

		Intent next = choose(version, R.id.LL_Version_publicButton);

		assertEquals(ADActivity.class.getName(), next.getComponent().getClassName());
		// The public edition stores "0" as both Version and VersionName, stores the device id, and
		// writes the edition 0 list exactly as URLConfig holds it.
		assertEquals("0", prefs.getString("Version", null));
		assertEquals("0", prefs.getString("VersionName", null));
		assertEquals("A-edition-public", prefs.getString("phone_Imei", null));
		assertEquals(URLConfig.homepageResultV0, read(welcome("0")));
	}

	@Test
	public void professionalEditionOpensRegistrationUntilRegisteredThenProfessionalHome() throws Exception {
		Intent next = choose(laterLaunchWithDevice("A-edition-pro"), R.id.LL_Version_professionalButton);
		assertEquals(ProfessionalActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("1", prefs.getString("VersionName", null));
		assertEquals(URLConfig.homepageResultV1, read(welcome("1")));

		// With STATUS set to "true", the same professional choice leads to HomeActivity instead of
		// ProfessionalActivity.
		prefs.edit().putString("STATUS", "true").commit();
		// The guide flag is still set from the first choice, so this launch opens the edition
		// choice again.
		next = choose(launch(), R.id.LL_Version_professionalButton);
		assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void editionChoiceKeepsTheUsersOwnChannelFile() throws Exception {
		// A channel list the user already has for edition 0. Choosing the public edition must
		// leave it untouched.
		String own = "[{\"Id\":29,\"TypeName\":\"人物\",\"EnglishName\":\"PEOPLE\",\"AppIcon\":\"p.png\",\"IsOrdered\":true}]";
		welcome("0").getParentFile().mkdirs();
		Files.write(welcome("0").toPath(), own.getBytes(StandardCharsets.UTF_8));

		choose(laterLaunchWithDevice("A-edition-kept"), R.id.LL_Version_publicButton);

		assertEquals(own, read(welcome("0")));
		assertEquals("0", prefs.getString("Version", null));
	}
}
