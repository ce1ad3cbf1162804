/*
 * Entry screen that routes by saved preferences. Until the guide has been completed it only
 * forwards to GuidePageActivity; afterwards each edition button calls chooseVersion, which records
 * the edition and device id, seeds the edition's channel file on first use and opens that
 * edition's first screen. Both paths finish this screen so back does not return to it.
 */
package com.solnovel.mumsayv2.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.View;

import com.solnovel.mumsayv2.R;
import com.solnovel.mumsayv2.data.ChannelDataNomal;
import com.solnovel.mumsayv2.utils.URLConfig;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * 版本选择页面，应用的入口
 * The first launch goes to the guide; later launches choose the public or professional edition.
 */
public class VersionActivity extends Activity {
	private View ll_Version_publicButton, ll_Version_professionalButton;
	private SharedPreferences sharedPreferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// GuidePageActivity saves FirstLoginGuidePage=YES when its start button is pressed.
		if (!sharedPreferences.getString("FirstLoginGuidePage", "").equals("YES")) {
			startActivity(new Intent(this, GuidePageActivity.class));
			finish();
			// Returns before setContentView, so this instance never builds its own layout.
			return;
		}
		setContentView(R.layout.vrsionactivity);
		ll_Version_publicButton = findViewById(R.id.LL_Version_publicButton);
		ll_Version_professionalButton = findViewById(R.id.LL_Version_professionalButton);
		ll_Version_publicButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				chooseVersion("0", URLConfig.homepageResultV0);
			}
		});
		ll_Version_professionalButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				chooseVersion("1", URLConfig.homepageResultV1);
			}
		});
	}

	/**
	 * Saves the edition (public "0", professional "1") and the device id, caches the edition's
	 * channels as Welcome<version>.txt and opens the edition's first screen.
	 */
	private void chooseVersion(String version, String channels) {
		TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		// Version and VersionName get the same value; SubscriptionActivity reads Version and
		// phone_Imei from these same default preferences. commit writes synchronously, before the
		// next screen starts.
		sharedPreferences.edit().putString("Version", version).putString("VersionName", version)
				.putString("phone_Imei", tm.getDeviceId()).commit();
		// An existing file holds the user's own subscriptions and is kept.
		File welcome = ChannelDataNomal.getWelcomeFile(version);
		if (!welcome.exists()) {
			try {
				// The directory may not exist on first use, so it is created before the file is
				// written.
				welcome.getParentFile().mkdirs();
				FileWriter fw = new FileWriter(welcome, false);
				// The edition's built-in channel JSON from URLConfig becomes the starting Welcome
				// file.
				fw.write(channels);
				fw.close();
			} catch (IOException e) {
				// A failed write is only logged; the next screen still opens.
				e.printStackTrace();
			}
		}
		Intent intent;
		// Public edition "0" always goes to ADActivity; the professional edition goes to
		// HomeActivity only when STATUS is exactly "true", and to ProfessionalActivity otherwise,
		// including when STATUS was never saved.
		if (version.equals("0")) {
			intent = new Intent(this, ADActivity.class);
		} else if (sharedPreferences.getString("STATUS", "").equals("true")) {
			intent = new Intent(this, HomeActivity.class);
		} else {
			intent = new Intent(this, ProfessionalActivity.class);
		}
		startActivity(intent);
		finish();
	}
}
