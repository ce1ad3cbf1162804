package com.tordevel.appmonitor.sdk;

/**
 * Declares no fields, constructors or methods of its own.
 */
final class Placeholder {
}
