/*
 * Checks the parsing and storage helpers, fed with answers from ApiService where a server answer
 * is needed. ResponseParser is tested for match filtering and mapping, group standings, success
 * flags and selected team ids; RssParser for item fields; DateUtils and DateFormatter for output
 * in the default zone; ReminderStore for one row per match. Several parsers fill model classes
 * whose getter names don't match the data they hold, so the asserted strings show which getter
 * carries which field.
 */
package com.galdania.worldcup2018;

import com.android.volley.VolleyError;
import com.galdania.worldcup2018.api.ApiCallback;
import com.galdania.worldcup2018.api.ApiService;
import com.galdania.worldcup2018.api.ResponseParser;
import com.galdania.worldcup2018.database.ReminderStore;
import com.galdania.worldcup2018.model.MatchDetails;
import com.galdania.worldcup2018.model.PlayerDetail;
import com.galdania.worldcup2018.model.PlayerProfile;
import com.galdania.worldcup2018.model.UserSettings;
import com.galdania.worldcup2018.utils.DateFormatter;
import com.galdania.worldcup2018.utils.DateUtils;
import com.galdania.worldcup2018.utils.RssParser;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.function.Consumer;

import static org.junit.Assert.*;

public class RulesTest extends AppTest {

    /** The stand-in's raw answer to this ApiService call. */
    private static String fetch(Consumer<ApiCallback<Object>> call) throws Exception {
        // A one-element array lets the anonymous callback hand its result out, since a captured
        // local can't be reassigned.
        Object[] got = {null};
        call.accept(new ApiCallback<Object>() {
            public void onSuccess(Object r) { got[0] = r; }
            // An error is stored too, so the wait ends on failure and the caller gets the error's
            // text instead of JSON.
            public void onError(VolleyError e) { got[0] = e; }
        });
        waitFor(() -> got[0] != null);
        return got[0].toString();
    }

    private static String ids(List<MatchDetails> matches) {
        StringBuilder s = new StringBuilder();
        for (MatchDetails m : matches) s.append(m.getMatchId()).append(' ');
        return s.toString().trim();
    }

    @Test
    public void parserFiltersMatchesAndMapsThem() throws Exception {
        JSONObject all = new JSONObject(fetch(c -> ApiService.getMatchList(context(), false, c)));
        // Fixtures are 5 to 12 and history 1 to 3; match 4 is in neither, and its detail below
        // shows status 1 at minute 75.
        assertEquals("5 6 7 8 9 10 11 12", ids(ResponseParser.parseFixtures(all, null)));
        assertEquals("1 2 3", ids(ResponseParser.parseHistory(all, null)));
        assertEquals("", ids(ResponseParser.parseToday(all, null)));
        // Index 3 is match 4; kickoffs are Unix seconds, so the current time in milliseconds is
        // divided by 1000 to make it count as today.
        all.getJSONArray("data").getJSONObject(3).put("kickoff", new Date().getTime() / 1000);
        assertEquals("4", ids(ResponseParser.parseToday(all, null)));

        MatchDetails m = ResponseParser.parseMatchDetails(new JSONObject(fetch(c -> ApiService.getMatchDetail("4", context(), false, c))), null);
        // Fields in getter order: id, home and away team ids, teams, kickoff seconds, status,
        // minute, stadium and goals.
        assertEquals("4 319 4839 Russia Egypt 1529431200 1 75 Saint Petersburg Stadium 3 1", String.join(" ", m.getMatchId(), m.getHomeTeamId(),
                m.getAwayTeamId(), m.getHomeTeam(), m.getAwayTeam(), m.getDate(), m.getStatus(), m.getMinute(), m.getStadium(), m.getHomeGoals(), m.getAwayGoals()));
        JSONObject none = new JSONObject(fetch(c -> ApiService.getMatchDetail("99", context(), false, c)));
        // An answer for an unknown id still parses as JSON, but reading match fields from it
        // throws.
        assertThrows(JSONException.class, () -> ResponseParser.parseMatchDetails(none, null));
    }

    @Test
    public void parserReadsStandingsTeamIdsAndStatus() throws Exception {
        String table = fetch(c -> ApiService.getGroupStanding("1", context(), false, c));
        // The second argument picks the group; PlayerDetail carries the team id in getName and the
        // team name in getCountry.
        List<PlayerDetail> rows = ResponseParser.parseStandings(table, "1");
        assertEquals(4, rows.size());
        PlayerDetail top = rows.get(0), last = rows.get(3);
        // Russia: place 1, one played, one won, none drawn or lost, 5 goals for, 3 points; 319
        // matches match 4's home team id.
        assertEquals("319 Russia 1 1 1 0 0 5 3", String.join(" ", top.getName(), top.getCountry(), top.getPlace(), top.getPlayed(),
                top.getWon(), top.getDrawn(), top.getLost(), top.getGoalsFor(), top.getPoints()));
        assertEquals("Saudi Arabia 4 0", last.getCountry() + " " + last.getPlace() + " " + last.getPoints());
        // Another group id, an empty group answer and text that isn't JSON all give an empty list
        // rather than an exception.
        assertTrue(ResponseParser.parseStandings(table, "2").isEmpty());
        assertTrue(ResponseParser.parseStandings(fetch(c -> ApiService.getGroupStanding("9", context(), false, c)), "9").isEmpty());
        assertTrue(ResponseParser.parseStandings("<html>", "1").isEmpty());

        assertTrue(ResponseParser.isSuccess(table) && ResponseParser.isSuccess(new JSONObject(table)));
        assertFalse(ResponseParser.isSuccess("{\"status\":\"error\"}") || ResponseParser.isSuccess("<html>"));

        // org.json accepts the unquoted keys and single quotes; ",3,7," splits into two ids and a
        // lone comma into none, so empty pieces are dropped.
        assertArrayEquals(new String[]{"3", "7"}, ResponseParser.parseSelectedTeamIds(new JSONObject("{data:{clubId:',3,7,'}}")));
        assertEquals(0, ResponseParser.parseSelectedTeamIds(new JSONObject("{data:{clubId:','}}")).length);
    }

