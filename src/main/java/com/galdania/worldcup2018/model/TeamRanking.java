/*
 * Holds one top-scorer row: the team as a Player, a title, a subtitle and a rank.
 */
package com.galdania.worldcup2018.model;

/**
 * The captain is the scorer's team, held as a Player. Rank defaults to 0
 * until set.
 */
public class TeamRanking {

    private Player captain;
    private String title;
    private String subtitle;
    /**
     * An int, so ranks compare numerically; rows never given a rank all read 0 and tie.
     */
    private int rank;


    public Player getCaptain() {
        return captain;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setCaptain(Player captain) {
        this.captain = captain;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getRank() {
        return rank;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }
}
