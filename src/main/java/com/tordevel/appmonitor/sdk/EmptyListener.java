package com.tordevel.appmonitor.sdk;

/**
 * Listener whose start and stop callbacks do nothing.
 */
final class EmptyListener implements Listener {

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }
}
