package com.galdania.worldcup2018.model;

/**
 * A standings row: the team as a Player, plus its place and counts. Inherits Player's Serializable
 * contract, so any field added here must be serializable as well. The counts are raw text;
 * nothing here parses or checks them.
 */
public class PlayerDetail extends Player  {
    
    String place;
    String played;
    String won;
    String drawn;
    String lost;
    String goalsFor;
    String points;

    /**
     * Leaves every field null, including the inherited ones, and number at 0.
     */
    public PlayerDetail() {
    }

    public PlayerDetail(String name, String country, String position, String club, String place, String played, String won, String drawn, String lost, String goalsFor, String points) {
        super(name, country, position, club);
        this.place = place;
        this.played = played;
        this.won = won;
        this.drawn = drawn;
        this.lost = lost;
        this.goalsFor = goalsFor;
        this.points = points;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getPlayed() {
        return played;
    }

    public void setPlayed(String played) {
        this.played = played;
    }

    public String getWon() {
        return won;
    }

    public void setWon(String won) {
        this.won = won;
    }

    public String getDrawn() {
        return drawn;
    }

    public void setDrawn(String drawn) {
        this.drawn = drawn;
    }

    public String getLost() {
        return lost;
    }

    public void setLost(String lost) {
        this.lost = lost;
    }

    public String getGoalsFor() {
        return goalsFor;
    }

    public void setGoalsFor(String goalsFor) {
        this.goalsFor = goalsFor;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }
}
