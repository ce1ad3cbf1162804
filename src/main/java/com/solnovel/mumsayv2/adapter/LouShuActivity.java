/*
 * An Activity subclass that adds no fields or methods of its own.
 */
package com.solnovel.mumsayv2.adapter;

import android.app.Activity;

public class LouShuActivity extends Activity
{
	
}
