package com.galdania.worldcup2018.model;

/**
 * Adds biographical fields to Player and inherits its Serializable contract, so any field added
 * here must be serializable as well. Height, weight, shirt number and birth date are raw text;
 * nothing here parses or checks them.
 */
public class PlayerDetail extends Player  {
    
    String birthDate;
    String birthPlace;
    String team;
    String height;
    String shirtNumber;
    String weight;
    String nationality;

    /**
     * Leaves every field null, including the inherited ones, and number at 0.
     */
    public PlayerDetail() {
    }

    public PlayerDetail(String name, String country, String position, String club, String birthDate, String birthPlace, String team, String height, String shirtNumber, String weight, String nationality) {
        super(name, country, position, club);
        this.birthDate = birthDate;
        this.birthPlace = birthPlace;
        this.team = team;
        this.height = height;
        this.shirtNumber = shirtNumber;
        this.weight = weight;
        this.nationality = nationality;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public String getBirthPlace() {
        return birthPlace;
    }

    public void setBirthPlace(String birthPlace) {
        this.birthPlace = birthPlace;
    }

    public String getTeam() {
        return team;
    }

    public void setTeam(String team) {
        this.team = team;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getShirtNumber() {
        return shirtNumber;
    }

    public void setShirtNumber(String shirtNumber) {
        this.shirtNumber = shirtNumber;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getNationality() {
        return nationality;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }
}
