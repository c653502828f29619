/*
 * Turns the API's JSON envelopes into the model lists the screens bind, always reading the payload
 * under "data". List parsers walk its array in order and map each element through the shared team
 * or match helper, so a team or match has the same field mapping wherever it appears. Most methods
 * throw JSONException on a missing key and leave the handling to the caller. isSuccess,
 * parseUserId and parseStandings catch it instead and return false, "" or the rows read so far.
 * Several models carry other kinds of data, with the mapping given on each method.
 */
package com.galdania.worldcup2018.api;

import android.content.Context;

import com.galdania.worldcup2018.model.Banner;
import com.galdania.worldcup2018.model.MatchDetails;
import com.galdania.worldcup2018.model.Player;
import com.galdania.worldcup2018.model.PlayerDetail;
import com.galdania.worldcup2018.model.Squad;
import com.galdania.worldcup2018.model.Team;
import com.galdania.worldcup2018.model.TeamRanking;
import com.galdania.worldcup2018.model.TeamRecord;
import com.galdania.worldcup2018.utils.DateUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the API's answers, {"status":"success","data":...}, into the models the screens show.
 */
public class ResponseParser {

    /**
     * response is the raw text or a JSONObject. Anything that is not a JSON object is no success.
     */
    public static boolean isSuccess(Object response) {
        // toString lets a String body and a JSONObject be handled alike. A missing "status" key
        // also ends in the catch.
        try {
            return "success".equals(new JSONObject(response.toString()).getString("status"));
        } catch (JSONException e) {
            return false;
        }
    }

