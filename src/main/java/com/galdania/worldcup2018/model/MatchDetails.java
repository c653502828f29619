/*
 * Serializable holder for one match: ids for the match and both teams, display names, date,
 * minute, stadium, status, goals, flags and string resource ids for the team names. There is no
 * constructor with arguments; each field starts null or 0 and is filled through its setter.
 */
package com.galdania.worldcup2018.model;

import java.io.Serializable;

/**
 * Being Serializable, any field added must be serializable too; every current field is a String or
 * an int.
 */
public class MatchDetails implements Serializable {
    /**
     * Match id and the two team ids are plain strings, with no check that they are set or
     * distinct.
     */
    private String matchId;
    private String homeTeamId;
    private String awayTeamId;
    private String homeTeam;
    /**
     * Names, date, minute, goals and flags are unparsed text; any formatting is left to whoever
     * reads them.
     */
    private String awayTeam;
    private String date;
    private String minute;
    private String stadium;
    /**
     * Status and stadium are free text too; nothing here limits them to a fixed set of values.
     */
    private String status;
    private String homeGoals;
    private String awayGoals;
    private String homeFlag;
    private String awayFlag;
    /**
     * String resource ids of the team names; an unset one reads as 0, and the plain names show.
     */
    private int homeTeamNameId;
    private int awayTeamNameId;

    /**
     * Returns 0 until a value is assigned; this class has no setter for either name id.
     */
    public int getHomeTeamNameId() {
        return homeTeamNameId;
    }

    public void setMinute(String minute) {
        this.minute = minute;
    }

    public int getAwayTeamNameId() {
        return awayTeamNameId;
    }

    public void setAwayTeamId(String awayTeamId) {
        this.awayTeamId = awayTeamId;
    }

    public String getMinute() {
        return minute;
    }

    public void setHomeTeamId(String homeTeamId) {
        this.homeTeamId = homeTeamId;
    }

    public String getAwayTeamId() {
        return awayTeamId;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    public String getHomeTeamId() {
        return homeTeamId;
    }

    public void setAwayFlag(String awayFlag) {
        this.awayFlag = awayFlag;
    }

    public String getMatchId() {
        return matchId;
    }

    public void setHomeFlag(String homeFlag) {
        this.homeFlag = homeFlag;
    }

    public String getAwayFlag() {
        return awayFlag;
    }

    public void setAwayGoals(String awayGoals) {
        this.awayGoals = awayGoals;
    }

    public String getHomeFlag() {
        return homeFlag;
    }

    public void setHomeGoals(String homeGoals) {
        this.homeGoals = homeGoals;
    }

    public String getAwayGoals() {
        return awayGoals;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getHomeGoals() {
        return homeGoals;
    }

    public void setStadium(String stadium) {
        this.stadium = stadium;
    }

    public String getStatus() {
        return status;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getStadium() {
        return stadium;
    }

    public void setAwayTeam(String awayTeam) {
        this.awayTeam = awayTeam;
    }

    public String getDate() {
        return date;
    }

    public void setHomeTeam(String homeTeam) {
        this.homeTeam = homeTeam;
    }

    public String getAwayTeam() {
        return awayTeam;
    }

    public String getHomeTeam() {
        return homeTeam;
    }
}