    @Test
    public void rssParserReadsEveryItemPastMediaTagsAndNoneOfAnEmptyFeed() {
        String xml = "<?xml version=\"1.0\"?>\n<rss xmlns:media=\"http://search.yahoo.com/mrss/\"><channel><title>Feed</title>\n"
                + "<item><title>One</title><description>First</description>\n<media:content url=\"m.jpg\"/>\n"
                + "<link>https://n.example/1</link><pubDate>Thu, 14 Jun 2018 17:00:00 GMT</pubDate><enclosure url=\"https://n.example/1.jpg\"></enclosure></item>\n"
                + "<item><title>Two</title>\n<media:description>about\nit</media:description>\n"
                + "<description>Second</description><link>https://n.example/2</link><pubDate>Fri, 15 Jun 2018 14:00:00 GMT</pubDate></item>\n"
                + "</channel></rss>";
        RssParser parser = new RssParser();
        List<PlayerProfile> items = parser.parseItems(xml);
        assertEquals(2, items.size());
        PlayerProfile one = items.get(0);
        // Item fields by getter: title, description, link, enclosure url, and pubDate with its GMT
        // suffix cut.
        assertEquals("One|First|https://n.example/1|https://n.example/1.jpg|Thu, 14 Jun 2018 17:00:00", String.join("|",
                one.getFirstName(), one.getPosition(), one.getLastName(), one.getNationality(), one.getShirt()));
        // Item two's media:description, even spanning a line break, doesn't replace its plain
        // description; item one has media:content between its fields and still reads fully.
        assertEquals("Two|Second|Fri, 15 Jun 2018 14:00:00", items.get(1).getFirstName() + "|" + items.get(1).getPosition() + "|" + items.get(1).getShirt());

        String empty = "<?xml version=\"1.0\"?>\n<rss><channel><title>Feed</title></channel></rss>";
        // The same parser, used again, keeps no items from the previous call, and a fresh one
        // agrees.
        assertTrue(parser.parseItems(empty).isEmpty());
        assertTrue(new RssParser().parseItems(empty).isEmpty());
    }

    @Test
    public void datesReadInTheDefaultZone() {
        TimeZone zone = TimeZone.getDefault();
        // Tokyo is fixed so the expected strings hold on any machine; the finally block restores
        // the zone for later tests.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
        try {
            assertEquals("JUN 15-2018 FRI", DateUtils.formatMatchDate("1528988400") + " " + DateUtils.getDayOfWeek("1528988400"));
            assertEquals("JUL 04-2018", DateUtils.formatMatchDate("1530630000"));
            assertEquals("21:00", DateUtils.formatTime("1908187200"));
            assertEquals("15/06/2018 00:00", DateFormatter.formatTimestamp("1528988400", "dd/MM/yyyy HH:mm"));
            // Input that isn't a number formats the current time, so only the current year can be
            // asserted.
            assertEquals(new SimpleDateFormat("yyyy").format(new Date()), DateFormatter.formatTimestamp("soon", "yyyy"));

            Calendar c = Calendar.getInstance();
            // Seconds are zeroed but milliseconds aren't; dividing by 1000 truncates them, so
            // midnight is exact to the second.
            c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE), 0, 0, 0);
            long midnight = c.getTimeInMillis() / 1000;
            // Tokyo has no daylight saving, so the day is 86400 seconds: one second after midnight
            // through 86398 after count as today, one before and the next midnight don't.
            assertTrue(DateUtils.isToday("" + (midnight + 1)) && DateUtils.isToday("" + (midnight + 86398)));
            assertFalse(DateUtils.isToday("" + (midnight - 1)) || DateUtils.isToday("" + (midnight + 86400)));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void reminderRowsKeepEveryFieldPerMatch() {
        ReminderStore store = new ReminderStore(context());
        store.saveReminder(new UserSettings("901", "Spain - Iran", "1908295200", true, false, true, false));
        store.saveReminder(new UserSettings("902", "Spain - Morocco", "1908640800", false, true, false, true));
        // A second save for 901 replaces title, time and every box instead of adding a row.
        store.saveReminder(new UserSettings("901", "Iran - Spain", "1908295300", true, true, false, false));

        List<UserSettings> rows = store.getReminders("901");
        assertEquals(1, rows.size());
        UserSettings r = rows.get(0);
        assertEquals("901 Iran - Spain 1908295300 true true false false", String.join(" ", r.getMatchId(), r.getTitle(), r.getTime(),
                "" + r.isOnTime(), "" + r.isBefore30Min(), "" + r.isBefore60Min(), "" + r.isBefore120Min()));
        r = store.getReminders("902").get(0);
        assertEquals("false true false true", r.isOnTime() + " " + r.isBefore30Min() + " " + r.isBefore60Min() + " " + r.isBefore120Min());

        store.removeReminder("901");
        assertFalse(store.hasReminder("901"));
        assertTrue(store.hasReminder("902"));
    }
}
