/*
 * Static state of the agent, shared by the task classes and by MessageHub. onResume and onPause
 * return right after queueing a task, so no work runs on the caller's thread.
 */
package com.tordevel.appmonitor.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.util.UUID;

/**
 * Entry point of the agent: pages report their resume and pause here, and the work runs on the
 * TaskExecutor thread. The first task initialises the agent from the manifest's meta-data.
 */
public final class AMAgent {
    /**
     * volatile, so a write made on the executor thread is seen by threads that read it later.
     */
    static volatile boolean initialized = false;
    static Context appContext;
    static String appId;
    static String channelId;
    static String sessionId;

    public static void onResume(Activity activity) {
        TaskExecutor.execute(new ActivityResumeTask(activity));
    }

    public static void onPause(Activity activity) {
        TaskExecutor.execute(new ActivityPauseTask(activity));
    }

    /**
     * Runs on the executor thread; MetaDataLoader reads the ids and then calls initialize.
     */
    static void init(Context context) {
        // The application context is kept rather than the passed one, so this static field never
        // holds an activity.
        appContext = context.getApplicationContext();
        initialized = true;
        new MetaDataLoader().run();
    }

    /**
     * A missing bundle or key gives null; other values are read as text.
     */
    static String getValue(Bundle bundle, String key) {
        if (bundle == null || bundle.get(key) == null) {
            return null;
        }
        // Non-string values, such as numeric meta-data, come back as their String.valueOf text;
        // for example, 123 gives "123".
        return String.valueOf(bundle.get(key));
    }

    /**
     * Opens a new session; every page and event recorded afterwards carries its id.
     */
    static void initialize(Context context, String appId, String channelId) {
        AMAgent.appId = appId;
        AMAgent.channelId = channelId;
        // Each call draws a fresh random UUID, so calling initialize again starts a new session
        // id.
        sessionId = UUID.randomUUID().toString();
    }
}
