/*
 * Plain holder for a player's first and last name, nationality, position and shirt, each a string
 * that is null until its setter runs.
 */
package com.galdania.worldcup2018.model;

public class PlayerProfile {

    private String lastName;
    private String firstName;
    private String nationality;
    private String position;
    /**
     * Shirt is text, not a number, so it is kept as given and never parsed.
     */
    private String shirt;

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getNationality() {
        return nationality;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getShirt() {
        return shirt;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setShirt(String shirt) {
        this.shirt = shirt;
    }
}
