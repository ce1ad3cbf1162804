package com.tordevel.appmonitor.sdk;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.tordevel.appmonitor.sdk.model.DeviceInfo;
import com.tordevel.appmonitor.sdk.model.LocationInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Static utility class for collecting device information.
 * */
final class DeviceUtils {

    /**
     * Charset for the bytes fed to md5, so the same id string hashes the same on every device.
     */
    private static final String encoding = "UTF-8";

    private static final String deviceIdKey = "pref.deviceid.key";

    private static final String zeroMac = "00:00:00:00:00:00";

    /**
     * The address current Android versions report for every device instead of the real one.
     */
    private static final String placeholderMac = "02:00:00:00:00:00";

    /**
     * Accepts only six upper-case hex pairs split by colons, so getWifiMac upper-cases the address
     * before matching.
     */
    private static final Pattern macPattern = Pattern.compile("^([0-9A-F]{2}:){5}([0-9A-F]{2})$");

    private static TelephonyManager telephonyManager;

    static String getManufacturerModel() {
        return Build.MANUFACTURER + ":" + Build.MODEL;
    }

    static int getZero() {
        return 0;
    }

    static String getVersionCode(final Context context) {
        String versionCode = "unknown";
        try {
            versionCode = String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (Exception e) {
            versionCode = "unknown";
        }
        return versionCode;
    }

    static String getVersionName(final Context context) {
        String versionName = "unknown";
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            versionName = "unknown";
        }
        return versionName;
    }

    static String getSdkVersion() {
        return Build.VERSION.SDK;
    }

    /**
     * Returns the stored device id, or generates and stores a new one if none is found
     * in preferences, /tmp or external storage.
     *
     * @return device id
     */
    public static synchronized String getDeviceId(final Context context) {
        // Synchronized so that two first-time callers cannot each generate and store a different
        // id. Sources are read in order: preferences, then /tmp, then external storage, and the
        // first non-blank value wins. All three are written only when a new id is generated, so an
        // id found in one place is not copied to the others.
        String storeId = getStoredDeviceIdOrFallback(context);
        if (isBlank(storeId)) {
            storeId = generateDeviceId(context);
            saveDeviceId(context, storeId);
        }
        return storeId;
    }

    static final boolean isBlank(final String str) {
        return str == null || "".equals(str.trim());
    }

    private static String readStoredDeviceId() {
        return readFile("/tmp/.tid");
    }

    private static String readPreferenceDeviceId(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(deviceIdKey, null);
    }

    private static String readSdCardDeviceId(final Context context) {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ? readFile(Environment
                .getExternalStorageDirectory() + "/.tid") : "";
    }

    private static String getStoredDeviceIdOrFallback(final Context context) {
        String storeId;
        storeId = readPreferenceDeviceId(context);
        if (isBlank(storeId)) {
            storeId = readStoredDeviceId();
        }
        if (isBlank(storeId)) {
            storeId = readSdCardDeviceId(context);
        }
        return storeId;
    }

    private static void saveDeviceId(final Context context, final String deviceId) {
        saveToPreferences(context, deviceId);
        saveToTmp(deviceId);
        saveToExternalStorage(context, deviceId);
    }

    private static void saveToTmp(final String deviceId) {
        writeFile("/tmp/.tid", deviceId);
    }

