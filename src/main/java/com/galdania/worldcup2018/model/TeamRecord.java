/*
 * Holds rank, team id, player, position and note, all strings set one at a time and null until
 * then.
 */
package com.galdania.worldcup2018.model;

/**
 * A lineup entry. Every field is text, including rank, so comparing ranks as strings puts "10"
 * before "2".
 */
public class TeamRecord {
    private String rank;
    private String teamId;
    private String player;
    private String position;
    /**
     * Note and rank have setters only, so neither can be read back through this class.
     */
    private String note;

    public String getTeamId() {
        return teamId;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }


    public String getPlayer() {
        return player;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }


    public String getPosition() {
        return position;
    }

    public void setPlayer(String player) {
        this.player = player;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
