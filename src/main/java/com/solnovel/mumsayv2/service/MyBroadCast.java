/*
 * Starts MyService each time a broadcast reaches this receiver; every start runs the service's
 * onStart, which reschedules its polling.
 */
package com.solnovel.mumsayv2.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 用来启动service的广播接受者
 */
public class MyBroadCast extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		System.err.println("启动了广播接受者===========");
		Intent mIntent = new Intent(context, MyService.class);
		System.out.println("启动一个服务！11111111");
		context.startService(mIntent);

	}

}
