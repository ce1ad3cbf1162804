package com.tordevel.appmonitor.sdk;

import android.app.Activity;
import android.os.Message;

final class ActivityResumeTask implements Runnable {
    final Activity activity;

    ActivityResumeTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            if (!AMAgent.initialized) {
                AMAgent.init(activity);
            }

            // Initializes lazily, then posts what=1 with the activity. Throwables are swallowed so
            // a failure never escapes the executor.
            Message activityResume = Message.obtain(MessageHub.getHandler(), 1, this.activity);
            MessageHub.getHandler().sendMessage(activityResume);
        } catch (Throwable e) {

        }
    }

}
