package com.galdania.worldcup2018.model;

/**
 * Every field is text, including rank, so comparing ranks as strings puts "10" before "2".
 */
public class TeamRecord {
    private String rank;
    private String teamName;
    private String flag;
    private String code;
    private String note;

    public String getTeamName() {
        return teamName;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }


    public String getFlag() {
        return flag;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }


    public String getCode() {
        return code;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
