/*
 * Builds and shows toasts with an ImageView put in front of the message, through four overloads
 * that differ in duration, icon and gravity. Each makeToast call replaces the static mToast,
 * mImage and toastView, so showToast shows again whichever toast was built last. mToast is null
 * until the first makeToast call, so showToast needs one to have run.
 */
package com.solnovel.mumsayv2.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.solnovel.mumsayv2.R;

/**
 * Utility class that make the task of getting a Toast a lot simpler and a lot
 * more consistent.
 */
public class ToastMaker {
	public static Toast mToast;
	public static ImageView mImage;
	public static LinearLayout toastView;

	public static void showToast() {
		mToast.show();
	}

	// Show a short, centred toast with an empty image slot
	public static void makeToast(Context argContext, String WhatToSay) {
		mToast = Toast.makeText(argContext, WhatToSay, Toast.LENGTH_SHORT);
		mToast.setGravity(Gravity.CENTER, 0, 0);
		// The cast expects the toast's default view to be a LinearLayout, and adding at index 0
		// puts the image before the text.
		toastView = (LinearLayout) mToast.getView();
		mImage = new ImageView(argContext);

		toastView.addView(mImage, 0);
		mToast.show();
	}

	public static void makeToast(Context argContext, String WhatToSay,
			int showTime) {
		// showTime goes straight to Toast.makeText, so Toast.LENGTH_SHORT or Toast.LENGTH_LONG are
		// the expected values.
		mToast = Toast.makeText(argContext, WhatToSay, showTime);
		mToast.setGravity(Gravity.CENTER, 0, 0);
		toastView = (LinearLayout) mToast.getView();
		mImage = new ImageView(argContext);
		mImage.setImageResource(R.drawable.warning);
		toastView.addView(mImage, 0);
		mToast.show();
	}

	public static void makeToast(Context argContext, String WhatToSay,
			int showTime, int resId) {
		mToast = Toast.makeText(argContext, WhatToSay, showTime);
		mToast.setGravity(Gravity.CENTER, 0, 0);
		toastView = (LinearLayout) mToast.getView();
		mImage = new ImageView(argContext);
		mImage.setImageResource(resId);
		toastView.addView(mImage, 0);
		mToast.show();
	}

	public static void makeToast(Context argContext, String WhatToSay,
			int showTime, int resId, int gravity) {
		mToast = Toast.makeText(argContext, WhatToSay, showTime);
		// The caller's gravity takes the place of the centring used by the other overloads, and
		// both offsets stay 0.
		mToast.setGravity(gravity, 0, 0);
		toastView = (LinearLayout) mToast.getView();
		mImage = new ImageView(argContext);
		mImage.setImageResource(resId);
		toastView.addView(mImage, 0);
		mToast.show();
	}

}
