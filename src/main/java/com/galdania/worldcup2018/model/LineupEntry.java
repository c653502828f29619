package com.galdania.worldcup2018.model;

/**
 * Player starts null and starter starts false until their setters run.
 */
public class LineupEntry {
    private Player player;
    private boolean starter;

    public Player getPlayer() {
        return player;
    }

    public void setStarter(boolean starter) {
        this.starter = starter;
    }

    public void setPlayer(Player player) {
        this.player = player;
    }

    public boolean isStarter() {
        return starter;
    }
}
