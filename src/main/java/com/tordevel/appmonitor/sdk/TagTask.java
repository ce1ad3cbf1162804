package com.tordevel.appmonitor.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

final class TagTask implements Runnable {

    final Context context;
    final String tag;
    final String label;

    TagTask(Context context, String tag, String label) {
        this.context = context;
        this.tag = tag;
        this.label = label;
    }

    @Override
    public void run() {
        try {
            if (!AMAgent.initialized) {
                AMAgent.init(context);
            }

            // After init, the event is dropped when no session id exists.
            if (TextUtils.isEmpty(AMAgent.sessionId)) {
                return;
            }

            EventData data = new EventData();
            data.eventId = tag;
            // An empty or null label is replaced with "TCLabel". The event is posted as what=3 to
            // the hub handler.
            if (TextUtils.isEmpty(label)) {
                data.label = "TCLabel";
            } else {
                data.label = label;
            }

            Handler handler = MessageHub.getHandler();
            Message msg = Message.obtain(handler, 3, data);
            handler.sendMessage(msg);
        } catch (Throwable e) {

        }
    }

}
