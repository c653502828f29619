/*
 * Plain holder for a team's name, city, country, code, year, rank and image URL, each set through
 * its own setter.
 */
package com.galdania.worldcup2018.model;

public class Team {

    private String name;
    private String city;
    private String country;
    private String code;
    /**
     * Year and rank each have a setter but no getter, and both default to 0.
     */
    private int year;
    private int rank;
    private String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public String getName() {
        return name;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
