// Stand-in for the movie catalogue's server: the /adminapi/api/*.json API, ad pages and pictures.
package com.sollano.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

public final class MovieApiServer {
    static final int PAGE_SIZE = 30;
    private static final Pattern IMAGE = Pattern.compile("^/img/[\\w-]*?(?:-(\\d+)x(\\d+))?\\.png$");
    private final Gson gson = new Gson();
    private final JsonObject seed;
    private final HttpServer server;

    private MovieApiServer(int port) throws IOException {
        try (Reader r = new InputStreamReader(MovieApiServer.class.getResourceAsStream("/movie-api-seed.json"), StandardCharsets.UTF_8)) {
            seed = gson.fromJson(r, JsonObject.class);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/adminapi/api/", this::api);
        server.createContext("/img/", this::image);
        server.createContext("/ad/", this::adPage);
        server.start();
    }

    public static MovieApiServer start(int port) throws IOException {
        return new MovieApiServer(port);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        System.out.println("movie API stand-in on " + start(args.length > 0 ? Integer.parseInt(args[0]) : 8085).url());
    }

    private void api(HttpExchange ex) throws IOException {
        Headers h = ex.getRequestHeaders();
        String imei = h.getFirst("x-header-request-imei"), ts = h.getFirst("x-header-request-timestamp");
        String key = h.getFirst("x-header-request-key");
        if (imei == null || ts == null || !md5Hex(imei + ts).equals(key)) {
            send(ex, 403, "text/plain", "bad request key".getBytes(StandardCharsets.UTF_8));
            return;
        }
        Map<String, String> q = query(ex);
        String host = "http://" + (h.getFirst("Host") != null ? h.getFirst("Host") : "127.0.0.1:" + port());
        JsonElement out;
        try {
            switch (ex.getRequestURI().getPath()) {
                case "/adminapi/api/movieCategory.json": out = categories(); break;
                case "/adminapi/api/adRequest.json": out = adUrl(Integer.parseInt(q.get("adId")), host); break;
                case "/adminapi/api/movieList.json":
                    out = movieList(Integer.parseInt(q.get("categoryId")), Integer.parseInt(q.get("page")), q.getOrDefault("searchContent", ""));
                    break;
                case "/adminapi/api/movieDetail.json":
                    out = movieDetail(Integer.parseInt(q.get("categoryId")), Long.parseLong(q.get("movieDetailId")), host);
                    break;
                case "/adminapi/api/version.json": out = withServerUrls(seed.getAsJsonObject("version"), host, "downloadUrl"); break;
                default: out = null;
            }
        } catch (NumberFormatException e) {
            send(ex, 400, "text/plain", String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (out == null) send(ex, 404, "text/plain", new byte[0]);
        else send(ex, 200, "application/json; charset=utf-8", gson.toJson(out).getBytes(StandardCharsets.UTF_8));
    }

    private JsonObject categories() {
        JsonArray ads = new JsonArray();
        for (JsonElement ad : seed.getAsJsonArray("ads")) ads.add(pick(ad.getAsJsonObject(), "id", "name", "adOpen", "categoryId", "picUrl"));
        JsonObject out = new JsonObject();
        out.add("categoryDtoList", seed.getAsJsonArray("categories"));
        out.add("adDtoList", ads);
        return out;
    }

    private JsonObject adUrl(int adId, String host) {
        JsonObject ad = find("ads", "id", adId);
        if (ad == null) return null;
        JsonObject out = new JsonObject();
        out.addProperty("adUrl", serverUrls(ad.get("adUrl").getAsString(), host));
        return out;
    }

    private JsonObject movieList(int categoryId, int page, String searchContent) {
        String word = searchContent.toLowerCase(Locale.ROOT);
        int from = (page - 1) * PAGE_SIZE, total = 0;
        JsonArray rows = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("movies")) {
            JsonObject m = e.getAsJsonObject();
            if (categoryId != 0 && m.get("categoryId").getAsInt() != categoryId) continue;
            if (!m.get("name").getAsString().toLowerCase(Locale.ROOT).contains(word)) continue;
            if (total >= from && total < from + PAGE_SIZE) rows.add(pick(m, "id", "categoryId", "name", "publishTime"));
            total++;
        }
        JsonObject out = new JsonObject();
        out.addProperty("total", total);
        out.add("rows", rows);
        return out;
    }

    private JsonObject movieDetail(int categoryId, long id, String host) {
        JsonObject m = find("movies", "id", id);
        if (m == null || m.get("categoryId").getAsInt() != categoryId) return null;
        return withServerUrls(m, host, "pics", "downloadUrl");
    }

    private JsonObject find(String list, String field, long value) {
        for (JsonElement e : seed.getAsJsonArray(list)) {
            if (e.getAsJsonObject().get(field).getAsLong() == value) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject pick(JsonObject from, String... fields) {
        JsonObject out = new JsonObject();
        for (String f : fields) out.add(f, from.get(f));
        return out;
    }

    /** Seed links that start with "/" are paths on this server; the app gets them as absolute URLs. */
    private static JsonObject withServerUrls(JsonObject from, String host, String... fields) {
        JsonObject out = from.deepCopy();
        for (String f : fields) out.addProperty(f, serverUrls(from.get(f).getAsString(), host));
        return out;
    }

    private static String serverUrls(String links, String host) {
        return Arrays.stream(links.split(";", -1)).map(p -> p.startsWith("/") ? host + p : p).collect(Collectors.joining(";"));
    }

    private void adPage(HttpExchange ex) throws IOException {
        for (JsonElement e : seed.getAsJsonArray("ads")) {
            JsonObject ad = e.getAsJsonObject();
            if (ad.get("adUrl").getAsString().equals(ex.getRequestURI().getPath())) {
                String name = ad.get("name").getAsString();
                String html = "<html><head><title>" + name + "</title></head><body><h1>" + name + "</h1></body></html>";
                send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
                return;
            }
        }
        send(ex, 404, "text/plain", new byte[0]);
    }

    private void image(HttpExchange ex) throws IOException {
        Matcher m = IMAGE.matcher(ex.getRequestURI().getPath());
        if (!m.matches()) {
            send(ex, 404, "text/plain", new byte[0]);
            return;
        }
        int w = m.group(1) == null ? 200 : Integer.parseInt(m.group(1)), h = m.group(2) == null ? 200 : Integer.parseInt(m.group(2));
        int[] pixels = new int[w * h];
        Arrays.fill(pixels, Color.HSBtoRGB((m.group().hashCode() & 0xff) / 255f, 0.45f, 0.85f));
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        img.setRGB(0, 0, w, h, pixels, 0, w);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        send(ex, 200, "image/png", png.toByteArray());
    }

    private static Map<String, String> query(HttpExchange ex) throws IOException {
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) q.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
        return q;
    }

    static String md5Hex(String s) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
