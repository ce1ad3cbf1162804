/*
 * Makes a shadowed copy of a bitmap. extractAlpha turns the bitmap's alpha into a mask blurred by
 * a 2 px gray filter, the mask is copied into a mutable ARGB_8888 bitmap, and the original is
 * drawn over it at 0,0 with the same blurred gray paint.
 */
package com.solnovel.mumsayv2.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class PicturesShadow {
	    public static Bitmap drawImageDropShadow(Activity mContext, Bitmap bitmap)  
	    {  
	    	BlurMaskFilter blurFilter = new BlurMaskFilter(2, BlurMaskFilter.Blur.NORMAL);  
	        Paint shadowPaint = new Paint();  
	        shadowPaint.setAlpha(255);
	        shadowPaint.setColor(Color.GRAY);
	        shadowPaint.setMaskFilter(blurFilter);  

	        int[] offsetXY = new int[1];  
	        Bitmap shadowBitmap = bitmap.extractAlpha(shadowPaint, offsetXY);  


	        Bitmap shadowImage32 = shadowBitmap.copy(Bitmap.Config.ARGB_8888, true);  
	        Canvas c = new Canvas(shadowImage32);  
	        c.drawBitmap(bitmap, 0, 0, shadowPaint);  

	        return shadowImage32;  
	    } 
}
