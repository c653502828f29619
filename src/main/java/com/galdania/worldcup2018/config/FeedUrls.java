/*
 * Static endpoint strings: two JSON feed addresses and an API base URL that ends in a slash.
 */
package com.galdania.worldcup2018.config;

public class FeedUrls {
    public static String russiaFeedUrl = "https://feeds.example/apps/russiaworldcup2018/russiaworldcup2018_android.json";
    public static String allAppsFeedUrl = "https://feeds.example/apps/allapps/allapps.json";
    public static String apiBaseUrl = "https://api.example/wordcup2018/index.php/api/";
}
