/*
 * Two callbacks that take no arguments and return nothing.
 */
package com.tordevel.appmonitor.sdk;

/**
 * Start and stop callbacks of the agent.
 */
interface Listener {
    void onStart();

    void onStop();
}
