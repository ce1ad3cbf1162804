/*
 * Each Tracker owns its own AMAgent instance, although AMAgent's state is all static.
 */
package com.tordevel.appmonitor.sdk;

/**
 * Hands a context to the agent: ContextTask runs delegate.init(context), the agent's own
 * initialisation.
 */
final class Tracker {
    final AMAgent delegate = new AMAgent();
}
