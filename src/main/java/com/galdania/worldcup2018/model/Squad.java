/*
 * Plain holder for one group, whose four team slots are set and read one by one rather than
 * through an array or list; a slot left unset reads as null.
 */
package com.galdania.worldcup2018.model;

import java.io.Serializable;

/**
 * A group: its id, its name and its four teams. Serializable, so each Player field must stay
 * serializable too.
 */
public class Squad implements Serializable {

    /**
     * Package-private, unlike id and name, so classes in this package can read the slots without
     * the getters.
     */
    Player team1;
    Player team2;
    Player team3;
    Player team4;
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTeam1(Player team1) {
        this.team1 = team1;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTeam2(Player team2) {
        this.team2 = team2;
    }

    public Player getTeam1() {

        return team1;
    }

    public void setTeam3(Player team3) {
        this.team3 = team3;
    }

    public Player getTeam2() {
        return team2;
    }

    public void setTeam4(Player team4) {
        this.team4 = team4;
    }

    public Player getTeam3() {
        return team3;
    }

    public Player getTeam4() {
        return team4;
    }
}
