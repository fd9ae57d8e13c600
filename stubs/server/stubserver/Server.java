/*
 * Replacement server (stand-in for the app's backend, which cannot be had): answers every call the
 * app makes under /api/v1/ with the JSON it parses, computed from the Store, and serves the images
 * and audio its answers link to. Sign-in prints a one-time code on the console (codeFor gives it
 * in-process); payment opens a page that never completes a purchase (grantPremium is for tests).
 *
 *   java ... stubserver.Server PORT     serves on 127.0.0.1:PORT
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import stubserver.Store.Artist;
import stubserver.Store.Item;
import stubserver.Store.Playlist;
import stubserver.Store.Section;
import stubserver.Store.User;

public class Server {
    private static final Set<String> AUTHENTICATED = Set.of("me", "update", "playlist/add", "playlist/update", "playlist/delete",
            "playlist/music", "foryou", "foryou/follows", "foryou/likes", "foryou/playlists", "follow", "follows", "like", "likes",
            "history/add", "playcount/add", "sync-music/add", "sync-music/delete", "sync-musics", "notifications", "payment/add");

    private final Store s;
    private final HttpServer http;
    private final String base;
    private final SecureRandom random = new SecureRandom();

    private Server(int port) throws Exception {
        s = new Store();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
    }

    /** Serves on the loopback port (0 picks a free one). */
    public static Server start(int port) throws Exception {
        return new Server(port);
    }

    public static void main(String[] args) throws Exception {
        Server server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Serving on " + server.apiUrl() + " (set it with SessionManager.setApiUrl)");
    }

    public String apiUrl() {
        return base + "api/v1/";
    }

    public void stop() {
        http.stop(0);
    }

    /** The code last sent to the phone, as the console shows it. */
    public synchronized String codeFor(String phone) {
        return s.codes.get(phone);
    }

    /** A purchase the payment page cannot make: for tests only. */
    public synchronized void grantPremium(String phone, int days) {
        User u = s.user(phone);
        u.premiumDays = days;
        u.totalDays = Math.max(u.totalDays, days);
    }

    /** Publishes the version as the latest, replacing any at or above it: for tests only. */
    public synchronized void publishVersion(int code, String title, String link, boolean force) {
        for (int i = s.versions.length() - 1; i >= 0; i--) {
            if (s.versions.optJSONObject(i).optInt("version_code") >= code) s.versions.remove(i);
        }
        s.versions.put(new JSONObject(Json.obj("platform", "android", "version_code", code, "title_one", title, "title_two", "",
                "button_one", "Update", "button_two", "Later", "link", link, "is_force", force)));
    }

    private static final class Reply {
        final int status;
        final Object body;

        Reply(int status, Object body) {
            this.status = status;
            this.body = body;
        }
    }

    private static Reply ok(Object data) {
        return new Reply(200, Json.obj("success", true, "message", "", "data", data));
    }

    private static Reply refused(String message) {
        return new Reply(200, Json.obj("success", false, "message", message));
    }

    private void handle(HttpExchange ex) {
        try (ex) {
            String path = ex.getRequestURI().getPath();
            Map<String, String> params = new HashMap<>();
            parse(ex.getRequestURI().getRawQuery(), params);
            if (ex.getRequestMethod().equals("POST")) {
                parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
            }
            if (path.startsWith("/media/")) {
                media(ex, path.substring(7));
                return;
            }
            if (path.startsWith("/pay/")) {
                send(ex, 200, "text/html", ("<html><body><h1>Payment</h1><p>This stand-in gateway completes no purchase.</p>"
                        + "<a href=\"studio.zaldafen.cassette.payment://0\">Back to the app</a></body></html>").getBytes(StandardCharsets.UTF_8));
                return;
            }
            Reply reply;
            if (path.equals("/link.json")) {
                reply = new Reply(200, Json.obj("api_url", apiUrl(), "login_url", base, "share_url", base + "share/"));
            } else if (path.startsWith("/api/v1/")) {
                synchronized (this) {
                    reply = api(path.substring(8), params, ex.getRequestHeaders().getFirst("Authorization"));
                }
            } else {
                reply = new Reply(404, Json.obj("success", false, "message", "Not found"));
            }
            send(ex, reply.status, "application/json", Json.write(reply.body).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void parse(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws Exception {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private void media(HttpExchange ex, String name) throws Exception {
        String[] part = name.split("/");
        byte[] body;
        String type = "image/png";
        if (part[0].equals("audio") && part.length == 3) {
            body = Media.wav(Integer.parseInt(part[1]), part[2].replace(".wav", ""));
            type = "audio/wav";
        } else if (part[0].equals("upload") && part.length == 2) {
            synchronized (this) {
                body = s.media.get(part[1]);
            }
            type = "image/jpeg";
        } else {
            body = Media.png(part[0], 96);
        }
        if (body == null) send(ex, 404, "text/plain", new byte[0]);
        else send(ex, 200, type, body);
    }

    private static int num(Map<String, String> p, String key) {
        try {
            return Integer.parseInt(p.getOrDefault(key, "0").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static List<Integer> idList(String text) {
        List<Integer> ids = new ArrayList<>();
        for (String part : text.split(",")) {
            try {
                ids.add(Integer.parseInt(part.trim()));
            } catch (NumberFormatException ignored) {
                // not an id
            }
        }
        return ids;
    }

    private static <T> List<T> page(List<T> all, Map<String, String> p, int defaultCount) {
        int count = num(p, "count") > 0 ? num(p, "count") : defaultCount;
        int from = (Math.max(1, num(p, "page")) - 1) * count;
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + count)));
    }

    private String image(String kind, int id) {
        return base + "media/" + kind + "/" + id + ".png";
    }

    private static String clock(int seconds) {
        return seconds / 60 + ":" + String.format("%02d", seconds % 60);
    }

    // ---- shapes -------------------------------------------------------------------------------

    private List<Item> tracksOf(Predicate<Item> test) {
        return s.items.values().stream().filter(i -> i.type.equals("music") && test.test(i)).collect(Collectors.toList());
    }

    private List<Item> albumsOf(Predicate<Item> test) {
        return s.items.values().stream().filter(i -> i.type.equals("album") && test.test(i)).collect(Collectors.toList());
    }

    private Map<String, Object> artist(Artist a, int viewer) {
        int playlists = (int) s.playlists.values().stream().filter(p -> p.type.equals("playlist") && p.owner == 0
                && p.tracks.stream().anyMatch(t -> s.items.get(t).artists.contains(a.id))).count();
        return Json.obj("id", a.id, "name", a.name, "image", image("artist", a.id), "header_image", a.header ? image("header", a.id) : "",
                "music_count", tracksOf(i -> i.artists.contains(a.id)).size(), "album_count", albumsOf(i -> i.artists.contains(a.id)).size(),
                "created_at", a.createdAt, "region", a.region, "type", "artist", "followers_count", s.followers("artist", a.id),
                "playlist_count", playlists, "is_follow", s.follows(viewer, "artist", a.id));
    }

    private Map<String, Object> music(Item it) {
        boolean track = it.type.equals("music");
        int seconds = track ? it.seconds : it.tracks.stream().mapToInt(t -> s.items.get(t).seconds).sum();
        Map<String, Object> o = Json.obj("id", it.id, "name", it.name, "type", it.type,
                "cover", track ? image("cover", it.album != 0 ? it.album : it.id) : "", "image", track ? "" : image("album", it.id),
                "link64", track ? base + "media/audio/" + it.id + "/64.wav" : "", "link128", track ? base + "media/audio/" + it.id + "/128.wav" : "",
                "link320", track ? base + "media/audio/" + it.id + "/320.wav" : "", "lyric", it.lyric,
                "likes", s.likeCount(it.type, it.id, 1), "dislikes", s.likeCount(it.type, it.id, 0), "play_count", s.playsOf(it.type, it.id),
                "created_at", it.createdAt, "region", it.region, "description", it.description, "duration", clock(seconds),
                "music_count", track ? 0 : it.tracks.size());
        List<Object> credits = new ArrayList<>();
        for (int a : it.artists) {
            Artist artist = s.artists.get(a);
            credits.add(Json.obj("id", artist.id, "name", artist.name, "image", image("artist", artist.id), "region", artist.region, "type", "artist"));
        }
        o.put("artists", credits);
        return o;
    }

    private List<Object> musics(Collection<Item> items) {
        return items.stream().map(this::music).collect(Collectors.toList());
    }

    private Map<String, Object> playlist(Playlist p) {
        User owner = s.users.get(p.owner);
        List<Item> tracks = p.tracks.stream().map(s.items::get).collect(Collectors.toList());
        boolean category = !p.type.equals("playlist");
        String cover = !p.image.isEmpty() ? p.image : p.owner == 0 ? image(category ? p.type.equals("genre") ? "album" : "slider" : "playlist", p.id) : "";
        Map<String, Object> o = Json.obj("id", p.id, "client_id", p.owner, "name", p.name, "description", p.description, "image", cover);
        String[] quarter = {"image_one", "image_two", "image_three", "image_four"};
        for (int i = 0; i < 4; i++) o.put(quarter[i], i < tracks.size() ? image("cover", tracks.get(i).album != 0 ? tracks.get(i).album : tracks.get(i).id) : "");
        o.putAll(Json.obj("play_count", s.playsOf("playlist", p.id), "likes", s.likeCount("playlist", p.id, 1),
                "dislikes", s.likeCount("playlist", p.id, 0), "music_count", category ? p.members.size() : tracks.size(),
                "created_at", p.createdAt, "region", p.region, "duration", "" + tracks.stream().mapToInt(t -> t.seconds).sum(),
                "type", p.type, "followers_count", (int) s.library.keySet().stream().filter(k -> k.endsWith(":playlist:" + p.id)).count(),
                "client_name", owner == null ? "" : owner.firstName, "is_private", p.isPrivate));
        return o;
    }

    private List<Object> playlists(Collection<Playlist> list) {
        return list.stream().map(this::playlist).collect(Collectors.toList());
    }

    private Map<String, Object> client(User u, int viewer) {
        return Json.obj("id", u.id, "first_name", u.firstName, "last_name", u.lastName, "phone", u.phone, "created_at", u.createdAt,
                "avatar", u.avatar, "type", "client", "is_follow", s.follows(viewer, "client", u.id), "followers_count", s.followers("client", u.id));
    }

    private Map<String, Object> clientWithPlaylists(User u, int viewer) {
        return Json.obj("client", client(u, viewer), "playlists", playlists(ownPlaylists(u.id, u.id == viewer)));
    }

    private List<Playlist> ownPlaylists(int owner, boolean withPrivate) {
        return s.playlists.values().stream().filter(p -> p.owner == owner && (withPrivate || p.isPrivate == 0)).collect(Collectors.toList());
    }

    private Map<String, Object> slider(int id) {
        JSONObject seed = s.sliders.get(id);
        Map<String, Object> o = Json.obj("id", id, "name", seed.optString("name"), "type", seed.optString("type"),
                "image", image(seed.optString("image"), id), "value", seed.optString("value"));
        if (seed.has("music")) o.put("music", music(s.items.get(seed.optInt("music"))));
        if (seed.optString("type").equals("album")) o.put("album", music(s.items.get(Integer.parseInt(seed.optString("value")))));
        if (seed.has("playlist")) o.put("playlist", playlist(s.playlists.get(seed.optInt("playlist"))));
        return o;
    }

    private List<Item> newest(List<Item> items) {
        items.sort(Comparator.comparing((Item i) -> i.createdAt).reversed().thenComparing(i -> -i.id));
        return items;
    }

    private List<Item> mostPlayed(List<Item> items) {
        items.sort(Comparator.comparing((Item i) -> -s.playsOf(i.type, i.id)).thenComparing(i -> -s.likeCount(i.type, i.id, 1)).thenComparing(i -> i.id));
        return items;
    }

    /** Every item of a section, computed for its rule or listed by the seed. */
    private List<Object> sectionItems(Section sec, int viewer) {
        Predicate<Item> region = i -> i.region.equals(sec.region);
        switch (sec.type) {
            case "hero_sliders":
            case "ad":
                return sec.items.stream().map(this::slider).collect(Collectors.toList());
            case "playlists":
            case "playlist_grid":
            case "genres":
            case "charts":
                return playlists(sec.items.stream().map(s.playlists::get).collect(Collectors.toList()));
            case "artists":
                List<Artist> artists = s.artists.values().stream().filter(a -> a.region.equals(sec.region)).collect(Collectors.toList());
                artists.sort(Comparator.comparing((Artist a) -> -s.followers("artist", a.id)).thenComparing(a -> a.id));
                return artists.stream().map(a -> artist(a, viewer)).collect(Collectors.toList());
            case "albums":
                return musics(newest(albumsOf(region)));
            default:
                List<Item> tracks = tracksOf(region);
                return musics("best_tracks".equals(sec.rule) ? mostPlayed(tracks) : newest(tracks));
        }
    }

    private Section section(int id) {
        for (Section sec : s.sections) if (sec.id == id) return sec;
        return null;
    }

    private Reply sections(String family, String region, int viewer) {
        List<Object> out = new ArrayList<>();
        for (Section sec : s.sections) {
            if (!sec.family.equals(family) || !sec.region.equals(region.isEmpty() ? "us" : region)) continue;
            List<Object> items = sectionItems(sec, viewer);
            if (items.isEmpty()) continue;
            Object data = sec.type.equals("ad") ? items.get(0) : items.subList(0, Math.min(12, items.size()));
            out.add(Json.obj("id", sec.id, "name", sec.name, "type", sec.type, "data", data));
        }
        return ok(out);
    }

    private Reply sectionPage(Map<String, String> p, int viewer) {
        Section sec = section(num(p, "id"));
        if (sec == null) return refused("No such section");
        return ok(Json.obj("type", sec.type, "data", page(sectionItems(sec, viewer), p, 12)));
    }

    // ---- calls --------------------------------------------------------------------------------

    private Reply api(String route, Map<String, String> p, String authorization) throws Exception {
        User me = bearer(authorization);
        if (AUTHENTICATED.contains(route) && me == null) return new Reply(401, Json.obj("success", false, "message", "Unauthenticated."));
        int viewer = me != null ? me.id : num(p, "client_id");

        switch (route) {
            case "login": {
                String phone = p.getOrDefault("phone", "").trim();
                if (!phone.matches("\\+?[0-9]{6,15}")) return refused("Enter a valid phone number");
                String code = String.format("%05d", random.nextInt(100000));
                s.codes.put(phone, code);
                System.out.println("Verification code for " + phone + ": " + code);
                return new Reply(200, Json.obj("success", true, "message", "The code was sent"));
            }
            case "verify": {
                String phone = p.getOrDefault("phone", "").trim();
                String code = s.codes.get(phone);
                if (code == null || !code.equals(p.getOrDefault("verify_code", "").trim())) {
                    return new Reply(400, Json.obj("success", false, "message", "The code is not correct"));
                }
                s.codes.remove(phone);
                User u = s.user(phone);
                if (u.status == 2) return refused("This account is deactivated");
                String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
                s.tokens.put(token, u.id);
                return ok(Json.obj("token", token, "user", Json.obj("id", u.id, "first_name", u.firstName, "phone", u.phone,
                        "avatar", u.avatar, "is_premium", u.premiumDays > 0, "premium_days", u.premiumDays)));
            }
            case "me": {
                int asked = num(p, "client_id");
                User u = asked == 0 ? me : s.users.get(asked);
                if (u == null) return refused("No such user");
                int following = (int) s.follows.stream().filter(f -> f.startsWith(u.id + ":client:")).count();
                Map<String, Object> user = u == me
                        ? Json.obj("id", u.id, "first_name", u.firstName, "email", u.email, "phone", u.phone, "avatar", u.avatar,
                        "is_premium", u.premiumDays > 0, "premium_days", u.premiumDays, "total_days", u.totalDays,
                        "music_notification", u.musicNotification, "album_notification", u.albumNotification,
                        "global_notification", u.globalNotification, "has_notification", notificationsFor(u).stream()
                                .anyMatch(n -> n.optString("created_at").compareTo(seen(u)) > 0))
                        : Json.obj("id", u.id, "first_name", u.firstName, "last_name", u.lastName, "phone", u.phone,
                        "created_at", u.createdAt, "avatar", u.avatar, "type", "client");
                return ok(Json.obj("user", user, "followers", s.followers("client", u.id), "following", following,
                        "playlists", ownPlaylists(u.id, u == me).size()));
            }
            case "update": {
                if (p.containsKey("status") && num(p, "status") == 2) {
                    me.status = 2;
                    return ok(null);
                }
                if (p.containsKey("first_name")) me.firstName = p.get("first_name");
                if (p.containsKey("email")) me.email = p.get("email");
                if (p.containsKey("android_fcm_id")) me.fcmId = p.get("android_fcm_id");
                if (num(p, "avatar_remove") == 1) me.avatar = "";
                if (p.containsKey("avatar_base64")) me.avatar = upload(p.get("avatar_base64"));
                if (p.containsKey("global_notification")) me.globalNotification = num(p, "global_notification");
                if (p.containsKey("music_notification")) me.musicNotification = num(p, "music_notification");
                if (p.containsKey("album_notification")) me.albumNotification = num(p, "album_notification");
                return ok(null);
            }
            case "music":
            case "album": {
                Item it = s.items.get(num(p, "id"));
                if (it == null || !it.type.equals(route.equals("album") ? "album" : "music")) return refused("Not found");
                Integer like = s.likeOf(viewer, it.type, it.id);
                Map<String, Object> data = Json.obj(route, music(it), "has_like", like != null && like == 1, "has_dislike", like != null && like == 0);
                if (route.equals("album")) {
                    data.put("musics", musics(it.tracks.stream().map(s.items::get).collect(Collectors.toList())));
                    data.put("related", musics(albumsOf(a -> a.id != it.id && (a.artists.stream().anyMatch(it.artists::contains)
                            || a.genres.stream().anyMatch(it.genres::contains)))));
                    data.put("categories", it.genres.stream().map(g -> Json.obj("name", s.playlists.get(g).name)).collect(Collectors.toList()));
                }
                return ok(data);
            }
            case "musics":
            case "albums": {
                int artist = num(p, "artist");
                String region = p.getOrDefault("region", "");
                Predicate<Item> test = i -> (artist == 0 || i.artists.contains(artist)) && (region.isEmpty() || i.region.equals(region));
                List<Item> list = route.equals("musics") ? tracksOf(test) : albumsOf(test);
                return ok(musics(page(p.getOrDefault("type", "latest").equals("best") ? mostPlayed(list) : newest(list), p, 12)));
            }
            case "artist": {
                Artist a = s.artists.get(num(p, "id"));
                if (a == null) return refused("Not found");
                List<Item> own = tracksOf(i -> i.artists.contains(a.id));
                List<Playlist> withArtist = s.playlists.values().stream().filter(pl -> pl.type.equals("playlist") && pl.isPrivate == 0
                        && pl.tracks.stream().anyMatch(t -> s.items.get(t).artists.contains(a.id))).collect(Collectors.toList());
                return ok(Json.obj("artist", artist(a, viewer), "top_songs", musics(mostPlayed(new ArrayList<>(own)).subList(0, Math.min(5, own.size()))),
                        "last_songs", musics(newest(tracksOf(i -> i.artists.contains(a.id)))),
                        "playlists", playlists(withArtist.stream().filter(pl -> pl.owner == 0).collect(Collectors.toList())),
                        "appears_on", playlists(withArtist.stream().filter(pl -> pl.owner != 0).collect(Collectors.toList())),
                        "related_artist", relatedArtists(a).stream().map(r -> artist(r, viewer)).collect(Collectors.toList()),
                        "albums", musics(newest(albumsOf(i -> i.artists.contains(a.id))))));
            }
            case "artists": {
                List<Artist> all = new ArrayList<>(s.artists.values());
                all.sort(Comparator.comparing((Artist a) -> -s.followers("artist", a.id)).thenComparing(a -> -tracksOf(i -> i.artists.contains(a.id))
                        .stream().mapToInt(i -> s.playsOf("music", i.id)).sum()).thenComparing(a -> a.id));
                return ok(page(all, p, 12).stream().map(a -> artist(a, viewer)).collect(Collectors.toList()));
            }
            case "related": {
                if (p.getOrDefault("type", "music").equals("artist")) {
                    Artist a = s.artists.get(num(p, "id"));
                    if (a == null) return refused("Not found");
                    return ok(page(relatedArtists(a), p, 999).stream().map(r -> artist(r, viewer)).collect(Collectors.toList()));
                }
                Item it = s.items.get(num(p, "id"));
                if (it == null) return refused("Not found");
                List<Integer> genres = it.album != 0 ? s.items.get(it.album).genres : it.genres;
                return ok(musics(tracksOf(t -> t.id != it.id && (t.artists.stream().anyMatch(it.artists::contains)
                        || (t.album != 0 && s.items.get(t.album).genres.stream().anyMatch(genres::contains))))));
            }
            case "playlist": {
                Playlist pl = s.playlists.get(num(p, "id"));
                if (pl == null || (pl.isPrivate == 1 && pl.owner != viewer)) return refused("Not found");
                if (!pl.type.equals("playlist")) return ok(playlists(pl.members.stream().map(s.playlists::get).collect(Collectors.toList())));
                Integer like = s.likeOf(viewer, "playlist", pl.id);
                List<Item> tracks = pl.tracks.stream().map(s.items::get).collect(Collectors.toList());
                Set<Integer> artistIds = new LinkedHashSet<>();
                tracks.forEach(t -> artistIds.addAll(t.artists));
                return ok(Json.obj("playlist", playlist(pl), "has_like", like != null && like == 1, "has_dislike", like != null && like == 0,
                        "is_follow", s.inLibrary(viewer, "playlist", pl.id), "musics", musics(page(tracks, Map.of("count", p.getOrDefault("count", "999")), 999)),
                        "artists", artistIds.stream().map(id -> artist(s.artists.get(id), viewer)).collect(Collectors.toList()),
                        "categories", s.playlists.values().stream().filter(c -> c.members.contains(pl.id)).map(c -> Json.obj("name", c.name)).collect(Collectors.toList())));
            }
            case "playlists": {
                String type = p.getOrDefault("type", "latest");
                String kind = type.equals("2") ? "chart" : type.equals("3") ? "genre" : "playlist";
                boolean byOwner = p.containsKey("show_private");
                int owner = num(p, "client_id");
                int artist = num(p, "artist_id");
                String region = p.getOrDefault("region", "");
                List<Playlist> list = s.playlists.values().stream().filter(pl -> pl.type.equals(kind)
                        && (byOwner ? pl.owner == owner && (pl.isPrivate == 0 || (num(p, "show_private") == 1 && owner == viewer)) : pl.owner == 0)
                        && (artist == 0 || pl.tracks.stream().anyMatch(t -> s.items.get(t).artists.contains(artist)))
                        && (region.isEmpty() || byOwner || pl.region.equals(region))).collect(Collectors.toList());
                if (p.getOrDefault("sort", "latest").equals("best")) list.sort(Comparator.comparing((Playlist pl) -> -s.playsOf("playlist", pl.id) - s.likeCount("playlist", pl.id, 1)));
                else list.sort(Comparator.comparing((Playlist pl) -> pl.createdAt).reversed());
                return ok(playlists(page(list, p, 12)));
            }
            case "playlist/add":
            case "playlist/update": {
                Playlist pl;
                if (route.equals("playlist/add")) {
                    pl = new Playlist();
                    pl.id = s.nextPlaylist++;
                    pl.type = "playlist";
                    pl.owner = me.id;
                    pl.createdAt = Store.now();
                } else {
                    pl = s.playlists.get(num(p, "playlist_id"));
                    if (pl == null || pl.owner != me.id) return refused("You can only edit your own playlists");
                }
                String name = p.getOrDefault("name", pl.name == null ? "" : pl.name).trim();
                if (name.isEmpty()) return refused("Give the playlist a name");
                pl.name = name;
                pl.isPrivate = num(p, "is_private") == 1 ? 1 : 0;
                if (p.containsKey("description")) pl.description = p.get("description");
                if (num(p, "image_remove") == 1) pl.image = "";
                if (p.containsKey("image_base64")) pl.image = upload(p.get("image_base64"));
                s.playlists.put(pl.id, pl);
                return ok(route.equals("playlist/add") ? Json.obj("id", pl.id) : null);
            }
            case "playlist/delete": {
                Playlist pl = s.playlists.get(num(p, "playlist_id"));
                if (pl == null || pl.owner != me.id) return refused("You can only delete your own playlists");
                s.playlists.remove(pl.id);
                s.library.keySet().removeIf(k -> k.endsWith(":playlist:" + pl.id));
                s.likes.keySet().removeIf(k -> k.endsWith(":playlist:" + pl.id));
                return ok(null);
            }
            case "playlist/music": {
                Playlist pl = s.playlists.get(num(p, "playlist_id"));
                if (pl == null || pl.owner != me.id) return refused("You can only change your own playlists");
                for (int id : idList(p.getOrDefault("music_id", ""))) {
                    Item it = s.items.get(id);
                    if (p.getOrDefault("action", "add").equals("remove")) pl.tracks.remove(Integer.valueOf(id));
                    else if (it != null && it.type.equals("music") && !pl.tracks.contains(id)) pl.tracks.add(id);
                }
                return ok(null);
            }
            case "vitrine":
                return sections("home", p.getOrDefault("region", "us"), viewer);
            case "playlists/vitrines":
                return sections("playlists", p.getOrDefault("region", "us"), viewer);
            case "vitrine/single":
            case "playlists/vitrine":
                return sectionPage(p, viewer);
            case "foryou": {
                List<Item> heard = historyTracks(me);
                return ok(Json.obj("foryou", mixes(me), "playlist", playlists(genrePlaylists(me)),
                        "client_follow_musics", musics(followedUsersTracks(me)), "artist_follow_musics", musics(followedArtistsTracks(me)),
                        "music_grid", musics(heard.subList(0, Math.min(12, heard.size())))));
            }
            case "foryou/follows":
                return ok(musics(page(followedArtistsTracks(me), p, 12)));
            case "foryou/likes":
                return ok(musics(page(likedArtistsTracks(me), p, 12)));
            case "foryou/playlists":
                return ok(playlists(page(genrePlaylists(me), p, 12)));
            case "search": {
                String q = p.getOrDefault("name", "").trim().toLowerCase();
                String type = p.getOrDefault("type", "");
                Predicate<String> match = name -> !q.isEmpty() && name.toLowerCase().contains(q);
                List<Object> tracks = musics(tracksOf(i -> match.test(i.name)));
                List<Object> albums = musics(albumsOf(i -> match.test(i.name)));
                List<Object> artists = s.artists.values().stream().filter(a -> match.test(a.name)).map(a -> artist(a, viewer)).collect(Collectors.toList());
                List<Object> lists = playlists(s.playlists.values().stream().filter(pl -> pl.type.equals("playlist") && pl.isPrivate == 0 && match.test(pl.name)).collect(Collectors.toList()));
                List<Object> clients = s.users.values().stream().filter(u -> u.status != 2 && match.test(u.firstName)).map(u -> (Object) client(u, viewer)).collect(Collectors.toList());
                switch (type) {
                    case "music": return ok(page(tracks, p, 999));
                    case "album": return ok(page(albums, p, 999));
                    case "artist": return ok(page(artists, p, 999));
                    case "playlist": return ok(page(lists, p, 999));
                    case "client": return ok(page(clients, p, 999));
                    default: return ok(Json.obj("musics", tracks, "albums", albums, "artists", artists, "playlists", lists, "clients", clients));
                }
            }
            case "follow": {
                String type = p.getOrDefault("post_type", "");
                int id = num(p, "post_id");
                boolean exists = type.equals("artist") ? s.artists.containsKey(id) : type.equals("client") && s.users.containsKey(id) && id != me.id;
                if (!exists) return refused("You can't follow this");
                String key = me.id + ":" + type + ":" + id;
                if (p.getOrDefault("action", "add").equals("remove")) {
                    s.follows.remove(key);
                } else if (s.follows.add(key) && type.equals("client")) {
                    s.notifications.add(new JSONObject(Json.obj("id", s.notifications.size() + 1, "user", id, "title", "New follower",
                            "message", (me.firstName.isEmpty() ? "Someone" : me.firstName) + " follows you now", "type", "follow",
                            "url", "" + me.id, "created_at", Store.now())));
                }
                return ok(null);
            }
            case "follows": {
                String type = p.getOrDefault("type", "artist");
                int of = num(p, "client_id") != 0 ? num(p, "client_id") : me.id;
                if (type.equals("artist")) {
                    List<Artist> list = s.follows.stream().filter(f -> f.startsWith(me.id + ":artist:"))
                            .map(f -> s.artists.get(Integer.parseInt(f.substring(f.lastIndexOf(':') + 1)))).collect(Collectors.toList());
                    return ok(page(list, p, 999).stream().map(a -> artist(a, me.id)).collect(Collectors.toList()));
                }
                List<User> list = type.equals("me")
                        ? s.follows.stream().filter(f -> f.endsWith(":client:" + of)).map(f -> s.users.get(Integer.parseInt(f.substring(0, f.indexOf(':'))))).collect(Collectors.toList())
                        : s.follows.stream().filter(f -> f.startsWith(of + ":client:")).map(f -> s.users.get(Integer.parseInt(f.substring(f.lastIndexOf(':') + 1)))).collect(Collectors.toList());
                return ok(page(list, p, 999).stream().map(u -> clientWithPlaylists(u, me.id)).collect(Collectors.toList()));
            }
            case "like": {
                String type = p.getOrDefault("post_type", "");
                int id = num(p, "post_id");
                boolean exists = type.equals("playlist") ? s.playlists.containsKey(id) : s.items.containsKey(id) && s.items.get(id).type.equals(type);
                if (!exists) return refused("Not found");
                String key = me.id + ":" + type + ":" + id;
                if (p.getOrDefault("action", "add").equals("remove")) s.likes.remove(key);
                else s.likes.put(key, num(p, "type") == 1 ? 1 : 0);
                return ok(null);
            }
            case "likes": {
                String type = p.getOrDefault("post_type", "music");
                List<Object> out = new ArrayList<>();
                for (Map.Entry<String, Integer> e : s.likes.entrySet()) {
                    if (!e.getKey().startsWith(me.id + ":" + type + ":")) continue;
                    Item it = s.items.get(Integer.parseInt(e.getKey().substring(e.getKey().lastIndexOf(':') + 1)));
                    if (it != null) out.add(Json.obj("item", music(it), "has_like", e.getValue() == 1, "has_dislike", e.getValue() == 0));
                }
                return ok(page(out, p, 999));
            }
            case "history/add":
            case "playcount/add": {
                String type = p.getOrDefault("post_type", "music");
                int id = num(p, "post_id");
                if (!(type.equals("playlist") ? s.playlists.containsKey(id) : s.items.containsKey(id))) return refused("Not found");
                if (route.equals("history/add")) s.history.add(me.id + ":" + type + ":" + id);
                else s.plays.merge(type + ":" + id, 1, Integer::sum);
                return ok(null);
            }
            case "sync-music/add": {
                String type = p.getOrDefault("type", "music");
                List<Integer> ids = idList(p.getOrDefault("id", ""));
                if (ids.isEmpty()) return refused("Nothing to add");
                for (int id : ids) {
                    boolean exists = type.equals("playlist") ? s.playlists.containsKey(id) : s.items.containsKey(id) && s.items.get(id).type.equals(type);
                    if (!exists) return refused("Not found");
                }
                for (int id : ids) s.library.putIfAbsent(me.id + ":" + type + ":" + id, System.nanoTime());
                return ok(null);
            }
            case "sync-music/delete": {
                String prefix = me.id + ":" + p.getOrDefault("type", "music") + ":";
                if (num(p, "all") == 1) s.library.keySet().removeIf(k -> k.startsWith(prefix));
                else for (int id : idList(p.getOrDefault("id", ""))) s.library.remove(prefix + id);
                return ok(null);
            }
            case "sync-musics": {
                String type = p.getOrDefault("type", "music");
                String prefix = me.id + ":" + type + ":";
                List<Map.Entry<String, Long>> rows = s.library.entrySet().stream().filter(e -> e.getKey().startsWith(prefix))
                        .sorted(Map.Entry.<String, Long>comparingByValue().reversed()).collect(Collectors.toList());
                List<Integer> ids = rows.stream().map(e -> Integer.parseInt(e.getKey().substring(prefix.length()))).collect(Collectors.toList());
                if (type.equals("playlist")) {
                    List<Playlist> list = new ArrayList<>(ownPlaylists(me.id, true));
                    ids.stream().map(s.playlists::get).filter(pl -> pl != null && !list.contains(pl)).forEach(list::add);
                    if (p.getOrDefault("sort", "latest").equals("name")) list.sort(Comparator.comparing(pl -> pl.name.toLowerCase()));
                    return ok(playlists(page(list, p, 999)));
                }
                List<Item> list = ids.stream().map(s.items::get).filter(i -> i != null).collect(Collectors.toList());
                if (p.getOrDefault("sort", "latest").equals("name")) list.sort(Comparator.comparing(i -> i.name.toLowerCase()));
                return ok(musics(page(list, p, 999)));
            }
            case "notifications": {
                String seen = seen(me);
                List<Object> out = new ArrayList<>();
                List<JSONObject> list = notificationsFor(me);
                list.sort(Comparator.comparing((JSONObject n) -> n.optString("created_at")).reversed());
                for (JSONObject n : list) {
                    out.add(Json.obj("id", n.optInt("id"), "title", n.optString("title"), "message", n.optString("message"),
                            "url", n.optString("url"), "image", image("slider", n.optInt("id")), "created_at", n.optString("created_at"),
                            "type", n.optString("type"), "is_read", n.optString("created_at").compareTo(seen) <= 0 ? 1 : 0));
                }
                me.notificationsSeen = System.currentTimeMillis();
                return ok(out);
            }
            case "plans": {
                List<Object> out = new ArrayList<>();
                for (int i = 0; i < s.plans.length(); i++) {
                    JSONObject plan = s.plans.optJSONObject(i);
                    out.add(Json.obj("id", plan.optInt("id"), "description", plan.optString("description"), "image", image("ad", plan.optInt("id")),
                            "offer", plan.optString("offer"), "original_price", plan.optInt("original_price"),
                            "offer_price", plan.optInt("offer_price"), "duration", plan.optInt("duration")));
                }
                return ok(out);
            }
            case "payment/add": {
                int plan = num(p, "plan_id");
                boolean known = false;
                for (int i = 0; i < s.plans.length(); i++) known |= s.plans.optJSONObject(i).optInt("id") == plan;
                if (!known) return refused("Choose a plan");
                String token = Long.toHexString(random.nextLong());
                s.payments.put(token, me.id);
                return ok(base + "pay/" + token);
            }
            case "version": {
                int current = num(p, "version");
                JSONObject latest = null;
                for (int i = 0; i < s.versions.length(); i++) {
                    JSONObject v = s.versions.optJSONObject(i);
                    if (v.optString("platform").equals(p.getOrDefault("platform", "android")) && (latest == null || v.optInt("version_code") > latest.optInt("version_code"))) latest = v;
                }
                if (latest == null) return refused("Unknown platform");
                return ok(Json.obj("current_version", "" + current, "last_version", "" + latest.optInt("version_code"),
                        "title_one", latest.optString("title_one"), "title_two", latest.optString("title_two"),
                        "button_one", latest.optString("button_one"), "button_two", latest.optString("button_two"),
                        "link", latest.optString("link"), "is_force", latest.optBoolean("is_force") && latest.optInt("version_code") > current,
                        "has_update", latest.optInt("version_code") > current));
            }
            default:
                return new Reply(404, Json.obj("success", false, "message", "Unknown call " + route));
        }
    }

    /** The signed-in user of a Bearer token, or null for none, an unknown one or a deactivated account. */
    private User bearer(String authorization) {
        if (authorization == null || !authorization.startsWith("Bearer ")) return null;
        Integer id = s.tokens.get(authorization.substring(7).trim());
        return id == null || s.users.get(id).status == 2 ? null : s.users.get(id);
    }

    private String upload(String dataUri) {
        String data = dataUri.substring(dataUri.indexOf(',') + 1);
        String name = (s.nextMedia++) + ".jpg";
        s.media.put(name, Base64.getMimeDecoder().decode(data));
        return base + "media/upload/" + name;
    }

    private String seen(User u) {
        return Store.time(u.notificationsSeen);
    }

    private List<JSONObject> notificationsFor(User u) {
        return s.notifications.stream().filter(n -> !n.has("user") || n.optInt("user") == u.id).collect(Collectors.toList());
    }

    private List<Artist> relatedArtists(Artist a) {
        Set<Integer> genres = new LinkedHashSet<>();
        albumsOf(i -> i.artists.contains(a.id)).forEach(i -> genres.addAll(i.genres));
        return s.artists.values().stream().filter(o -> o.id != a.id && (tracksOf(i -> i.artists.contains(a.id) && i.artists.contains(o.id)).size() > 0
                || albumsOf(i -> i.artists.contains(o.id)).stream().anyMatch(i -> i.genres.stream().anyMatch(genres::contains)))).collect(Collectors.toList());
    }

    private List<Item> liked(User me) {
        return s.likes.entrySet().stream().filter(e -> e.getKey().startsWith(me.id + ":music:") && e.getValue() == 1)
                .map(e -> s.items.get(Integer.parseInt(e.getKey().substring(e.getKey().lastIndexOf(':') + 1)))).collect(Collectors.toList());
    }

    private Set<Integer> likedGenres(User me) {
        Set<Integer> genres = new LinkedHashSet<>();
        for (Item t : liked(me)) if (t.album != 0) genres.addAll(s.items.get(t.album).genres);
        return genres;
    }

    /** One mix per genre of the liked tracks: the tracks of that genre's albums. */
    private List<Object> mixes(User me) {
        List<Object> out = new ArrayList<>();
        for (int g : likedGenres(me)) {
            Playlist genre = s.playlists.get(g);
            out.add(Json.obj("title_one", genre.name, "title_two", "Mix", "image", image("album", g),
                    "musics", musics(tracksOf(t -> t.album != 0 && s.items.get(t.album).genres.contains(g)))));
        }
        return out;
    }

    /** The playlists of the liked tracks' genres, else the newest editorial ones. */
    private List<Playlist> genrePlaylists(User me) {
        Set<Integer> ids = new LinkedHashSet<>();
        for (int g : likedGenres(me)) ids.addAll(s.playlists.get(g).members);
        if (ids.isEmpty()) s.playlists.values().stream().filter(pl -> pl.type.equals("playlist") && pl.owner == 0).forEach(pl -> ids.add(pl.id));
        return ids.stream().map(s.playlists::get).filter(pl -> pl != null).collect(Collectors.toList());
    }

    private List<Item> followedUsersTracks(User me) {
        Set<Item> out = new LinkedHashSet<>();
        for (String f : s.follows) {
            if (!f.startsWith(me.id + ":client:")) continue;
            String other = f.substring(f.lastIndexOf(':') + 1) + ":music:";
            s.likes.forEach((k, v) -> { if (k.startsWith(other) && v == 1) out.add(s.items.get(Integer.parseInt(k.substring(other.length())))); });
            s.library.keySet().forEach(k -> { if (k.startsWith(other)) out.add(s.items.get(Integer.parseInt(k.substring(other.length())))); });
        }
        return new ArrayList<>(out);
    }

    private List<Item> followedArtistsTracks(User me) {
        return newest(tracksOf(t -> t.artists.stream().anyMatch(a -> s.follows(me.id, "artist", a))));
    }

    private List<Item> likedArtistsTracks(User me) {
        List<Item> liked = liked(me);
        return newest(tracksOf(t -> !liked.contains(t) && liked.stream().anyMatch(l -> l.artists.stream().anyMatch(t.artists::contains))));
    }

    /** New tracks by the artists the user listened to, then the newest of all. */
    private List<Item> historyTracks(User me) {
        Set<Integer> heard = new LinkedHashSet<>();
        for (String h : s.history) {
            if (!h.startsWith(me.id + ":music:")) continue;
            Item it = s.items.get(Integer.parseInt(h.substring(h.lastIndexOf(':') + 1)));
            if (it != null) heard.addAll(it.artists);
        }
        List<Item> out = newest(tracksOf(t -> t.artists.stream().anyMatch(heard::contains)));
        newest(tracksOf(t -> true)).stream().filter(t -> !out.contains(t)).forEach(out::add);
        return out;
    }
}
