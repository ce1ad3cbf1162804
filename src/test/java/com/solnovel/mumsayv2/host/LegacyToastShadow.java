/*
 * Replaces Toast.makeText in the sandbox. The toast still comes from ShadowToast, so
 * getTextOfLatestToast keeps working. It also gets the system's transient_notification layout,
 * with the text set in its message view.
 */
package com.solnovel.mumsayv2.host;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * A device below API 30 gives Toast.makeText the framework's transient_notification view, which
 * ToastMaker adds its image to; Robolectric's toast has no view.
 */
@Implements(Toast.class)
public class LegacyToastShadow extends ShadowToast {

	@Implementation
	protected static Toast makeText(Context context, CharSequence text, int duration) {
		Toast toast = ShadowToast.makeText(context, text, duration);
		// Looked up by name in the system resources; an id of 0 here would make inflate throw.
		int layout = Resources.getSystem().getIdentifier("transient_notification", "layout", "android");
		View view = LayoutInflater.from(context).inflate(layout, null);
		((TextView) view.findViewById(android.R.id.message)).setText(text);
		toast.setView(view);
		return toast;
	}
}
