/*
 * A service with no behavior; onBind returns null, refusing any binding.
 */
package com.solnovel.mumsayv2.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class RequestService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

}
