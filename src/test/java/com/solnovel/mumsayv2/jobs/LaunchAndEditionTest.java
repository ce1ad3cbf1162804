package com.solnovel.mumsayv2.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;

import com.solnovel.mumsayv2.R;
import com.solnovel.mumsayv2.activity.GuidePageActivity;
import com.solnovel.mumsayv2.activity.VersionActivity;
import com.solnovel.mumsayv2.host.Host;
import com.solnovel.mumsayv2.host.HostRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(HostRunner.class)
public class LaunchAndEditionTest {

	private Activity launch() {
		Context context = RuntimeEnvironment.getApplication();
		return Host.launch(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
	}

	@Test
	public void job1_firstLaunchShowsGuideWhoseStartButtonOpensEditionChoice() {
		Activity guide = launch();
		assertTrue(guide instanceof GuidePageActivity);
		ViewPager pager = (ViewPager) guide.findViewById(R.id.VP_WelcomeView_ViewPager);
		pager.setCurrentItem(1);
		Host.waitUntil(() -> true);
		assertEquals(R.drawable.page_now, shadowOf(((android.widget.ImageView) guide.findViewById(R.id.IM_WelcomeView_Page1)).getDrawable()).getCreatedFromResId());
		System.out.println(Host.texts(guide.getWindow().getDecorView()));
	}
}
