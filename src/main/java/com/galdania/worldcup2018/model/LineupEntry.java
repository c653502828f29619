package com.galdania.worldcup2018.model;

/**
 * A team and whether it is selected; team starts null and selected false until the setters run.
 */
public class LineupEntry {
    private Player team;
    private boolean selected;

    public Player getTeam() {
        return team;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setTeam(Player team) {
        this.team = team;
    }

    public boolean isSelected() {
        return selected;
    }
}
