package com.galdania.worldcup2018.model;

/**
 * A timeline event. Kind defaults to 0 and the strings to null until their setters run.
 */
public class Banner {

    private String minute;
    private String player;
    private int kind;
    private String teamId;

    public String getMinute() {
        return minute;
    }

    public void setMinute(String minute) {
        this.minute = minute;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public int getKind() {
        return kind;
    }

    public void setPlayer(String player) {
        this.player = player;
    }

    public String getPlayer() {
        return player;
    }
}
