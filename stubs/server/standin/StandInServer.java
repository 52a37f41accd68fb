package standin;

/*
 * Stand-in for the two outside servers the app talks to, which cannot be had here:
 *  - the panel (MAC login, portal index, registration, access reports, logo/background/QR images,
 *    ads and sports pages), at <base>/api/...;
 *  - the IPTV server of each portal (Xtream-style player_api.php, stream files), at <base>/...,
 * plus a speed-test byte stream (<base>/speedtest?bytes=N), generated images (<base>/img/...) and a
 * TMDB-shaped API (<base>/tmdb/3/tv/{tmdb_id}/season/{n}/episode/{e}?api_key=K).
 * Every answer is computed from the data file (stand-in-data.json beside this file), which is read
 * again whenever it changes. "{server}" in its strings stands for this server's base URL.
 *
 * HTTPS on 127.0.0.1 with the keystore the build makes (target/tls/stand-in-server.p12; the app's
 * JVM trusts it through target/tls/stand-in-trust.p12, see pom.xml). System properties:
 * zyon.standin.data, zyon.standin.keystore (defaults: the paths above, relative to the project).
 * Run alone (port 0 picks a free one, the chosen one is printed):
 *   mvn -q -o test-compile
 *   java -cp target/test-classes:$HOME/.m2/repository/com/google/code/gson/gson/2.10.1/gson-2.10.1.jar \
 *        standin.StandInServer 8443
 * In tests: StandInServer.start(0), then System.setProperty("zyon.server.base", server.baseUrl()).
 *
 * Protocol (<base> = https://127.0.0.1:<port>; the app's URLs come from navigation.* and settings.xml):
 *  Panel, <base>/api = HorizonRegistry.getPanelBaseUrl:
 *   POST mhso.php  {"data": Base64(JSON {mac_address, app_device_id})} -> encrypted full config:
 *        branding keys, tmdb_key, user-agent, test_down, wg_* and "urls": [{id, name, url}] of the
 *        device (matched by its mac or device_id; unknown device: "urls": []).
 *   GET  index.php?mac=<id, or its Base64, or Base64(Base64(id + "afea"))> -> encrypted branding,
 *        "accounts": <accounts of the device incl. added ones>, "portals": [{id, name, url}].
 *        Encrypted = {"data": Base64(c1 + c2 + "!" + len(c1))}, c1/c2 = Base64(AES/ECB/PKCS5 of
 *        the 1st/2nd half of the JSON with key1/key2 = settings panel_decrypt_key_1/2).
 *   GET  add.php?data=<Base64(JSON {device|mac|device_id, username, password, portal_id?})>
 *        -> {"success":1} when the device is known and username/password is an account, else 0.
 *   POST update_access.php JSON {device, username, exp_date?, status?, is_trial?} -> 200
 *        {"success":1} for a known device and account, else 404.
 *   GET  logo.php / background.php -> 302 to assets/<panel.logo|background.file> (image/png).
 *   GET  qr.php?device=<id> (playlist QR; 404 for an unknown device), qr.php (login QR) -> PNG.
 *   GET  ads.php, sport.php -> HTML (ads of the data; today's programmes of the sport channels).
 *  IPTV, at each portal url (<base> + portal path):
 *   GET  player_api.php?username=U&password=P -> {"user_info":{auth:1, status, exp_date, is_trial..},
 *        "server_info":{..}} as in the data (a past exp_date too); wrong user/password: 200
 *        {"user_info":{"auth":0}}. With &action=: 401 for a wrong password, 403 unless status
 *        Active and exp_date not past; actions get_{live,vod,series}_categories,
 *        get_live_streams / get_vod_streams / get_series [&category_id=], get_vod_info&vod_id=,
 *        get_series_info&series_id=, get_short_epg&stream_id=[&limit=4]. Catalogue answers carry
 *        ETag and Last-Modified (the data file's time) and answer 304 to a matching If-None-Match,
 *        or (without it) an If-Modified-Since not older.
 *   GET  live/U/P/<stream_id>.ts, movie/U/P/<stream_id>.<ext>, series/U/P/<episode_id>.<ext>
 *        (U and P percent-encoded) -> ten minutes of silence as PCM WAV (mono, 8-bit, 8000 Hz), which the player sniffs
 *        whatever the extension (403 bad account, 404 unknown id).
 *  Others: GET <base>/speedtest?bytes=N (N bytes, at most 64 MiB), <base>/img/<kind>/<id>.png
 *   (one solid colour from the name, darker for the panel background),
 *   <base>/tmdb/3/tv/<tmdb_id>/season/<n>/episode/<e>?api_key=<branding tmdb_key> (401 bad key).
 */

