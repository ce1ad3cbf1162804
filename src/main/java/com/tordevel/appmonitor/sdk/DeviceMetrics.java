/*
 * Both methods look up this app's own PackageInfo with flags 0 and return epoch-millisecond times.
 * A NameNotFoundException is passed on to the caller.
 */
package com.tordevel.appmonitor.sdk;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Install and update times of this package, from its PackageInfo.
 */
final class DeviceMetrics {
    static long getFirstInstallTime(final Context context) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
    }

    static long getLastUpdateTime(final Context context) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).lastUpdateTime;
    }
}
