/*
 * Serializable record with a shirt number, name, country, position and club, filled through the
 * four-string constructor or the setters.
 */
package com.galdania.worldcup2018.model;

import java.io.Serializable;

/**
 * PlayerDetail extends it and Squad holds it in fields, so a change to its fields reaches both.
 */
public class Player implements Serializable {

    /**
     * Neither constructor nor any setter assigns number, so it stays 0.
     */
    private int number;
    private String name;
    private String country;
    private String position;
    private String club;

    public Player() {
    }

    /**
     * Leaves number at 0; the no-argument constructor also leaves every string null.
     */
    public Player(String name, String country, String position, String club) {
        this.name = name;
        this.country = country;
        this.position = position;
        this.club = club;
    }

    public int getNumber() {
        return number;
    }


    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCountry() {
        return country;
    }

    public void setClub(String club) {
        this.club = club;
    }

    public String getClub() {
        return club;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getPosition() {
        return position;
    }
}
