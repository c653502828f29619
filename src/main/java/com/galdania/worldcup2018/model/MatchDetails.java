package com.galdania.worldcup2018.model;

import java.io.Serializable;

/**
 * Serializable; every field is a String or int, so a field of a non-serializable type would break
 * serialization.
 */
public class MatchDetails implements Serializable {
    private String venue;
    private String referee;
    private String awayTeam;
    private String homeTeam;
    /**
     * Kickoff, date, lineups and match number are unparsed text; any formatting is left to whoever
     * reads them.
     */
    private String kickoff;
    private String date;
    private String status;
    private String homeLineup;
    private String awayLineup;
    private String group;
    private String stage;
    private String matchNumber;
    private String city;
    /**
     * Scores are primitive ints, so an unset score reads as 0, the same as a real goalless result.
     */
    private int homeScore;
    private int awayScore;

    public int getHomeScore() {
        return homeScore;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getAwayScore() {
        return awayScore;
    }

    public void setAwayTeam(String awayTeam) {
        this.awayTeam = awayTeam;
    }

    public String getStatus() {
        return status;
    }

    public void setReferee(String referee) {
        this.referee = referee;
    }

    public String getAwayTeam() {
        return awayTeam;
    }

    public void setVenue(String venue) {
        this.venue = venue;
    }

    public String getReferee() {
        return referee;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getVenue() {
        return venue;
    }

    public void setMatchNumber(String matchNumber) {
        this.matchNumber = matchNumber;
    }

    public String getCity() {
        return city;
    }

    public void setStage(String stage) {
        this.stage = stage;
    }

    public String getMatchNumber() {
        return matchNumber;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public String getStage() {
        return stage;
    }

    public void setAwayLineup(String awayLineup) {
        this.awayLineup = awayLineup;
    }

    public String getGroup() {
        return group;
    }

    public void setHomeLineup(String homeLineup) {
        this.homeLineup = homeLineup;
    }

    public String getAwayLineup() {
        return awayLineup;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getHomeLineup() {
        return homeLineup;
    }

    public void setKickoff(String kickoff) {
        this.kickoff = kickoff;
    }

    public String getDate() {
        return date;
    }

    public void setHomeTeam(String homeTeam) {
        this.homeTeam = homeTeam;
    }

    public String getKickoff() {
        return kickoff;
    }

    public String getHomeTeam() {
        return homeTeam;
    }
}
