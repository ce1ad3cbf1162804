package com.tordevel.appmonitor.sdk;

import android.provider.BaseColumns;

/**
 * Session table column names, in addition to _ID and _COUNT from BaseColumns.
 */
interface SessionColumns extends BaseColumns {
    String nameColumn = "name";
    String startTimeColumn = "start_time";
    String durationColumn = "duration";
    String sessionIdColumn = "session_id";
    String referColumn = "refer";
    String realtimeColumn = "realtime";
}
