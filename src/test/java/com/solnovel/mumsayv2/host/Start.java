/*
 * A single JUnit test under HostRunner. It follows the launcher intent through Host.launch, prints
 * each visible text indented on stdout, and draws the decor view into an ARGB_8888 bitmap saved as
 * start.png. NATIVE graphics mode makes the drawing produce real pixels.
 */
package com.solnovel.mumsayv2.host;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (README): the host brings up the news server replacement, launches the app's
 * launcher activity, prints the texts of the screen it shows and saves a picture of it.
 */
@RunWith(HostRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Activity activity = Host.launch(launcher);
		View screen = activity.getWindow().getDecorView();
		System.out.println("Screen: " + activity.getClass().getName());
		for (String text : Host.texts(screen)) {
			System.out.println("  " + text);
		}
		// Uses the decor view's laid-out size; a width or height of zero makes createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The screen.dir property picks the folder, with target as the default. The folder must
		// already exist, because FileOutputStream does not create it.
		File png = new File(System.getProperty("screen.dir", "target"), "start.png");
		FileOutputStream out = new FileOutputStream(png);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Picture: " + png);
	}
}