    private static void saveToPreferences(final Context context, final String deviceId) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor ed = prefs.edit();
        ed.putString(deviceIdKey, deviceId);
        ed.commit();
    }

    private static void saveToExternalStorage(final Context context, final String deviceId) {
        writeFile(Environment.getExternalStorageDirectory() + "/.tid", deviceId);
    }

    /**
     * The first digit records the source: "1" for the Wi-Fi MAC, "0" for the IMEI and "2" for a
     * random UUID. The rest is md5 of that value. Reordering the checks changes which prefix a
     * device gets.
     */
    private static String generateDeviceId(final Context context) {
        String storedId = getWifiMac(context);
        String devPrefix = "1";
        if (isBlank(storedId)) {
            storedId = getImei(context);
            devPrefix = "0";
        }
        if (isBlank(storedId)) {
            storedId = UUID.randomUUID().toString();
            devPrefix = "2";
        }

        return devPrefix + md5(storedId);
    }

    private static String getWifiMac(final Context context) {
        if (hasPermission(context, "android.permission.ACCESS_WIFI_STATE")) {
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if (wifi.isWifiEnabled()) {
                WifiInfo wifiInfo = wifi.getConnectionInfo();
                if (wifiInfo != null) {
                    // Upper-casing is needed because macPattern only accepts A–F. The all-zero
                    // and placeholder addresses are rejected even though they match the pattern.
                    String mac = wifiInfo.getMacAddress().toUpperCase().trim();
                    if (!zeroMac.equals(mac) && !placeholderMac.equals(mac) && macPattern.matcher(mac).matches()) {
                        return mac;
                    }
                }
            }
        }
        return "";
    }

    private static String getImei(final Context context) {
        String imei;
        if (hasPermission(context, "android.permission.READ_PHONE_STATE")) {
            initTelephony(context);
            // May return null; callers test the result with isBlank or a null check.
            imei = telephonyManager.getDeviceId();
        } else {
            imei = "";
        }
        return imei;
    }

    private static boolean hasPermission(final Context context, final String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    static String getLanguage2() {
        return Locale.getDefault().getLanguage();
    }

    static String getCountry2() {
        return Locale.getDefault().getCountry();
    }

    static String md5(final String s) {
        // Stays null if MD5 or UTF-8 is unavailable, so callers can receive null.
        String digest = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] result = md.digest(s.getBytes(encoding));
            StringBuilder sb = new StringBuilder();
            for (byte b : result) {
                // Bytes are not zero-padded: 0x0A becomes "a", not "0a". A digest can therefore be
                // shorter than 32 characters. Adding padding would change every newly generated id
                // relative to the ones already stored.
                sb.append(Integer.toHexString(b & 0xFF));
            }
            digest = sb.toString();
        } catch (Exception e) {
        }
        return digest;
    }

    /**
     * @param info the original info to fill in.
     * */
    static void fillApnInfo(final Context context, DeviceInfo info) {
        // Runs only up to API level 16. On later levels the fields are left as they were. hasProxy
        // is only ever set to true here, never back to false.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
            Uri APN = Uri.parse("content://telephony/carriers/preferapn");
            if (context.checkCallingOrSelfUriPermission(APN, Intent.FLAG_GRANT_READ_URI_PERMISSION) == PackageManager.PERMISSION_GRANTED) {
                Cursor c = context.getContentResolver().query(APN, null, null, null, null);
                if (c != null && c.moveToFirst()) {
                    try {
                        info.apn = getCursorString(c, "apn");
                        info.mcc = getCursorString(c, "mcc");
                        info.mnc = getCursorString(c, "mnc");
                        String proxy = getCursorString(c, "proxy");
                        if (proxy != null && !proxy.trim().equals("")) {
                            info.hasProxy = true;
                        }
                    } finally {
                        c.close();
                    }
                } else if (c != null) {
                    c.close();
                }
            }
        }
    }

    private static String getCursorString(final Cursor c, final String arg) {
        return c.getString(c.getColumnIndex(arg));
    }

    static long getApkSize(final Context context) {
        // -1 means the package lookup failed. A missing source file gives 0 from File.length
        // instead.
        long fileSize = -1;
        try {
            String sourceDir = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0).sourceDir;
            fileSize = new File(sourceDir).length();
        } catch (Exception e) {
            fileSize = -1;
        }
        return fileSize;
    }

    private static void writeFile(final String filepath, final String content) {
        try {
            File file = new File(filepath);
            // The write is skipped when the file already has the same length as the content.
            // Length is compared in chars against the file's byte count.
            if (!file.exists() || file.length() != content.length()) {
                file.getParentFile().mkdirs();
                FileOutputStream fis = new FileOutputStream(file);
                fis.write(content.getBytes());
                fis.close();
            }
        } catch (Exception e) {
        }
    }

    private static String readFile(final String filePath) {
        String result = "";
        try {
            FileInputStream fis = new FileInputStream(filePath);

            // A single read of at most 128 bytes. On an empty file read returns -1, the String
            // constructor throws, and the result stays "".
            byte[] bytes = new byte[128];
            int readed = fis.read(bytes);

            fis.close();
            result = new String(bytes, 0, readed);

        } catch (Exception e) {
        }

        return result;
    }

    static int getBatteryCapacity() {
        String battryCapacityPath = "/sys/class/power_supply/battery/full_bat";
        String batteryCapacity = readTextFile(battryCapacityPath);
        // Stays 0 when the file is missing or holds no digits.
        int mAh = 0;
        String regx = "\\s*([0-9]+)";
        Pattern pattern = Pattern.compile(regx);
        Matcher matcher = pattern.matcher(batteryCapacity);
        if (matcher.find()) {
            String mAhStr = matcher.toMatchResult().group(1);
            try {
                mAh = Integer.valueOf(mAhStr);
            } catch (Exception ex) {
            }
        }
        return mAh;
    }

    static int[] getStorageInfo() {
        int[] result = new int[4];
        String path = Environment.getDataDirectory().getAbsolutePath();
        StatFs statFs = new StatFs(path);
        // Converts blocks to KiB: blocks × (blockSize / 512) / 2. For example, 1,000,000 blocks of
        // 4096 bytes give 1,000,000 × 8 / 2 = 4,000,000 KiB. The result array holds internal
        // total, internal free, external total and external free, in that order.
        int internalTotal = (statFs.getBlockCount() * (statFs.getBlockSize() / 512) / 2);
        int internalRemain = (statFs.getAvailableBlocks() * (statFs.getBlockSize() / 512) / 2);

        path = Environment.getExternalStorageDirectory().getAbsolutePath();
        statFs = new StatFs(path);
        int externalTotal = (statFs.getBlockCount() * (statFs.getBlockSize() / 512) / 2);
        int externalRemain = (statFs.getAvailableBlocks() * (statFs.getBlockSize() / 512) / 2);
        result[0] = internalTotal;
        result[1] = internalRemain;
        result[2] = externalTotal;
        result[3] = externalRemain;

        return result;
    }

    private static String readTextFile(final String filePath) {
        String result = "";
        try {
            FileReader fr = new FileReader(filePath);
            try {
                char[] cbuf = new char[1024];
                BufferedReader br = new BufferedReader(fr, 1024);
                int readed = 0;
                while ((readed = br.read(cbuf, 0, 1024)) != -1) {
                    String curr = new String(cbuf, 0, readed);
                    result += curr;
                }
                br.close();
                fr.close();
            } catch (IOException ex) {
            }
        } catch (FileNotFoundException e) {
        }

        return result;
    }

    /**
     * Returns the first run of digits, so "MemTotal: 1024 kB" gives 1024. Returns 0 for null
     * input, for input with no digits, or for a number above Integer.MAX_VALUE.
     */
    private static int parseFirstInt(final String s) {
        int result = 0;
        try {
            String regx = "([0-9]+)";
            Pattern pattern = Pattern.compile(regx);
            Matcher matcher = pattern.matcher(s);
            String remainStr = matcher.find() ? matcher.toMatchResult().group(0) : "";
            result = Integer.valueOf(remainStr);
        } catch (Exception ex) {
            result = 0;
        }

        return result;
    }

    /**
     * Reads the first four lines of /proc/meminfo, in the file's own unit. Result 0 is line one;
     * result 1 is the MemAvailable line where the kernel lists one, else the sum of lines two to
     * four. For example, 2000000, 500000, 100000 and 300000 give {2000000, 900000}. A missing line
     * reaches parseFirstInt as null and counts as 0.
     */
    static int[] getMemInfo() {
        int[] output = new int[2];
        output[0] = 0;
        output[1] = 0;
        String meminfoPath = "/proc/meminfo";
        int[] values = new int[4];
        for (int i = 0; i < 4; i++) {
            values[i] = 0;
        }
        try {
            FileReader fr = new FileReader(meminfoPath);
            try {
                BufferedReader br = new BufferedReader(fr, 1024);
                try {
                    int available = -1;
                    for (int i = 0; i < 4; i++) {
                        String memInfo = br.readLine();
                        values[i] = parseFirstInt(memInfo);
                        if (memInfo != null && memInfo.startsWith("MemAvailable")) {
                            available = values[i];
                        }
                    }
                    output[0] = values[0];
                    output[1] = available >= 0 ? available : values[1] + values[2] + values[3];

                } catch (IOException e) {
                } finally {
                    br.close();
                    fr.close();
                }
            } catch (IOException e) {
            }
        } catch (FileNotFoundException e) {
        }
        return output;
    }

    /**
     * Result holds processor name, CPU variant digits without "0x", implementer and the raw
     * max-frequency text. Any field not found stays "".
     */
    private static String[] getCpuInfo() {
        int count = 4;
        String[] values = new String[count];
        for (int i = 0; i < count; i++) {
            values[i] = "";
        }
        String path = "/proc/cpuinfo";
        BufferedReader br = null;
        boolean readSuccess = false;
        List<String> lines = new ArrayList<String>();
        String line = null;
        try {
            FileReader fr = new FileReader(path);
            try {
                br = new BufferedReader(fr, 1024);
                while ((line = br.readLine()) != null) {
                    lines.add(line);
                }
                readSuccess = true;
            } catch (IOException e) {
                readSuccess = false;
            } finally {
                try {
                    br.close();
                    fr.close();
                } catch (IOException e) {
                }
            }
        } catch (FileNotFoundException e) {
            readSuccess = false;
        }

        // Read success, try to parse lines
        String[] regxs = new String[] { "Processor\\s*:\\s*(.*)", "CPU\\s*variant\\s*:\\s*0x(.*)",
                "CPU\\s*implementer\\s*:\\s*(.*)" };
        if (readSuccess) {
            for (int i = 0, linesCount = lines.size(); i < 3; i++) {
                Pattern pattern = Pattern.compile(regxs[i]);
                for (int j = 0; j < linesCount; j++) {
                    String info = lines.get(j);
                    Matcher matcher = pattern.matcher(info);
                    if (matcher.find()) {
                        // No break, so the last matching line wins.
                        values[i] = matcher.toMatchResult().group(1);
                    }
                }
            }
        }
        String cpuFreqPath = "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq";
        values[3] = readTextFile(cpuFreqPath);
        return values;
    }

    static String[] getVendorInfo() {
        // Fixed strings; nothing is read from the device.
        return new String[] { "vendor", "Renderder" };
    }

    static String getPackageName(final Context context) {
        return context.getPackageName();
    }

    /**
     * Lists the current time, recently used packages and running launchable processes
     * in the form "{time:pkg,pkg,...,process}".
     */
    static String getRunningApps(final Context context) {
        StringBuilder sb = new StringBuilder();
        sb.append('{').append(System.currentTimeMillis()).append(':');
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        PackageManager pm = context.getPackageManager();
        Set<String> packages = new HashSet<String>();
        // The app's own package goes into the set first, so it never appears in the output.
        packages.add(context.getPackageName());
        if (hasPermission(context, "android.permission.GET_TASKS")) {
            List<ActivityManager.RecentTaskInfo> recentTasks = am.getRecentTasks(10, ActivityManager.RECENT_WITH_EXCLUDED);
            if (recentTasks != null) {
                for (ActivityManager.RecentTaskInfo taskInfo : recentTasks) {
                    ComponentName component = taskInfo.baseIntent.getComponent();
                    if (component != null) {
                        String packageName = component.getPackageName();
                        if (packages.add(packageName)) {
                            sb.append(packageName).append(',');
                        }
                    }
                }
            }
        }
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo processInfo : processes) {
                String processName = processInfo.processName;
                // Only processes named like a launchable package and not already listed are added.
                // Recent tasks end with ',' and processes start with ',', so recent a.b plus
                // process c.d gives "{T:a.b,,c.d}".
                if (pm.getLaunchIntentForPackage(processName) != null && !packages.contains(processName)) {
                    sb.append(',').append(processName);
                }
            }
        }
        return sb.append('}').toString();
    }

    static String getScreenInfo(final Context context) {
        StringBuilder sb = new StringBuilder();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        if (dm != null) {
            // Format is "width*height*density", for example "1080*1920*3.0". The result is "" when
            // the metrics are null.
            sb.append(dm.widthPixels).append("*").append(dm.heightPixels).append("*").append(dm.density);
        }
        return sb.toString();
    }

    static LocationInfo getLocation(final Context context) {
        LocationInfo info = new LocationInfo();
        info.latitude = 0.0;
        info.longitude = 0.0;
        Location location = null;
        try {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // With fine permission, GPS is tried before the network provider; with coarse
            // permission only the network provider is used. No fix or any exception leaves 0.0,
            // 0.0.
            if (hasPermission(context, "android.permission.ACCESS_FINE_LOCATION")) {
                location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if (location == null) {
                    location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                }
            } else if (hasPermission(context, "android.permission.ACCESS_COARSE_LOCATION")) {
                location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
        } catch (Exception e) {

            location = null;
        }

        if (location != null) {
            info.latitude = location.getLatitude();
            info.longitude = location.getLongitude();
        }
        return info;
    }

    static String getNetworkOperator(final Context context) {
        String operator;
        if (hasPermission(context, "android.permission.READ_PHONE_STATE")) {
            initTelephony(context);
            operator = telephonyManager.getNetworkOperator();
        } else {
            operator = "";
        }
        return operator;
    }

    static String getSimOperator(final Context context) {
        String operator;
        if (hasPermission(context, "android.permission.READ_PHONE_STATE")) {
            initTelephony(context);
            operator = telephonyManager.getSimOperator();
        } else {
            operator = "";
        }
        return operator;
    }

    static String getSubscriberId(final Context context) {
        String subid;
        if (hasPermission(context, "android.permission.READ_PHONE_STATE")) {
            initTelephony(context);
            subid = telephonyManager.getSubscriberId();
        } else {
            subid = "";
        }
        return subid;
    }

    static String getNetworkType(final Context context) {
        String[] netTypes = new String[] { "UNKNOWN", "GPRS", "EDGE", "UMTS", "CDMA", "EVDO_0", "EVDO_A", "1xRTT", "HSDPA", "HSUPA",
                "HSPA", "IDEN", "EVDO_B", "LTE", "EHRPD", "HSPAP" };
        String netType;
        if (hasPermission(context, "android.permission.READ_PHONE_STATE")) {
            initTelephony(context);
            int netTypeNumber = telephonyManager.getNetworkType();
            // The index from getNetworkType selects the name, so 13 gives "LTE". Values outside
            // 0–15 map to "UNKNOWN". Without the permission the result is "".
            netType = netTypeNumber >= 0 && netTypeNumber < netTypes.length ? netTypes[netTypeNumber] : netTypes[0];
        } else {
            netType = "";
        }
        return netType;
    }

    static String getNetworkOperatorName(final Context context) {
        String opratorName = "";
        if (hasPermission(context, "android.permission.READ_PHONE_STATE")) {
            initTelephony(context);
            opratorName = telephonyManager.getNetworkOperatorName();
        }
        return opratorName;
    }

    static String getSimSerialNumber(final Context context) {
        String serialNo;
        if (hasPermission(context, "android.permission.READ_PHONE_STATE")) {
            initTelephony(context);
            serialNo = telephonyManager.getSimSerialNumber();
        } else {
            serialNo = "";
        }
        return serialNo;
    }

    private static void initTelephony(final Context context) {
        // Caches the first manager obtained. Later calls reuse it, whatever context they pass.
        if (telephonyManager == null) {
            telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        }
    }

    static String getSignature(final Context context) {
        PackageInfo pkgInfo = null;
        String res = "";
        try {
            pkgInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Only the first signature is returned. The result is "" when the package is not
            // found.
            res = pkgInfo.signatures[0].toCharsString();
        } catch (PackageManager.NameNotFoundException e) {
        }
        return res;
    }

    static long getFirstInstallTime(final Context context) {
        long result = -1;
        try {
            String sdkVersion = Build.VERSION.SDK;
            // Returns -1 below API level 9 or when the lookup throws.
            if (Integer.valueOf(sdkVersion).intValue() >= Build.VERSION_CODES.GINGERBREAD) {
                result = DeviceMetrics.getFirstInstallTime(context);
            }
        } catch (Exception e) {
        }
        return result;
    }

    static long getLastUpdateTime(final Context context) {
        long result = -1;
        try {
            String sdkVersion = Build.VERSION.SDK;
            if (Integer.valueOf(sdkVersion).intValue() >= Build.VERSION_CODES.GINGERBREAD) {
                result = DeviceMetrics.getLastUpdateTime(context);
            }
        } catch (Exception e) {
        }
        return result;
    }

    public static String getWifiBssids(final Context context) {
        StringBuilder resultBuilder = new StringBuilder();
        if (hasPermission(context, "android.permission.ACCESS_WIFI_STATE")) {
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if (wifi.isWifiEnabled()) {
                List<ScanResult> scanResults = wifi.getScanResults();
                if (scanResults != null) {
                    // Each scanned BSSID is followed by a comma, and the connected BSSID comes
                    // last. The result is "" without the permission or when Wi-Fi is off.
                    for (ScanResult sr : scanResults) {
                        resultBuilder.append(sr.BSSID).append(",");
                    }
                }

                WifiInfo wifiInfo = wifi.getConnectionInfo();
                if (wifiInfo != null) {
                    resultBuilder.append(wifiInfo.getBSSID());
                }
            }
        }

        return resultBuilder.toString();
    }

    static DeviceInfo getDeviceInfo(final Context context) {
        DeviceInfo deviceInfo = null;
        // A null context gives a null result.
        if (context != null) {
            deviceInfo = new DeviceInfo();
            String[] cpuInfo = getCpuInfo();
            // All four CPU fields share one try. If a parse fails, the fields after it are
            // skipped. cpuVariant is parsed as decimal, and Float.valueOf tolerates the trailing
            // newline from the frequency file.
            try {
                deviceInfo.cpuName = cpuInfo[0];
                deviceInfo.cpuVariant = Integer.valueOf(cpuInfo[1]);
                deviceInfo.cpuImplementer = cpuInfo[2];
                deviceInfo.cpuMaxFreq = Float.valueOf(cpuInfo[3]);
            } catch (Exception e1) {
            }

            String[] vendorInfo = getVendorInfo();
            deviceInfo.gpuVendor = vendorInfo[0];
            deviceInfo.gpuRenderer = vendorInfo[1];

            int[] memInfo = getMemInfo();
            deviceInfo.memoryTotal = memInfo[0];
            deviceInfo.memoryAvailable = memInfo[1];

            int[] storageInfo = getStorageInfo();
            deviceInfo.internalTotal = storageInfo[0];
            deviceInfo.internalAvailable = storageInfo[1];
            deviceInfo.externalTotal = storageInfo[2];
            deviceInfo.externalAvailable = storageInfo[3];

            deviceInfo.batteryCapacity = getBatteryCapacity();

            DisplayMetrics metrics = new DisplayMetrics();
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(metrics);
            // Pixels divided by dpi gives inches; for example, 1080 / 400 = 2.7.
            deviceInfo.screenWidthInches = metrics.widthPixels / metrics.xdpi;
            deviceInfo.screenHeightInches = metrics.heightPixels / metrics.ydpi;
            deviceInfo.densityDpi = metrics.densityDpi;

            deviceInfo.buildDisplay = Build.DISPLAY;
            // Stays "unknown" if the SystemProperties lookup or the invoke fails.
            deviceInfo.baseband = "unknown";
            if (SystemPropertiesReflector.isSystemPropertiesAvailable()) {
                try {
                    Object[] params = new Object[] { "gsm.version.baseband" };
                    deviceInfo.baseband = (String) SystemPropertiesReflector.getPropertyMethod.invoke(null, params);
                } catch (Exception e) {

                }
            }
            String imei = getImei(context);
            // imeiHash and macHash stay unset when there is no id or address.
            if (!isBlank(imei)) {
                deviceInfo.imeiHash = md5(imei);
            }

            String mac = getWifiMac(context);
            if (!isBlank(mac)) {
                deviceInfo.macHash = md5(mac);
            }

            fillApnInfo(context, deviceInfo);

            deviceInfo.subscriberId = getSubscriberId(context);
            deviceInfo.simSerialNumber = getSimSerialNumber(context);
        }

        return deviceInfo;
    }
}
