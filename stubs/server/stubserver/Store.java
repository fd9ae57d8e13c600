/*
 * Replacement server (stand-in for the app's backend, which cannot be had): the data it keeps.
 * The catalogue comes from seed.json beside this file; users, tokens, likes, follows, playlists,
 * My Music items, plays, history, notifications and payments are kept in memory, and every answer
 * is computed from them.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class Store {
    static class Artist {
        int id;
        String name, region, createdAt;
        boolean header;
    }

    /** A track (type music) or an album: one id sequence, as the app keeps both in one table. */
    static class Item {
        int id, album, seconds;
        String type, name, region, createdAt, lyric = "", description = "";
        List<Integer> artists = new ArrayList<>(), tracks = new ArrayList<>(), genres = new ArrayList<>();
    }

    /** An editorial or user playlist, a genre or a chart: one id sequence. */
    static class Playlist {
        int id, owner, isPrivate;
        String type, name, description = "", region = "us", createdAt, image = "";
        List<Integer> tracks = new ArrayList<>(), members = new ArrayList<>();
    }

    static class User {
        int id, status = 1, globalNotification = 1, musicNotification = 1, albumNotification = 1, premiumDays, totalDays;
        String phone, firstName = "", lastName = "", email = "", avatar = "", createdAt, fcmId = "";
        long notificationsSeen;
    }

    static class Section {
        int id;
        String family, region, name, type, rule;
        List<Integer> items = new ArrayList<>();
    }

    final Map<Integer, Artist> artists = new LinkedHashMap<>();
    final Map<Integer, Item> items = new LinkedHashMap<>();
    final Map<Integer, Playlist> playlists = new LinkedHashMap<>();
    final List<Section> sections = new ArrayList<>();
    final Map<Integer, JSONObject> sliders = new LinkedHashMap<>();
    final JSONArray plans;
    final JSONArray versions;
    final List<JSONObject> notifications = new ArrayList<>();

    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<String, Integer> tokens = new HashMap<>();
    final Map<String, String> codes = new HashMap<>();
    /** "user:type:id" → 1 like, 0 dislike. */
    final Map<String, Integer> likes = new LinkedHashMap<>();
    /** "user:type:id" for follows of artists and clients. */
    final Set<String> follows = new LinkedHashSet<>();
    /** "user:type:id" → time added, for My Music. */
    final Map<String, Long> library = new LinkedHashMap<>();
    /** "type:id" → plays. */
    final Map<String, Integer> plays = new HashMap<>();
    /** "user:type:id" in order of listening. */
    final List<String> history = new ArrayList<>();
    final Map<String, Integer> payments = new HashMap<>();
    final Map<String, byte[]> media = new HashMap<>();
    int nextUser = 1, nextPlaylist = 9000, nextMedia = 1;

    Store() throws Exception {
        JSONObject seed;
        try (InputStream in = Store.class.getResourceAsStream("seed.json")) {
            seed = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        JSONArray list = seed.optJSONArray("artists");
        for (int i = 0; i < list.length(); i++) {
            JSONObject o = list.optJSONObject(i);
            Artist a = new Artist();
            a.id = o.optInt("id");
            a.name = o.optString("name");
            a.region = o.optString("region");
            a.createdAt = o.optString("created_at");
            a.header = o.optBoolean("header");
            artists.put(a.id, a);
        }
        for (String kind : new String[]{"albums", "tracks"}) {
            list = seed.optJSONArray(kind);
            for (int i = 0; i < list.length(); i++) {
                JSONObject o = list.optJSONObject(i);
                Item it = new Item();
                it.id = o.optInt("id");
                it.type = kind.equals("albums") ? "album" : "music";
                it.name = o.optString("name");
                it.region = o.optString("region");
                it.createdAt = o.optString("created_at");
                it.lyric = o.optString("lyric");
                it.description = o.optString("description");
                it.seconds = o.optInt("seconds");
                it.album = o.optInt("album");
                it.artists = ints(o.optJSONArray("artists"));
                it.genres = ints(o.optJSONArray("genres"));
                items.put(it.id, it);
                if (it.album != 0) items.get(it.album).tracks.add(it.id);
            }
        }
        list = seed.optJSONArray("playlists");
        for (int i = 0; i < list.length(); i++) {
            JSONObject o = list.optJSONObject(i);
            Playlist p = new Playlist();
            p.id = o.optInt("id");
            p.type = o.optString("type");
            p.name = o.optString("name");
            p.description = o.optString("description");
            p.region = o.optString("region", "us");
            p.createdAt = o.optString("created_at");
            p.tracks = ints(o.optJSONArray("tracks"));
            p.members = ints(o.optJSONArray("members"));
            playlists.put(p.id, p);
        }
        list = seed.optJSONArray("sections");
        for (int i = 0; i < list.length(); i++) {
            JSONObject o = list.optJSONObject(i);
            Section s = new Section();
            s.id = o.optInt("id");
            s.family = o.optString("family");
            s.region = o.optString("region");
            s.name = o.optString("name");
            s.type = o.optString("type");
            s.rule = o.optString("rule", null);
            s.items = ints(o.optJSONArray("items"));
            sections.add(s);
        }
        list = seed.optJSONArray("sliders");
        for (int i = 0; i < list.length(); i++) sliders.put(list.optJSONObject(i).optInt("id"), list.optJSONObject(i));
        plans = seed.optJSONArray("plans");
        versions = seed.optJSONArray("versions");
        list = seed.optJSONArray("notifications");
        for (int i = 0; i < list.length(); i++) notifications.add(list.optJSONObject(i));
    }

    static List<Integer> ints(JSONArray array) {
        List<Integer> out = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) out.add(array.optInt(i));
        return out;
    }

    static String now() {
        return time(System.currentTimeMillis());
    }

    /** A time in the form the app parses, "yyyy-MM-dd HH:mm:ss". */
    static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    int likeCount(String type, int id, int value) {
        int n = 0;
        for (Map.Entry<String, Integer> e : likes.entrySet()) {
            if (e.getKey().endsWith(":" + type + ":" + id) && e.getValue() == value) n++;
        }
        return n;
    }

    Integer likeOf(int user, String type, int id) {
        return likes.get(user + ":" + type + ":" + id);
    }

    int followers(String type, int id) {
        int n = 0;
        for (String f : follows) if (f.endsWith(":" + type + ":" + id)) n++;
        return n;
    }

    boolean follows(int user, String type, int id) {
        return follows.contains(user + ":" + type + ":" + id);
    }

    int playsOf(String type, int id) {
        return plays.getOrDefault(type + ":" + id, 0);
    }

    boolean inLibrary(int user, String type, int id) {
        return library.containsKey(user + ":" + type + ":" + id);
    }

    User user(String phone) {
        for (User u : users.values()) if (u.phone.equals(phone)) return u;
        User u = new User();
        u.id = nextUser++;
        u.phone = phone;
        u.createdAt = now();
        users.put(u.id, u);
        return u;
    }
}
