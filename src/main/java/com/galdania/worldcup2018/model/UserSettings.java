package com.galdania.worldcup2018.model;

/**
 * A match reminder: match id, title, kickoff time and an alarm flag for kickoff and for 30, 60 and
 * 120 minutes before. The no-argument constructor leaves the three strings null and all four
 * flags false.
 */
public class UserSettings {
    private String matchId;
    private String title;
    private String time;
    private boolean onTime;
    private boolean before30Min;
    private boolean before60Min;
    private boolean before120Min;

    public UserSettings() {
    }

    /**
     * Arguments are positional: three strings, then onTime, before30Min, before60Min and
     * before120Min. The booleans share a type, so swapping two still compiles.
     */
    public UserSettings(String matchId, String title, String time, boolean onTime, boolean before30Min, boolean before60Min, boolean before120Min) {
        this.matchId = matchId;
        this.title = title;
        this.time = time;
        this.onTime = onTime;
        this.before30Min = before30Min;
        this.before60Min = before60Min;
        this.before120Min = before120Min;
    }

    public String getMatchId() {
        return matchId;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    public void setBefore120Min(boolean before120Min) {
        this.before120Min = before120Min;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setBefore60Min(boolean before60Min) {
        this.before60Min = before60Min;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setBefore30Min(boolean before30Min) {
        this.before30Min = before30Min;
    }

    public boolean isBefore120Min() {
        return before120Min;
    }

    public void setOnTime(boolean onTime) {
        this.onTime = onTime;
    }

    public boolean isBefore60Min() {
        return before60Min;
    }

    public boolean isBefore30Min() {
        return before30Min;
    }

    public boolean isOnTime() {
        return onTime;
    }

    public String getTime() {
        return time;
    }
}
