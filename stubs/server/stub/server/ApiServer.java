/*
 * Stand-in for the app's API server (ApiService's endpoints, https://api.example/wordcup2018/...)
 * and for its ad-config, other-apps and RSS feeds, which cannot be reached here. A small HTTP
 * server on a free port of this machine's loopback address. Every answer is worked out from
 * stubs/server/data.json, read again on each request, and from the device settings it was sent.
 * Answers are {"status":"success","data":...}.
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class ApiServer {

    private final HttpServer server;
    /** Push tokens and push settings by device id ("ime"). Requests are handled one at a time. */
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, JsonObject> settings = new HashMap<>();
    private int users;

    private final Path dataFile;

    private ApiServer(HttpServer server, Path dataFile) {
        this.server = server;
        this.dataFile = dataFile;
    }

    public static ApiServer start() throws IOException {
        return start(Path.of("stubs/server/data.json"));
    }

    /** Answers from another data file, e.g. a changed copy. */
    public static ApiServer start(Path dataFile) throws IOException {
        ApiServer api = new ApiServer(HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0), dataFile);
        api.server.createContext("/", api::handle);
        api.server.start();
        return api;
    }

    private String baseUrl() {
        InetSocketAddress address = server.getAddress();
        return "http://" + address.getAddress().getHostAddress() + ":" + address.getPort() + "/";
    }

    public String apiBaseUrl() {
        return baseUrl() + "api/";
    }

    public String adConfigUrl() {
        return baseUrl() + "ads.json";
    }

    public String otherAppsUrl() {
        return baseUrl() + "apps.json";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> p = params(exchange);
        JsonObject d = JsonParser.parseString(Files.readString(dataFile)).getAsJsonObject();
        JsonElement data = null;
        switch (path.substring(path.lastIndexOf('/') + 1)) {
            case "ads.json":
                reply(exchange, 200, "application/json", d.get("adConfig").toString());
                return;
            case "apps.json":
                reply(exchange, 200, "application/json", d.get("apps").toString());
                return;
            case "rss.xml":
                reply(exchange, 200, "application/rss+xml", rss(d));
                return;
            case "settingApp":
                JsonObject user = new JsonObject();
                user.addProperty("userId", String.valueOf(++users));
                data = user;
                break;
            case "deviceRegister":
                tokens.put(p.get("ime"), p.get("gcm_id"));
                break;
            case "updateDeviceSetting":
                JsonObject setting = new JsonObject();
                setting.addProperty("status", p.get("status"));
                setting.addProperty("clubId", p.get("clubId"));
                settings.put(p.get("ime"), setting);
                break;
            case "showDeviceSetting":
                JsonObject device = settings.getOrDefault(p.get("ime"), new JsonObject()).deepCopy();
                device.addProperty("gcm_id", tokens.get(p.get("ime")));
                data = device;
                break;
            case "showClubList":
                data = d.get("teams");
                break;
            case "showGroup":
                for (JsonElement g : d.getAsJsonArray("groups")) {
                    JsonArray teams = new JsonArray();
                    for (JsonElement id : g.getAsJsonObject().getAsJsonArray("teams")) {
                        teams.add(team(d, id.getAsString()));
                    }
                    g.getAsJsonObject().add("teams", teams);
                }
                data = d.get("groups");
                break;
            case "showGroupStanding":
                data = standings(d, p.get("groupId"));
                break;
            case "showMatchList":
                data = matches(d, m -> true);
                break;
            case "showMatchListByGroup":
                data = matches(d, m -> str(m, "groupId").equals(p.get("groupId")));
                break;
            case "showMatchListByClub":
                data = matches(d, m -> str(m, "teamA").equals(p.get("clubId")) || str(m, "teamB").equals(p.get("clubId")));
                break;
            case "showDashboard":
                // nor=next: the matches not started; without it: those live or finished
                data = matches(d, m -> str(m, "status").equals("0") == "next".equals(p.get("nor")));
                break;
            case "showMatchDetail":
                JsonArray found = matches(d, m -> str(m, "id").equals(p.get("id")));
                data = found.isEmpty() ? new JsonObject() : found.get(0);
                break;
            case "showEvents":
                data = events(match(d, p.get("id")));
                break;
            case "showLineup":
                data = lineup(match(d, p.get("id")));
                break;
            case "showTopScores":
                data = scorers(d);
                break;
            case "showTreeView":
                for (JsonElement k : d.getAsJsonArray("knockout")) {
                    k.getAsJsonObject().add("teamA", team(d, str(k, "teamA")));
                    k.getAsJsonObject().add("teamB", team(d, str(k, "teamB")));
                }
                data = d.get("knockout");
                break;
            case "showRss":
                JsonObject rss = new JsonObject();
                rss.addProperty("url", baseUrl() + "rss.xml");
                data = rss;
                break;
            default:
                reply(exchange, 404, "application/json", "{\"status\":\"error\"}");
                return;
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "success");
        if (data != null) {
            answer.add("data", data);
        }
        reply(exchange, 200, "application/json", answer.toString());
    }

    /** The form-urlencoded body, as Volley's StringRequest sends getParams(). */
    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> p = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                p.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
        return p;
    }

    private static void reply(HttpExchange exchange, int code, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private static String str(JsonElement object, String key) {
        return object.getAsJsonObject().get(key).getAsString();
    }

    /** The match with this id as the data file holds it, or {} when there is none. */
    private static JsonObject match(JsonObject d, String id) {
        for (JsonElement m : d.getAsJsonArray("matches")) {
            if (str(m, "id").equals(id)) {
                return m.getAsJsonObject();
            }
        }
        return new JsonObject();
    }

    private static JsonArray events(JsonElement match) {
        JsonObject m = match.getAsJsonObject();
        return m.has("events") ? m.getAsJsonArray("events") : new JsonArray();
    }

    /** The team with this id, or a place not decided yet (e.g. "1C", "W49") as a team of that name. */
    private static JsonObject team(JsonObject d, String id) {
        for (JsonElement t : d.getAsJsonArray("teams")) {
            if (str(t, "id").equals(id)) {
                return t.getAsJsonObject().deepCopy();
            }
        }
        JsonObject place = new JsonObject();
        place.addProperty("id", id);
        place.addProperty("name", id);
        place.addProperty("code", id);
        place.addProperty("flag", "");
        return place;
    }

    /** Goals of team A and team B, counted from the events: 1 goal and 5 penalty for the player's team, 4 own goal for the other. */
    private static int[] goals(JsonElement match) {
        int[] goals = new int[2];
        for (JsonElement e : events(match)) {
            int kind = e.getAsJsonObject().get("kind").getAsInt();
            if (kind == 1 || kind == 4 || kind == 5) {
                goals[str(e, "teamId").equals(str(match, "teamA")) == (kind != 4) ? 0 : 1]++;
            }
        }
        return goals;
    }

    /** The matches that pass the filter, with their teams, score and no events or lineups. */
    private static JsonArray matches(JsonObject d, Predicate<JsonElement> filter) {
        JsonArray list = new JsonArray();
        for (JsonElement e : d.getAsJsonArray("matches")) {
            if (filter.test(e)) {
                int[] goals = goals(e);
                JsonObject m = e.getAsJsonObject().deepCopy();
                m.remove("events");
                m.remove("lineups");
                m.add("teamA", team(d, str(e, "teamA")));
                m.add("teamB", team(d, str(e, "teamB")));
                m.addProperty("goalsA", goals[0]);
                m.addProperty("goalsB", goals[1]);
                list.add(m);
            }
        }
        return list;
    }

    private static JsonArray lineup(JsonObject match) {
        JsonArray list = new JsonArray();
        if (match.has("lineups")) {
            for (Map.Entry<String, JsonElement> side : match.getAsJsonObject("lineups").entrySet()) {
                for (JsonElement player : side.getValue().getAsJsonArray()) {
                    JsonObject entry = new JsonObject();
                    entry.addProperty("teamId", side.getKey());
                    entry.addProperty("position", player.getAsJsonArray().get(0).getAsString());
                    entry.addProperty("player", player.getAsJsonArray().get(1).getAsString());
                    list.add(entry);
                }
            }
        }
        return list;
    }

    /** {groupId: rows}, the table of the group's finished matches; an unknown group gives {}. */
    private static JsonObject standings(JsonObject d, String groupId) {
        JsonObject answer = new JsonObject();
        for (JsonElement g : d.getAsJsonArray("groups")) {
            if (!str(g, "id").equals(groupId)) {
                continue;
            }
            // played, won, drawn, lost, goals for, goals against, points
            Map<String, int[]> table = new LinkedHashMap<>();
            for (JsonElement id : g.getAsJsonObject().getAsJsonArray("teams")) {
                table.put(id.getAsString(), new int[7]);
            }
            for (JsonElement m : d.getAsJsonArray("matches")) {
                if (str(m, "groupId").equals(groupId) && str(m, "status").equals("2")) {
                    int[] goals = goals(m);
                    count(table.get(str(m, "teamA")), goals[0], goals[1]);
                    count(table.get(str(m, "teamB")), goals[1], goals[0]);
                }
            }
            List<String> ids = new ArrayList<>(table.keySet());
            ids.sort(Comparator.<String>comparingInt(id -> -table.get(id)[6])
                    .thenComparingInt(id -> table.get(id)[5] - table.get(id)[4])
                    .thenComparingInt(id -> -table.get(id)[4]));
            JsonArray rows = new JsonArray();
            String[] keys = {"played", "won", "drawn", "lost", "goalsFor"};
            for (String id : ids) {
                JsonObject row = team(d, id);
                row.addProperty("place", rows.size() + 1);
                for (int i = 0; i < keys.length; i++) {
                    row.addProperty(keys[i], table.get(id)[i]);
                }
                row.addProperty("points", table.get(id)[6]);
                rows.add(row);
            }
            answer.add(groupId, rows);
        }
        return answer;
    }

    private static void count(int[] row, int scored, int conceded) {
        row[0]++;
        row[scored > conceded ? 1 : scored == conceded ? 2 : 3]++;
        row[4] += scored;
        row[5] += conceded;
        row[6] += scored > conceded ? 3 : scored == conceded ? 1 : 0;
    }

    /** Goals (1) and penalties (5) per player and team, most first; own goals are not counted. */
    private static JsonArray scorers(JsonObject d) {
        Map<String, JsonObject> scorers = new LinkedHashMap<>();
        for (JsonElement m : d.getAsJsonArray("matches")) {
            for (JsonElement e : events(m)) {
                int kind = e.getAsJsonObject().get("kind").getAsInt();
                if (kind == 1 || kind == 5) {
                    JsonObject scorer = scorers.computeIfAbsent(str(e, "player") + "/" + str(e, "teamId"), key -> {
                        JsonObject s = new JsonObject();
                        s.addProperty("player", str(e, "player"));
                        s.addProperty("goals", 0);
                        s.add("team", team(d, str(e, "teamId")));
                        return s;
                    });
                    scorer.addProperty("goals", scorer.get("goals").getAsInt() + 1);
                }
            }
        }
        List<JsonObject> list = new ArrayList<>(scorers.values());
        list.sort(Comparator.comparingInt(s -> -s.get("goals").getAsInt()));
        JsonArray answer = new JsonArray();
        list.forEach(answer::add);
        return answer;
    }

    /** RSS 2.0 of the news items, as RssParser reads it. */
    private String rss(JsonObject d) {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<rss version=\"2.0\"><channel><title>News</title><link>")
                .append(baseUrl()).append("</link><description>News</description>\n");
        for (JsonElement n : d.getAsJsonArray("news")) {
            xml.append("<item><title>").append(xml(str(n, "title")))
                    .append("</title><description>").append(xml(str(n, "description")))
                    .append("</description><pubDate>").append(xml(str(n, "pubDate")))
                    .append("</pubDate><link>").append(xml(str(n, "link")))
                    .append("</link><enclosure url=\"").append(xml(str(n, "image"))).append("\" type=\"image/jpeg\"/></item>\n");
        }
        return xml.append("</channel></rss>\n").toString();
    }

    private static String xml(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
