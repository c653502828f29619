package com.galdania.worldcup2018.config;

/**
 * Mutable process-wide settings; timeoutMillis is in milliseconds, so 30000 is 30 seconds.
 */
public class RequestSettings {
    public static int timeoutMillis = 30000;
    public static String userAgent;
    public static boolean loggingEnabled = false;

    public static boolean autoRefresh = false;
    public static boolean darkTheme = false;

}
