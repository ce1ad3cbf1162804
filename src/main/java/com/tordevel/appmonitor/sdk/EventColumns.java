package com.tordevel.appmonitor.sdk;

import android.provider.BaseColumns;

/**
 * Event table column names, in addition to _ID and _COUNT from BaseColumns.
 */
interface EventColumns extends BaseColumns {
    String eventIdColumn = "event_id";
    String eventLabelColumn = "event_label";
    String sessionIdColumn = "session_id";
    String occurTimeColumn = "occurtime";
    String paramMapColumn = "paramap";
}
