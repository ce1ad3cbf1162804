/*
 * A plain data object with public fields and no logic or validation. A field that is never filled
 * keeps Java's default of null, 0, 0.0f or false. Readers cannot tell that default apart from a
 * real zero.
 */
package com.tordevel.appmonitor.sdk.model;

/**
 * Hardware and network facts, filled by DeviceUtils.getDeviceInfo and fillApnInfo.
 */
public class DeviceInfo {
    public String cpuName;
    public int cpuVariant;
    public String cpuImplementer;
    public float cpuMaxFreq;
    public String gpuVendor;
    public String gpuRenderer;
    public int memoryTotal;
    public int memoryAvailable;
    public int internalTotal;
    public int internalAvailable;
    public int externalTotal;
    public int externalAvailable;
    public int batteryCapacity;
    public float screenWidthInches;
    public float screenHeightInches;
    public int densityDpi;
    public String buildDisplay;
    public String baseband;
    public String imeiHash;
    public String macHash;
    public String apn;
    public String mcc;
    public String mnc;
    public boolean hasProxy;
    public String subscriberId;
    public String simSerialNumber;
}
