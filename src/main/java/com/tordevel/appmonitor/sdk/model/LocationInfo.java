/*
 * Two public doubles; an unfilled object reads as 0.0, 0.0.
 */
package com.tordevel.appmonitor.sdk.model;

/**
 * Last known position, filled by DeviceUtils.getLocation.
 */
public class LocationInfo {
    public double latitude;
    public double longitude;
}