    /**
     * The user id the server handed out, or "" when the answer holds none.
     */
    public static String parseUserId(Object response) {
        // A missing data object and a missing userId both end in the catch, so callers test for an
        // empty string, not null.
        try {
            return new JSONObject(response.toString()).getJSONObject("data").getString("userId");
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * A team as a Player: name = id, country = team name, position = code, club = flag URL.
     */
    private static Player team(JSONObject team) throws JSONException {
        // All four keys are required, so one incomplete team makes the whole list it is in throw.
        return new Player(team.getString("id"), team.getString("name"), team.getString("code"), team.getString("flag"));
    }

    public static ArrayList<Player> parseTeams(JSONObject json) throws JSONException {
        ArrayList<Player> teams = new ArrayList<>();
        // getJSONArray throws when data is missing or is not an array, and an empty array gives an
        // empty list.
        JSONArray data = json.getJSONArray("data");
        for (int i = 0; i < data.length(); i++) {
            teams.add(team(data.getJSONObject(i)));
        }
        return teams;
    }

    /**
     * Each group with its id, name and four teams.
     */
    public static ArrayList<Squad> parseGroups(JSONObject json, Context context) throws JSONException {
        ArrayList<Squad> groups = new ArrayList<>();
        JSONArray data = json.getJSONArray("data");
        for (int i = 0; i < data.length(); i++) {
            JSONObject item = data.getJSONObject(i);
            // Only indexes 0 to 3 are read. With fewer than four teams, getJSONObject throws for
            // the missing index, and any teams past the fourth are dropped.
            JSONArray teams = item.getJSONArray("teams");
            Squad group = new Squad();
            group.setId(item.getString("id"));
            group.setName(item.getString("name"));
            group.setTeam1(team(teams.getJSONObject(0)));
            group.setTeam2(team(teams.getJSONObject(1)));
            group.setTeam3(team(teams.getJSONObject(2)));
            group.setTeam4(team(teams.getJSONObject(3)));
            groups.add(group);
        }
        return groups;
    }

    /**
     * Team A is the home side and team B the away side; date is the kickoff in epoch seconds,
     * status "0" not started, "1" live, "2" finished, and minute the live minute or "halftime".
     */
    private static MatchDetails match(JSONObject item) throws JSONException {
        JSONObject teamA = item.getJSONObject("teamA");
        JSONObject teamB = item.getJSONObject("teamB");
        MatchDetails match = new MatchDetails();
        match.setMatchId(item.getString("id"));
        match.setHomeTeamId(teamA.getString("id"));
        match.setAwayTeamId(teamB.getString("id"));
        match.setHomeTeam(teamA.getString("name"));
        match.setAwayTeam(teamB.getString("name"));
        // The kickoff is kept as the epoch-seconds string that DateUtils parses.
        match.setDate(item.getString("kickoff"));
        match.setStatus(item.getString("status"));
        // optString with a null default leaves minute null when the key is absent, while every
        // other key here is required.
        match.setMinute(item.optString("minute", null));
        match.setStadium(item.getString("stadium"));
        match.setHomeGoals(item.getString("goalsA"));
        match.setAwayGoals(item.getString("goalsB"));
        match.setHomeFlag(teamA.getString("flag"));
        match.setAwayFlag(teamB.getString("flag"));
        return match;
    }

    /**
     * The matches of the answer with this status (all when null), and only today's when today is
     * set.
     */
    private static ArrayList<MatchDetails> matches(JSONObject json, String status, boolean today) throws JSONException {
        ArrayList<MatchDetails> matches = new ArrayList<>();
        JSONArray data = json.getJSONArray("data");
        for (int i = 0; i < data.length(); i++) {
            MatchDetails match = match(data.getJSONObject(i));
            // A match is kept when both filters pass: a null status accepts every status, and
            // today false skips the date check. For example, status "2" with today false keeps
            // finished matches of any date. Every element is parsed before filtering, so a broken
            // entry throws even if the filter would drop it.
            if ((status == null || status.equals(match.getStatus())) && (!today || DateUtils.isToday(match.getDate()))) {
                matches.add(match);
            }
        }
        return matches;
    }

    /**
     * Every match in the answer, with no filter.
     */
    public static ArrayList<MatchDetails> parseMatches(JSONObject json, Context context) throws JSONException {
        return matches(json, null, false);
    }

    public static ArrayList<MatchDetails> parseAllMatches(JSONObject json, Context context) throws JSONException {
        return matches(json, null, false);
    }

    /** Not started yet. */
    public static ArrayList<MatchDetails> parseFixtures(JSONObject json, Context context) throws JSONException {
        return matches(json, "0", false);
    }

    /** Kicking off today. */
    public static ArrayList<MatchDetails> parseToday(JSONObject json, Context context) throws JSONException {
        // Matches of any status whose kickoff falls on the device's local day.
        return matches(json, null, true);
    }

    /** Finished. */
    public static ArrayList<MatchDetails> parseHistory(JSONObject json, Context context) throws JSONException {
        return matches(json, "2", false);
    }

    /**
     * An unknown match answers an empty object, which throws JSONException here.
     */
    public static MatchDetails parseMatchDetails(JSONObject json, Context context) throws JSONException {
        // Unlike the list parsers, data here is a single match object.
        return match(json.getJSONObject("data"));
    }

    /**
     * The rows the answer holds under groupId, with the team as in parseTeams. A broken answer gives
     * the rows read so far.
     */
    public static ArrayList<PlayerDetail> parseStandings(Object response, String groupId) {
        ArrayList<PlayerDetail> standings = new ArrayList<>();
        try {
            // optJSONArray gives null for an absent group, which ends the loop at once with an
            // empty list. A row missing a key jumps to the catch, and the rows already added are
            // kept.
            JSONArray rows = new JSONObject(response.toString()).getJSONObject("data").optJSONArray(groupId);
            for (int i = 0; rows != null && i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                // The first four values are the team as team() reads it, and the remaining seven
                // are the table columns as strings.
                standings.add(new PlayerDetail(row.getString("id"), row.getString("name"), row.getString("code"),
                        row.getString("flag"), row.getString("place"), row.getString("played"), row.getString("won"),
                        row.getString("drawn"), row.getString("lost"), row.getString("goalsFor"), row.getString("points")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return standings;
    }

    /**
     * The 15 knockout matches in bracket order: country/code = team A/B name, imageUrl = status,
     * name/city = team A/B flag URL.
     */
    public static ArrayList<Team> parseTreeView(JSONObject json, Context context) throws JSONException {
        // The count and order come from the data array as sent, and the loop takes any number of
        // entries.
        ArrayList<Team> matches = new ArrayList<>();
        JSONArray data = json.getJSONArray("data");
        for (int i = 0; i < data.length(); i++) {
            JSONObject item = data.getJSONObject(i);
            JSONObject teamA = item.getJSONObject("teamA");
            JSONObject teamB = item.getJSONObject("teamB");
            Team match = new Team();
            match.setCountry(teamA.getString("name"));
            match.setCode(teamB.getString("name"));
            match.setImageUrl(item.getString("status"));
            match.setName(teamA.getString("flag"));
            match.setCity(teamB.getString("flag"));
            matches.add(match);
        }
        return matches;
    }

    /**
     * One entry per player: position, name and team id.
     */
    public static ArrayList<TeamRecord> parseLineup(JSONObject json) throws JSONException {
        ArrayList<TeamRecord> lineup = new ArrayList<>();
        JSONArray data = json.getJSONArray("data");
        // All three keys are required on every entry.
        for (int i = 0; i < data.length(); i++) {
            JSONObject item = data.getJSONObject(i);
            TeamRecord player = new TeamRecord();
            player.setPosition(item.getString("position"));
            player.setPlayer(item.getString("player"));
            player.setTeamId(item.getString("teamId"));
            lineup.add(player);
        }
        return lineup;
    }

    /**
     * kind: 1 goal, 2 red card, 3 yellow card, 4 own goal, 5 penalty, 6 in, 7 out.
     */
    public static ArrayList<Banner> parseEvents(JSONObject json) throws JSONException {
        ArrayList<Banner> events = new ArrayList<>();
        JSONArray data = json.getJSONArray("data");
        for (int i = 0; i < data.length(); i++) {
            JSONObject item = data.getJSONObject(i);
            Banner event = new Banner();
            event.setMinute(item.getString("minute"));
            event.setPlayer(item.getString("player"));
            // getInt also accepts a numeric string, and throws for a missing or non-numeric kind.
            event.setKind(item.getInt("kind"));
            event.setTeamId(item.getString("teamId"));
            events.add(event);
        }
        return events;
    }

    /**
     * title = player, subtitle = goals, captain = the team as in parseTeams; most goals first.
     */
    public static ArrayList<TeamRanking> parseScorers(JSONObject json, Context context) throws JSONException {
        ArrayList<TeamRanking> scorers = new ArrayList<>();
        JSONArray data = json.getJSONArray("data");
        // No sorting happens here, so the order is the server's.
        for (int i = 0; i < data.length(); i++) {
            JSONObject item = data.getJSONObject(i);
            TeamRanking scorer = new TeamRanking();
            scorer.setTitle(item.getString("player"));
            scorer.setSubtitle(item.getString("goals"));
            scorer.setCaptain(team(item.getJSONObject("team")));
            scorers.add(scorer);
        }
        return scorers;
    }

    public static String parseRssUrl(JSONObject json) throws JSONException {
        // Throws when data or url is missing.
        return json.getJSONObject("data").getString("url");
    }

    /**
     * Push status "1" is on; a device with no settings yet is off.
     */
    public static boolean parseNotifyEnabled(JSONObject json) throws JSONException {
        // optString gives "" for a missing status, which is not "1" and so reads as off. The data
        // object itself must be present.
        return "1".equals(json.getJSONObject("data").optString("status"));
    }

    /**
     * The ids of the ",3,7," club string, e.g. {"3", "7"}.
     */
    public static String[] parseSelectedTeamIds(JSONObject json) throws JSONException {
        ArrayList<String> ids = new ArrayList<>();
        // split keeps the leading empty string and drops trailing ones, so ",3,7," gives "", "3",
        // "7" and the length check removes the "". A missing clubId gives "" and so an empty
        // array.
        for (String id : json.getJSONObject("data").optString("clubId").split(",")) {
            if (id.length() > 0) {
                ids.add(id);
            }
        }
        return ids.toArray(new String[0]);
    }
}
