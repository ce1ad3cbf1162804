package com.tordevel.appmonitor.sdk;

import android.content.Context;

class ContextTask implements Runnable {
    final Context context;
    final Tracker tracker;

    ContextTask(Tracker tracker, Context context) {
        this.tracker = tracker;
        this.context = context;
    }

    @Override
    public void run() {
        try {
            // Any Throwable from the delegate's init is swallowed.
            tracker.delegate.init(context);
        } catch (Throwable e) {

        }
    }
}
