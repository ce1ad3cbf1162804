/*
 * Checks ImageHelp.computeSampleSize on fixed image sizes; sampleSize() fills
 * BitmapFactory.Options with only outWidth and outHeight, so each expected value rests on those
 * two numbers and the given limits.
 */
package com.solnovel.mumsayv2.utils;

import static org.junit.Assert.assertEquals;

import android.graphics.BitmapFactory;

import com.solnovel.mumsayv2.host.HostRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(HostRunner.class)
public class ImageHelpTest {

	private static int sampleSize(int width, int height, int minSideLength, int maxNumOfPixels) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.outWidth = width;
		options.outHeight = height;
		return ImageHelp.computeSampleSize(options, minSideLength, maxNumOfPixels);
	}

	@Test
	public void sampleSizeIsThePowerOfTwoThatKeepsWithinThePixelsAndTheShorterSide() {
		assertEquals(4, sampleSize(1000, 1000, -1, 128 * 1024));
		assertEquals(1, sampleSize(300, 200, -1, 128 * 1024));
		// Even a 4000x3000 image expects 1 when both limits are -1.
		assertEquals(1, sampleSize(4000, 3000, -1, -1));
		assertEquals(2, sampleSize(4000, 240, 100, 16 * 1024));
	}
}
