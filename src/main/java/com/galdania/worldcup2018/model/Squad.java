package com.galdania.worldcup2018.model;

import java.io.Serializable;

/**
 * Serializable, so each Player field must stay serializable too. Coach and captain are kept only
 * as names, not as Player objects.
 */
public class Squad implements Serializable {

    /**
     * These are package-private, so classes in this package can assign them without the setters.
     */
    Player goalkeeper;
    Player defender;
    Player midfielder;
    Player forward;
    private String coach;
    private String captain;

    public String getCoach() {
        return coach;
    }

    public void setCoach(String coach) {
        this.coach = coach;
    }

    public void setGoalkeeper(Player goalkeeper) {
        this.goalkeeper = goalkeeper;
    }

    public String getCaptain() {
        return captain;
    }

    public void setCaptain(String captain) {
        this.captain = captain;
    }

    public void setDefender(Player defender) {
        this.defender = defender;
    }

    public Player getGoalkeeper() {

        return goalkeeper;
    }

    public void setMidfielder(Player midfielder) {
        this.midfielder = midfielder;
    }

    public Player getDefender() {
        return defender;
    }

    public void setForward(Player forward) {
        this.forward = forward;
    }

    public Player getMidfielder() {
        return midfielder;
    }

    public Player getForward() {
        return forward;
    }
}
