package com.tordevel.appmonitor.sdk;

import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Reads AM_APP_ID and AM_CHANNEL_ID from manifest meta-data. If the channel is missing a default
 * is used, and initialize runs even when the lookup throws.
 */
final class MetaDataLoader implements Runnable {

    @Override
    public void run() {
        try {
            Bundle bundle = AMAgent.appContext.getPackageManager().getApplicationInfo(AMAgent.appContext.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            AMAgent.appId = AMAgent.getValue(bundle, "AM_APP_ID");
            AMAgent.channelId = AMAgent.getValue(bundle, "AM_CHANNEL_ID");
        } catch (Throwable t) {

        }

        if (AMAgent.channelId == null) {
            AMAgent.channelId = "TalkingData";
        }

        AMAgent.initialize(AMAgent.appContext, AMAgent.appId, AMAgent.channelId);
    }

}
