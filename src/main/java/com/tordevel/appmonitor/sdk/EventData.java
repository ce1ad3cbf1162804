/*
 * Fields default to null; MessageHub stores them as given.
 */
package com.tordevel.appmonitor.sdk;

/**
 * One tagged event on its way from TagTask to the store.
 */
final class EventData {
    String eventId;
    String label;
}
