package com.tordevel.appmonitor.sdk;

import android.app.Activity;
import android.os.Message;

final class ActivityPauseTask implements Runnable {
    final Activity activity;

    ActivityPauseTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            if (!AMAgent.initialized) {
                AMAgent.init(this.activity);
            }

            // Like the resume task, but posts what=2. Throwables are swallowed.
            Message msg = Message.obtain(MessageHub.getHandler(), 2, this.activity);
            MessageHub.getHandler().sendMessage(msg);
        } catch (Throwable t) {

        }
    }
}
