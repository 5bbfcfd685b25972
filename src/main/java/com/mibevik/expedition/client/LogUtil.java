/*
 * Builds log tags by prefixing a class's simple name.
 */
package com.mibevik.expedition.client;

public class LogUtil {

    public LogUtil() {
    }

    public static String makeLogTag(Class cls) {
        return "Androidpn_" + cls.getSimpleName();
    }

}
