package com.tordevel.appmonitor.sdk;

import java.lang.reflect.Method;

class SystemPropertiesReflector {
    private static Class systemPropertiesClass = null;
    public static Method getPropertyMethod = null;

    /**
     * Every call repeats the lookup and overwrites getPropertyMethod. That field is null until a
     * call succeeds, so check the result before invoking it.
     */
    public static boolean isSystemPropertiesAvailable() {
        boolean available = false;
        try {
            systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Class[] getParam = new Class[] { String.class };
            getPropertyMethod = systemPropertiesClass.getDeclaredMethod("get", getParam);
            available = true;
        } catch (ClassNotFoundException e) {
            available = false;
        } catch (NoSuchMethodException e) {
            available = false;
        }
        return available;
    }
}
