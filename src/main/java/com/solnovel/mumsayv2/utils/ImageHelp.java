/*
 * Computes bitmap sample sizes.
 */
package com.solnovel.mumsayv2.utils;

import android.graphics.BitmapFactory;

public class ImageHelp {
	/**
	 * Power-of-two inSampleSize for a picture of outWidth x outHeight: the smallest one that keeps
	 * it within maxNumOfPixels pixels, but never so large that its shorter side falls below
	 * minSideLength. -1 means no bound. For example 1000 x 1000 within 128 * 1024 pixels gives 4.
	 */
	public static int computeSampleSize(BitmapFactory.Options options,
			int minSideLength, int maxNumOfPixels) {
		double width = options.outWidth;
		double height = options.outHeight;
		int sampleSize = 1;
		while (maxNumOfPixels != -1
				&& (width / sampleSize) * (height / sampleSize) > maxNumOfPixels) {
			sampleSize *= 2;
		}
		// The min-side bound can undo doublings: 1000 x 1000 with sample 4 and minSideLength 300
		// has a side of 250, so it halves to 2, giving 500.
		while (minSideLength != -1 && sampleSize > 1
				&& Math.min(width, height) / sampleSize < minSideLength) {
			sampleSize /= 2;
		}
		return sampleSize;
	}
}
