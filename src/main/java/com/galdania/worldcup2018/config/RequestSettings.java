/*
 * App-wide mutable statics: a 30000 ms request timeout, a match id that stays null until assigned,
 * and three navigation flags that start false.
 */
package com.galdania.worldcup2018.config;

public class RequestSettings {
    public static int timeoutMillis = 30000;
    public static String matchId;
    public static boolean mainOpened = false;

    public static boolean backToMain = false;
    public static boolean countdownSkipped = false;

}