import com.google.gson.*;
import com.sun.net.httpserver.*;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StandInServer {
    private static final String PASSWORD = "zyon-stand-in";
    private static final Pattern MEDIA = Pattern.compile(".*/(live|movie|series)/([^/]+)/([^/]+)/(\\d+)\\.(\\w+)$");
    private static final Pattern TMDB = Pattern.compile("/tmdb/3/tv/(\\d+)/season/(\\d+)/episode/(\\d+)");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter HTTP_DATE = DateTimeFormatter.RFC_1123_DATE_TIME;

    private final HttpsServer server;
    private final Path dataFile;
    private JsonObject data;
    private long dataStamp = -1;
    /** Accounts added through add.php, by device id. */
    private final Map<String, Set<String>> registrations = new HashMap<>();

    private StandInServer(int port, Path dataFile, Path keystore) throws Exception {
        this.dataFile = dataFile;
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(keystore)) { ks.load(in, PASSWORD.toCharArray()); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(ks, PASSWORD.toCharArray());
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(new Tls(kmf.getKeyManagers())));
        server.createContext("/", this::handle);
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    /**
     * TLS of the JDK, or of Conscrypt while Conscrypt is installed: under Robolectric it becomes the
     * first security provider (at some point after start), and the JDK's own TLS engine then fails
     * in that JVM (its EC groups reach Conscrypt). The choice is made for each connection.
     */
    private static final class Tls extends SSLContext {
        Tls(javax.net.ssl.KeyManager[] keys) {
            super(new javax.net.ssl.SSLContextSpi() {
                private final Map<String, SSLContext> contexts = new HashMap<>();

                private synchronized SSLContext pick() {
                    java.security.Provider p = java.security.Security.getProvider("Conscrypt");
                    return contexts.computeIfAbsent(p == null ? "SunJSSE" : "Conscrypt", name -> {
                        try {
                            SSLContext c = p == null ? SSLContext.getInstance("TLS", name) : SSLContext.getInstance("TLS", p);
                            c.init(keys, null, null);
                            return c;
                        } catch (Exception e) {
                            throw new IllegalStateException(e);
                        }
                    });
                }

                @Override protected void engineInit(javax.net.ssl.KeyManager[] k, javax.net.ssl.TrustManager[] t, java.security.SecureRandom r) { }
                @Override protected javax.net.ssl.SSLSocketFactory engineGetSocketFactory() { return pick().getSocketFactory(); }
                @Override protected javax.net.ssl.SSLServerSocketFactory engineGetServerSocketFactory() { return pick().getServerSocketFactory(); }
                @Override protected javax.net.ssl.SSLEngine engineCreateSSLEngine() { return pick().createSSLEngine(); }
                @Override protected javax.net.ssl.SSLEngine engineCreateSSLEngine(String host, int port) { return pick().createSSLEngine(host, port); }
                @Override protected javax.net.ssl.SSLSessionContext engineGetServerSessionContext() { return pick().getServerSessionContext(); }
                @Override protected javax.net.ssl.SSLSessionContext engineGetClientSessionContext() { return pick().getClientSessionContext(); }
                @Override protected javax.net.ssl.SSLParameters engineGetDefaultSSLParameters() { return pick().getDefaultSSLParameters(); }
                @Override protected javax.net.ssl.SSLParameters engineGetSupportedSSLParameters() { return pick().getSupportedSSLParameters(); }
            }, null, "TLS");
        }
    }

    public static StandInServer start(int port) throws Exception {
        return start(port, Paths.get(System.getProperty("zyon.standin.data", "stubs/server/stand-in-data.json")));
    }

    public static StandInServer start(int port, Path dataFile) throws Exception {
        return new StandInServer(port, dataFile,
                Paths.get(System.getProperty("zyon.standin.keystore", "target/tls/stand-in-server.p12")));
    }

    public int port() { return server.getAddress().getPort(); }

    public String baseUrl() { return "https://127.0.0.1:" + port(); }

    public static void main(String[] args) throws Exception {
        StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8443);
        System.out.println("stand-in server on " + s.baseUrl() + " (port " + s.port() + ")");
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- plumbing

    private static final class Reply {
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] body = new byte[0];
        final Map<String, String> headers = new LinkedHashMap<>();

        Reply(int status, String type, byte[] body) { this.status = status; this.type = type; this.body = body; }
    }

    private static Reply json(int status, JsonElement body) {
        return new Reply(status, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static Reply html(String body) {
        return new Reply(200, "text/html; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static JsonObject error(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("error", message);
        return o;
    }

    private synchronized JsonObject data() throws IOException {
        long stamp = Files.getLastModifiedTime(dataFile).toMillis() ^ Files.size(dataFile);
        if (data == null || stamp != dataStamp) {
            data = JsonParser.parseString(Files.readString(dataFile)).getAsJsonObject();
            dataStamp = stamp;
        }
        return data;
    }

    private Instant dataModified() throws IOException {
        return Files.getLastModifiedTime(dataFile).toInstant().truncatedTo(java.time.temporal.ChronoUnit.SECONDS);
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply r;
        try {
            r = route(ex);
        } catch (Exception e) {
            r = json(500, error(String.valueOf(e)));
        }
        Headers h = ex.getResponseHeaders();
        h.set("Content-Type", r.type);
        r.headers.forEach(h::set);
        boolean empty = r.status == 304 || "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(r.status, empty || r.body.length == 0 ? -1 : r.body.length);
        if (!empty) try (OutputStream out = ex.getResponseBody()) { out.write(r.body); }
        ex.close();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
            q.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return q;
    }

    private Reply route(HttpExchange ex) throws Exception {
        String path = ex.getRequestURI().getRawPath();
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        JsonObject d = data();
        String panel = str(d.getAsJsonObject("panel"), "path", "/api");
        Matcher m;
        if (path.endsWith("/player_api.php")) return playerApi(ex, d, q);
        if ((m = MEDIA.matcher(path)).matches()) return media(d, m);
        if (path.equals("/speedtest")) return speedTest(q);
        if (path.startsWith("/img/")) return png(path, 32, 32, false);
        if ((m = TMDB.matcher(path)).matches()) return tmdb(d, m, q);
        if (path.startsWith(panel + "/")) return panel(ex, d, path.substring(panel.length() + 1), q);
        return json(404, error("not found"));
    }

    // ---------------------------------------------------------------- data helpers

    private String self(String s) { return s.replace("{server}", baseUrl()); }

    private static String str(JsonObject o, String key, String fallback) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? fallback : e.getAsString();
    }

    private static List<JsonObject> objects(JsonObject o, String key) {
        List<JsonObject> list = new ArrayList<>();
        JsonArray a = o == null ? null : o.getAsJsonArray(key);
        if (a != null) a.forEach(e -> list.add(e.getAsJsonObject()));
        return list;
    }

    /** Items of a kind ("live", "vod", "series"), with "repeat": N entries expanded to N items. */
    private static List<JsonObject> items(JsonObject d, String kind) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject item : objects(d, kind)) {
            int repeat = item.has("repeat") ? item.get("repeat").getAsInt() : 0;
            if (repeat == 0) { out.add(item); continue; }
            for (int i = 0; i < repeat; i++) {
                JsonObject copy = item.deepCopy();
                copy.remove("repeat");
                copy.addProperty("id", item.get("id").getAsLong() + i);
                copy.addProperty("name", String.format(str(item, "name", "%d"), i + 1));
                out.add(copy);
            }
        }
        return out;
    }

    private static JsonObject byId(List<JsonObject> list, String id) {
        for (JsonObject o : list) if (str(o, "id", "").equals(id)) return o;
        return null;
    }

    private static List<String> categoryIds(JsonObject item) {
        List<String> ids = new ArrayList<>();
        ids.add(str(item, "category", "0"));
        JsonArray extra = item.getAsJsonArray("categories");
        if (extra != null) extra.forEach(e -> { if (!ids.contains(e.getAsString())) ids.add(e.getAsString()); });
        return ids;
    }

    private static JsonObject account(JsonObject d, String username) {
        for (JsonObject a : objects(d, "accounts")) if (str(a, "username", "").equals(username)) return a;
        return null;
    }

    private static boolean usable(JsonObject account) {
        JsonElement exp = account.get("exp_date");
        boolean expired = exp != null && !exp.isJsonNull() && exp.getAsLong() < Instant.now().getEpochSecond();
        return "active".equalsIgnoreCase(str(account, "status", "")) && !expired;
    }

    private JsonObject device(JsonObject d, Collection<String> ids) {
        for (JsonObject dev : objects(d, "devices"))
            for (String id : ids)
                if (!id.isEmpty() && (id.equals(str(dev, "mac", null)) || id.equals(str(dev, "device_id", null)))) return dev;
        return null;
    }

    /** The value as sent and its Base64 decodings (up to two), each also without the "afea" suffix. */
    private static List<String> decodings(String value) {
        List<String> out = new ArrayList<>();
        String v = value;
        for (int i = 0; i < 3 && v != null; i++) {
            out.add(v);
            if (v.endsWith("afea")) out.add(v.substring(0, v.length() - 4));
            try { v = new String(Base64.getDecoder().decode(v.trim()), StandardCharsets.UTF_8); } catch (IllegalArgumentException e) { v = null; }
        }
        return out;
    }

    // ---------------------------------------------------------------- panel

    private Reply panel(HttpExchange ex, JsonObject d, String endpoint, Map<String, String> q) throws Exception {
        JsonObject p = d.getAsJsonObject("panel");
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        switch (endpoint) {
            case "mhso.php": {
                JsonObject sent = JsonParser.parseString(new String(Base64.getDecoder().decode(
                        JsonParser.parseString(body).getAsJsonObject().get("data").getAsString()), StandardCharsets.UTF_8)).getAsJsonObject();
                JsonObject dev = device(d, List.of(str(sent, "mac_address", ""), str(sent, "app_device_id", "")));
                JsonObject config = branding(p, true);
                config.add("urls", portals(d, dev));
                return json(200, encrypt(p, config.toString()));
            }
            case "index.php": {
                JsonObject dev = device(d, decodings(q.getOrDefault("mac", "")));
                JsonObject config = branding(p, false);
                config.addProperty("accounts", dev == null ? 0 : accounts(dev).size());
                config.add("portals", portals(d, dev));
                return json(200, encrypt(p, config.toString()));
            }
            case "add.php": {
                JsonObject sent = JsonParser.parseString(new String(Base64.getDecoder().decode(q.getOrDefault("data", "")), StandardCharsets.UTF_8)).getAsJsonObject();
                List<String> ids = new ArrayList<>();
                for (String k : List.of("device", "mac", "mac_address", "device_id")) ids.addAll(decodings(str(sent, k, "")));
                JsonObject dev = device(d, ids);
                JsonObject acc = account(d, str(sent, "username", ""));
                boolean ok = dev != null && acc != null && str(acc, "password", "").equals(str(sent, "password", null));
                if (ok) synchronized (registrations) {
                    registrations.computeIfAbsent(str(dev, "mac", ""), k -> new LinkedHashSet<>()).add(str(acc, "username", ""));
                }
                JsonObject r = new JsonObject();
                r.addProperty("success", ok ? 1 : 0);
                return json(200, r);
            }
            case "update_access.php": {
                JsonObject sent = JsonParser.parseString(body).getAsJsonObject();
                boolean ok = device(d, decodings(str(sent, "device", ""))) != null && account(d, str(sent, "username", "")) != null;
                JsonObject r = new JsonObject();
                r.addProperty("success", ok ? 1 : 0);
                return json(ok ? 200 : 404, r);
            }
            case "logo.php":
            case "background.php": {
                Reply r = new Reply(302, "text/plain", new byte[0]);
                r.headers.put("Location", str(p, "path", "/api") + "/assets/" + str(p.getAsJsonObject(endpoint.replace(".php", "")), "file", ""));
                return r;
            }
            case "qr.php": {
                String dev = q.get("device");
                if (dev != null && device(d, decodings(dev)) == null) return json(404, error("unknown device"));
                return png("qr:" + (dev == null ? "manual" : dev), 84, 84, false);
            }
            case "ads.php": {
                StringBuilder h = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Zyon</title></head><body>");
                for (JsonObject ad : objects(p, "ads"))
                    h.append("<section><h2>").append(esc(str(ad, "title", ""))).append("</h2><p>").append(esc(str(ad, "text", ""))).append("</p></section>");
                return html(h.append("</body></html>").toString());
            }
            case "sport.php": return html(sportPage(d, p));
            default:
                if (endpoint.startsWith("assets/")) {
                    String name = endpoint.substring(7);
                    for (String kind : List.of("logo", "background")) {
                        JsonObject a = p.getAsJsonObject(kind);
                        if (name.equals(str(a, "file", null))) return png(name, a.get("width").getAsInt(), a.get("height").getAsInt(), kind.equals("background"));
                    }
                }
                return json(404, error("not found"));
        }
    }

    private Set<String> accounts(JsonObject dev) {
        Set<String> names = new LinkedHashSet<>();
        JsonArray listed = dev.getAsJsonArray("accounts");
        if (listed != null) listed.forEach(e -> names.add(e.getAsString()));
        synchronized (registrations) { names.addAll(registrations.getOrDefault(str(dev, "mac", ""), Set.of())); }
        return names;
    }

    /** Branding, keyword lists, speed-test URL and user agent; with VPN and TMDB key for mhso. */
    private JsonObject branding(JsonObject p, boolean full) {
        JsonObject o = new JsonObject();
        for (Map.Entry<String, JsonElement> e : p.getAsJsonObject("branding").entrySet())
            if (full || !e.getKey().equals("tmdb_key")) o.addProperty(e.getKey(), self(e.getValue().getAsString()));
        if (full) for (Map.Entry<String, JsonElement> e : p.getAsJsonObject("vpn").entrySet()) o.add(e.getKey(), e.getValue());
        return o;
    }

    private JsonArray portals(JsonObject d, JsonObject dev) {
        JsonArray out = new JsonArray();
        if (dev == null) return out;
        for (JsonElement id : dev.getAsJsonArray("portals")) {
            JsonObject portal = byId(objects(d, "portals"), id.getAsString());
            if (portal == null) continue;
            JsonObject o = new JsonObject();
            o.addProperty("id", str(portal, "id", ""));
            o.addProperty("name", str(portal, "name", ""));
            o.addProperty("url", baseUrl() + str(portal, "path", ""));
            if (portal.has("user-agent")) o.addProperty("user-agent", str(portal, "user-agent", ""));
            out.add(o);
        }
        return out;
    }

    /**
     * {"data": Base64(c1 + c2 + "!" + len(c1))}: c1 and c2 are Base64 of the AES/ECB/PKCS5 ciphertext
     * of the two halves of the JSON, with key1 and key2. The app trims each half, so the split
     * falls between two characters that are not blanks.
     */
    private static JsonObject encrypt(JsonObject p, String plain) throws Exception {
        int split = plain.length() / 2;
        while (split < plain.length() - 1 && (Character.isWhitespace(plain.charAt(split - 1)) || Character.isWhitespace(plain.charAt(split)))) split++;
        String c1 = aes(str(p, "key1", ""), plain.substring(0, split)), c2 = aes(str(p, "key2", ""), plain.substring(split));
        JsonObject o = new JsonObject();
        o.addProperty("data", Base64.getEncoder().encodeToString((c1 + c2 + "!" + c1.length()).getBytes(StandardCharsets.UTF_8)));
        return o;
    }

    private static String aes(String key, String plain) throws Exception {
        Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding", "SunJCE");
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        return Base64.getEncoder().encodeToString(c.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** Today's programmes of the channels in sport categories (by the panel's Canais_Esporte). */
    private String sportPage(JsonObject d, JsonObject p) throws IOException {
        List<String> keywords = new ArrayList<>();
        for (String k : str(p.getAsJsonObject("branding"), "Canais_Esporte", "").split("[,;]"))
            if (!k.isBlank()) keywords.add(k.trim().toLowerCase(Locale.ROOT));
        StringBuilder h = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Agenda esportiva</title></head><body><h1>Agenda esportiva</h1>");
        for (JsonObject ch : items(d, "live")) {
            boolean sport = false;
            for (String cid : categoryIds(ch)) {
                String name = str(byId(objects(d.getAsJsonObject("categories"), "live"), cid), "name", "").toLowerCase(Locale.ROOT);
                for (String k : keywords) sport |= name.contains(k);
            }
            if (!sport) continue;
            h.append("<h2>").append(esc(str(ch, "name", ""))).append("</h2><ul>");
            for (JsonObject prog : programmes(d, ch, 0, 0))
                h.append("<li>").append(prog.get("start").getAsString(), 11, 16).append(" ").append(esc(str(prog, "plain_title", ""))).append("</li>");
            h.append("</ul>");
        }
        return h.append("</body></html>").toString();
    }

    // ---------------------------------------------------------------- IPTV: player_api.php

    private Reply playerApi(HttpExchange ex, JsonObject d, Map<String, String> q) throws Exception {
        JsonObject acc = account(d, q.getOrDefault("username", ""));
        String action = q.get("action");
        if (acc == null || !str(acc, "password", "").equals(q.get("password"))) {
            JsonObject info = new JsonObject(), o = new JsonObject();
            info.addProperty("auth", 0);
            o.add("user_info", info);
            return json(action == null ? 200 : 401, o);
        }
        if (action == null) return json(200, accountInfo(d, acc));
        if (!usable(acc)) return json(403, accountInfo(d, acc));
        JsonElement body;
        switch (action) {
            case "get_live_categories": case "get_vod_categories": case "get_series_categories": {
                JsonArray a = new JsonArray();
                for (JsonObject c : objects(d.getAsJsonObject("categories"), action.split("_")[1])) {
                    JsonObject o = new JsonObject();
                    o.addProperty("category_id", str(c, "id", ""));
                    o.addProperty("category_name", str(c, "name", ""));
                    o.addProperty("parent_id", 0);
                    a.add(o);
                }
                body = a;
                break;
            }
            case "get_live_streams": case "get_vod_streams": case "get_series": {
                String kind = action.equals("get_series") ? "series" : action.split("_")[1];
                JsonArray a = new JsonArray();
                String cid = q.get("category_id");
                for (JsonObject item : items(d, kind))
                    if (cid == null || categoryIds(item).contains(cid)) a.add(listing(d, kind, item, a.size() + 1));
                body = a;
                break;
            }
            case "get_vod_info": {
                JsonObject item = byId(items(d, "vod"), q.getOrDefault("vod_id", ""));
                if (item == null) return json(404, error("unknown vod_id"));
                JsonObject listing = listing(d, "vod", item, 1), info = new JsonObject(), o = new JsonObject();
                info.addProperty("name", str(item, "name", ""));
                info.addProperty("tmdb_id", str(item, "tmdb_id", ""));
                info.addProperty("cover_big", listing.get("stream_icon").getAsString());
                info.addProperty("movie_image", listing.get("stream_icon").getAsString());
                info.addProperty("releasedate", str(item, "year", "") + "-01-01");
                for (String k : List.of("plot", "genre", "director", "cast", "rating")) info.addProperty(k, str(item, k, ""));
                info.addProperty("description", str(item, "plot", ""));
                int secs = item.has("duration_secs") ? item.get("duration_secs").getAsInt() : 5400;
                info.addProperty("duration_secs", secs);
                info.addProperty("duration", String.format("%02d:%02d:%02d", secs / 3600, secs / 60 % 60, secs % 60));
                o.add("info", info);
                listing.remove("num");
                o.add("movie_data", listing);
                body = o;
                break;
            }
            case "get_series_info": {
                JsonObject item = byId(items(d, "series"), q.getOrDefault("series_id", ""));
                if (item == null) return json(404, error("unknown series_id"));
                body = seriesInfo(d, item);
                break;
            }
            case "get_short_epg": {
                JsonObject ch = byId(items(d, "live"), q.getOrDefault("stream_id", ""));
                if (ch == null) return json(404, error("unknown stream_id"));
                long now = Instant.now().getEpochSecond();
                int limit = Integer.parseInt(q.getOrDefault("limit", "4"));
                JsonArray listings = new JsonArray();
                for (JsonObject prog : programmes(d, ch, -1, 1)) {
                    if (prog.get("stop_timestamp").getAsLong() <= now) continue;
                    if (listings.size() >= limit) break;
                    prog.remove("plain_title");
                    listings.add(prog);
                }
                JsonObject o = new JsonObject();
                o.add("epg_listings", listings);
                return json(200, o);
            }
            default:
                return json(400, error("unknown action " + action));
        }
        return conditional(ex, json(200, body));
    }

    private JsonObject accountInfo(JsonObject d, JsonObject acc) {
        JsonObject user = new JsonObject(), srv = new JsonObject(), o = new JsonObject();
        user.addProperty("username", str(acc, "username", ""));
        user.addProperty("password", str(acc, "password", ""));
        user.addProperty("message", str(d, "message", ""));
        user.addProperty("auth", 1);
        user.addProperty("status", str(acc, "status", ""));
        user.addProperty("exp_date", str(acc, "exp_date", null));
        user.addProperty("is_trial", str(acc, "is_trial", "0"));
        user.addProperty("active_cons", "0");
        user.addProperty("created_at", str(acc, "created_at", "1700000000"));
        user.addProperty("max_connections", str(acc, "max_connections", "1"));
        JsonArray formats = new JsonArray();
        formats.add("ts");
        formats.add("m3u8");
        user.add("allowed_output_formats", formats);
        ZoneId zone = ZoneId.of(str(d, "timezone", "UTC"));
        srv.addProperty("url", "127.0.0.1");
        srv.addProperty("port", String.valueOf(port()));
        srv.addProperty("https_port", String.valueOf(port()));
        srv.addProperty("server_protocol", "https");
        srv.addProperty("rtmp_port", "0");
        srv.addProperty("timezone", zone.getId());
        srv.addProperty("timestamp_now", Instant.now().getEpochSecond());
        srv.addProperty("time_now", LocalDateTime.now(zone).format(TIME));
        o.add("user_info", user);
        o.add("server_info", srv);
        return o;
    }

    /** One element of get_live_streams / get_vod_streams / get_series. */
    private JsonObject listing(JsonObject d, String kind, JsonObject item, int num) {
        JsonObject o = new JsonObject();
        String id = str(item, "id", "");
        o.addProperty("num", num);
        o.addProperty("name", str(item, "name", ""));
        String image = baseUrl() + "/img/" + kind + "/" + id + ".png";
        if (kind.equals("series")) {
            o.addProperty("series_id", item.get("id").getAsLong());
            o.addProperty("cover", image);
            for (String k : List.of("plot", "cast", "director", "genre")) o.addProperty(k, str(item, k, ""));
            o.addProperty("releaseDate", str(item, "year", "") + "-01-01");
            o.addProperty("last_modified", str(item, "added", "1700000000"));
            JsonArray backdrops = new JsonArray();
            backdrops.add(baseUrl() + "/img/backdrop/" + id + ".png");
            o.add("backdrop_path", backdrops);
            o.addProperty("youtube_trailer", "");
            o.addProperty("episode_run_time", "45");
            o.addProperty("tmdb_id", str(item, "tmdb_id", ""));
        } else {
            o.addProperty("stream_type", kind.equals("live") ? "live" : "movie");
            o.addProperty("stream_id", item.get("id").getAsLong());
            o.addProperty("stream_icon", image);
            if (kind.equals("live")) {
                o.addProperty("epg_channel_id", str(item, "epg_id", ""));
                o.addProperty("tv_archive", 0);
                o.addProperty("tv_archive_duration", 0);
            } else {
                o.addProperty("title", str(item, "title", str(item, "name", "")));
                o.addProperty("year", str(item, "year", ""));
                o.addProperty("genre", str(item, "genre", ""));
                o.addProperty("container_extension", str(item, "ext", "mp4"));
            }
            o.addProperty("added", str(item, "added", "1700000000"));
            o.addProperty("custom_sid", "");
            o.addProperty("direct_source", "");
        }
        if (!kind.equals("live")) {
            double rating = Double.parseDouble(str(item, "rating", "0"));
            o.addProperty("rating", String.valueOf(rating));
            o.addProperty("rating_5based", rating / 2);
        }
        List<String> cats = categoryIds(item);
        o.addProperty("category_id", cats.get(0));
        JsonArray ids = new JsonArray();
        cats.forEach(c -> ids.add(Integer.parseInt(c)));
        o.add("category_ids", ids);
        return o;
    }

    private JsonObject seriesInfo(JsonObject d, JsonObject item) {
        JsonObject o = new JsonObject(), info = listing(d, "series", item, 1), episodes = new JsonObject();
        JsonArray seasons = new JsonArray();
        info.remove("num");
        info.addProperty("tmdb_id", item.has("tmdb_id") ? item.get("tmdb_id").getAsLong() : 0);
        for (JsonObject season : objects(item, "seasons")) {
            int n = season.get("number").getAsInt();
            List<JsonObject> eps = objects(season, "episodes");
            JsonObject s = new JsonObject();
            s.addProperty("id", n);
            s.addProperty("season_number", n);
            s.addProperty("name", str(season, "name", "Temporada " + n));
            s.addProperty("episode_count", eps.size());
            s.addProperty("air_date", str(item, "year", "2024") + "-01-01");
            s.addProperty("overview", "");
            s.addProperty("cover", info.get("cover").getAsString());
            s.addProperty("cover_big", info.get("cover").getAsString());
            seasons.add(s);
            JsonArray list = new JsonArray();
            for (JsonObject ep : eps) {
                JsonObject e = new JsonObject(), ei = new JsonObject();
                int secs = ep.has("duration_secs") ? ep.get("duration_secs").getAsInt() : 2700;
                e.addProperty("id", str(ep, "id", ""));
                e.addProperty("episode_num", ep.get("num").getAsInt());
                e.addProperty("title", str(ep, "title", ""));
                e.addProperty("container_extension", str(ep, "ext", "mp4"));
                e.addProperty("season", n);
                e.addProperty("added", str(item, "added", "1700000000"));
                e.addProperty("custom_sid", "");
                e.addProperty("direct_source", "");
                ei.addProperty("tmdb_id", str(ep, "tmdb_id", ""));
                ei.addProperty("movie_image", baseUrl() + "/img/episode/" + str(ep, "id", "") + ".png");
                ei.addProperty("cover_big", info.get("cover").getAsString());
                ei.addProperty("duration_secs", String.valueOf(secs));
                ei.addProperty("duration", String.format("%02d:%02d:%02d", secs / 3600, secs / 60 % 60, secs % 60));
                ei.addProperty("releasedate", str(item, "year", "2024") + "-01-01");
                ei.addProperty("rating", str(item, "rating", "0"));
                ei.addProperty("plot", str(ep, "plot", ""));
                e.add("info", ei);
                list.add(e);
            }
            episodes.add(String.valueOf(n), list);
        }
        o.add("seasons", seasons);
        o.add("info", info);
        o.add("episodes", episodes);
        return o;
    }

    /**
     * The channel's programmes for the days fromDay..toDay (0 = today, in the data's time zone):
     * the data gives a daily schedule of "HH:mm" start/stop (a stop before its start ends next day).
     */
    private List<JsonObject> programmes(JsonObject d, JsonObject ch, int fromDay, int toDay) {
        ZoneId zone = ZoneId.of(str(d, "timezone", "UTC"));
        String epgId = str(ch, "epg_id", "");
        List<JsonObject> out = new ArrayList<>();
        JsonObject epg = d.getAsJsonObject("epg");
        if (epg == null || !epg.has(epgId)) return out;
        LocalDate today = LocalDate.now(zone);
        for (int day = fromDay; day <= toDay; day++) {
            for (JsonElement e : epg.getAsJsonArray(epgId)) {
                JsonObject p = e.getAsJsonObject();
                LocalTime from = LocalTime.parse(str(p, "start", "00:00")), to = LocalTime.parse(str(p, "stop", "00:00"));
                ZonedDateTime start = today.plusDays(day).atTime(from).atZone(zone);
                ZonedDateTime stop = today.plusDays(to.isAfter(from) ? day : day + 1).atTime(to).atZone(zone);
                JsonObject o = new JsonObject();
                o.addProperty("id", str(ch, "id", "") + "-" + start.toEpochSecond());
                o.addProperty("epg_id", str(ch, "id", ""));
                o.addProperty("title", Base64.getEncoder().encodeToString(str(p, "title", "").getBytes(StandardCharsets.UTF_8)));
                o.addProperty("plain_title", str(p, "title", ""));
                o.addProperty("lang", "pt");
                o.addProperty("start", start.format(TIME));
                o.addProperty("end", stop.format(TIME));
                o.addProperty("description", Base64.getEncoder().encodeToString(str(p, "description", "").getBytes(StandardCharsets.UTF_8)));
                o.addProperty("channel_id", epgId);
                o.addProperty("start_timestamp", String.valueOf(start.toEpochSecond()));
                o.addProperty("stop_timestamp", String.valueOf(stop.toEpochSecond()));
                o.addProperty("has_archive", 0);
                out.add(o);
            }
        }
        out.sort(Comparator.comparingLong(o -> o.get("start_timestamp").getAsLong()));
        return out;
    }

    /** ETag (hash of the body) and Last-Modified (the data file's time); 304 when unchanged. */
    private Reply conditional(HttpExchange ex, Reply r) throws Exception {
        byte[] hash = MessageDigest.getInstance("SHA-1").digest(r.body);
        String etag = "\"" + HexFormat.of().formatHex(hash, 0, 8) + "\"";
        Instant modified = dataModified();
        r.headers.put("ETag", etag);
        r.headers.put("Last-Modified", HTTP_DATE.format(modified.atZone(ZoneOffset.UTC)));
        String inm = ex.getRequestHeaders().getFirst("If-None-Match"), ims = ex.getRequestHeaders().getFirst("If-Modified-Since");
        boolean unchanged = inm != null ? inm.equals(etag) : ims != null && !modified.isAfter(parseDate(ims));
        if (unchanged) { r.status = 304; r.body = new byte[0]; }
        return r;
    }

    private static Instant parseDate(String httpDate) {
        try { return ZonedDateTime.parse(httpDate, HTTP_DATE).toInstant(); } catch (RuntimeException e) { return Instant.MIN; }
    }

    // ---------------------------------------------------------------- files

    /** Ten minutes of silence as PCM WAV: "RIFF/WAVE", fmt (format 1, mono, 8-bit, 8000 Hz), data of 0x80 bytes. */
    private static final byte[] SILENCE = silence(600);

    private static byte[] silence(int seconds) {
        int rate = 8000, n = rate * seconds;
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(44 + n).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + n).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(n);
        Arrays.fill(b.array(), 44, 44 + n, (byte) 0x80);
        return b.array();
    }

    /** The silent WAV for every stream file; only for a usable account and a known item. */
    private Reply media(JsonObject d, Matcher m) {
        // User and password are percent-encoded path segments ("+" stays a plus).
        JsonObject acc = account(d, URLDecoder.decode(m.group(2).replace("+", "%2B"), StandardCharsets.UTF_8));
        String password = URLDecoder.decode(m.group(3).replace("+", "%2B"), StandardCharsets.UTF_8);
        if (acc == null || !str(acc, "password", "").equals(password) || !usable(acc)) return json(403, error("forbidden"));
        String kind = m.group(1), id = m.group(4);
        boolean known = kind.equals("series") ? episode(d, id) != null : byId(items(d, kind.equals("live") ? "live" : "vod"), id) != null;
        if (!known) return json(404, error("unknown stream"));
        // Every stream file, whatever its kind or extension, is this silent WAV, where an IPTV
        // server sends the actual MPEG-TS or video file for the id.
        return new Reply(200, "audio/wav", SILENCE);
    }

    private static JsonObject episode(JsonObject d, String id) {
        for (JsonObject s : items(d, "series"))
            for (JsonObject season : objects(s, "seasons"))
                for (JsonObject ep : objects(season, "episodes")) if (str(ep, "id", "").equals(id)) return ep;
        return null;
    }

    private static Reply speedTest(Map<String, String> q) {
        long n = Math.min(Long.parseLong(q.getOrDefault("bytes", "1000000")), 64L << 20);
        byte[] b = new byte[(int) n];
        new Random(n).nextBytes(b);
        Reply r = new Reply(200, "application/octet-stream", b);
        r.headers.put("Cache-Control", "no-store");
        return r;
    }

    /**
     * A PNG of one solid colour from the name, each channel below 0x80 (below 0x40 when dark), so
     * that the app's white texts on it stay readable.
     */
    private static Reply png(String name, int w, int h, boolean dark) throws Exception {
        byte[] seed = MessageDigest.getInstance("SHA-256").digest(name.getBytes(StandardCharsets.UTF_8));
        int mask = dark ? 0x3F : 0x7F, rgb = (seed[0] & mask) << 16 | (seed[1] & mask) << 8 | (seed[2] & mask);
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return new Reply(200, "image/png", out.toByteArray());
    }

    // ---------------------------------------------------------------- TMDB-shaped details

    private Reply tmdb(JsonObject d, Matcher m, Map<String, String> q) {
        // Only the api_key query parameter is checked; TMDB's API also accepts a read access token
        // as an Authorization Bearer header.
        if (!str(d.getAsJsonObject("panel").getAsJsonObject("branding"), "tmdb_key", "").equals(q.get("api_key"))) {
            JsonObject o = new JsonObject();
            o.addProperty("success", false);
            o.addProperty("status_code", 7);
            o.addProperty("status_message", "Invalid API key: You must be granted a valid key.");
            return json(401, o);
        }
        for (JsonObject s : items(d, "series")) {
            if (!str(s, "tmdb_id", "").equals(m.group(1))) continue;
            for (JsonObject season : objects(s, "seasons")) {
                if (season.get("number").getAsInt() != Integer.parseInt(m.group(2))) continue;
                for (JsonObject ep : objects(season, "episodes")) {
                    if (!m.group(3).equals(ep.get("num").getAsString())) continue;
                    // The episode gets only id, name, overview and still_path; TMDB's episode
                    // details also carry fields such as air_date, episode_number, season_number
                    // and vote_average.
                    JsonObject e = new JsonObject();
                    e.addProperty("id", Long.parseLong(str(ep, "id", "0")));
                    e.addProperty("name", str(ep, "title", ""));
                    e.addProperty("overview", str(ep, "plot", ""));
                    e.addProperty("still_path", "/" + m.group(1) + "-" + m.group(2) + "-" + m.group(3) + ".jpg");
                    return json(200, e);
                }
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("success", false);
        o.addProperty("status_code", 34);
        o.addProperty("status_message", "The resource you requested could not be found.");
        return json(404, o);
    }
}
