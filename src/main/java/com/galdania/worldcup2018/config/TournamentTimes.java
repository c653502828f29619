package com.galdania.worldcup2018.config;

/**
 * Mutable static fields shared across the whole process; assigning one affects every later reader.
 */
public class TournamentTimes {

    public static int startIndex = 0;

    /**
     * This is the epoch second of when the kickoff of the competition should happen.
     * */
    public static long kickoffEpochSeconds = 1528988400;
}
