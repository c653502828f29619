package com.galdania.worldcup2018.model;

/**
 * Plain holder for user preferences. The no-argument constructor leaves the three strings null and
 * all four flags false.
 */
public class UserSettings {
    private String label;
    private String url;
    private String apiKey;
    private boolean notifications;
    private boolean vibrate;
    private boolean sound;
    private boolean autoUpdate;

    public UserSettings() {
    }

    /**
     * Arguments are positional: three strings, then notifications, vibrate, sound and autoUpdate.
     * The booleans share a type, so swapping two still compiles.
     */
    public UserSettings(String label, String url, String apiKey, boolean notifications, boolean vibrate, boolean sound, boolean autoUpdate) {
        this.label = label;
        this.url = url;
        this.apiKey = apiKey;
        this.notifications = notifications;
        this.vibrate = vibrate;
        this.sound = sound;
        this.autoUpdate = autoUpdate;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setAutoUpdate(boolean autoUpdate) {
        this.autoUpdate = autoUpdate;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setSound(boolean sound) {
        this.sound = sound;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public void setVibrate(boolean vibrate) {
        this.vibrate = vibrate;
    }

    public boolean isAutoUpdate() {
        return autoUpdate;
    }

    public void setNotifications(boolean notifications) {
        this.notifications = notifications;
    }

    public boolean isSound() {
        return sound;
    }

    public boolean isVibrate() {
        return vibrate;
    }

    public boolean isNotifications() {
        return notifications;
    }

    public String getApiKey() {
        return apiKey;
    }
}
