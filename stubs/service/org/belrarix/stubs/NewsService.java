/*
 * Replacement for the organisation's news service, which can't be had here: a small HTTP server on
 * this machine that computes every answer from a data folder.
 *
 * Data folder: <locale>/<list>.json (latest, inaction, zerohunger, publications, vacancies, events)
 * hold the items as the service sends them (text HTML-escaped); files/ holds the images and
 * documents. An item's image, news_files, fdr_fileurl, va_file, link and englishLink naming a file
 * in files/ are answered as URLs back to this server.
 *
 * Run: java org.belrarix.stubs.NewsService [data folder] [port]  (default stubs/data, 8089)
 */
package org.belrarix.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class NewsService {

    private static final String[] FILE_FIELDS = { "image", "news_files", "fdr_fileurl", "va_file", "link", "englishLink" };
    private static final String[] NEWS_LISTS = { "latest", "inaction" };
    /** Fields that search and single news answer with a leading underscore. */
    private static final String[] SEARCH_FIELDS = { "uid", "title", "image", "short", "bodytext", "language", "topic" };

    private final File data;
    private final HttpServer server;
    private final String base;
    /** Push registrations by id: "locale" and "badge". */
    public final Map<String, Map<String, String>> registrations = new ConcurrentHashMap<String, Map<String, String>>();

    public NewsService(File data, int port) throws IOException {
        this.data = data;
        this.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        this.base = "http://127.0.0.1:" + port;
        server.createContext("/", this::handle);
    }

    public NewsService start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String[] path = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "").split("/");
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            if (path[0].equals("files") && path.length == 2) {
                File file = new File(new File(data, "files"), path[1]);
                if (!file.isFile()) {
                    send(exchange, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 200, Files.probeContentType(file.toPath()), Files.readAllBytes(file.toPath()));
                }
                return;
            }
            String locale = path.length > 2 ? path[2] : "en";
            JsonElement answer;
            if (path[0].equals("push")) {
                answer = push(path[1], locale, query.get("data"));
            } else if (path[1].equals("events")) {
                answer = events(query.containsKey("lang") ? query.get("lang") : locale, query.get("dateFrom"), query.get("dateTo"));
            } else if (path[1].equals("search")) {
                answer = search(locale, query.get("freetext"));
            } else if (path[1].equals("single")) {
                answer = single(locale, query.get("uid"));
            } else {
                answer = list(locale, path[1]);
            }
            send(exchange, answer == null ? 404 : 200, "application/json",
                    (answer == null ? "{}" : answer.toString()).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException | ParseException e) {
            send(exchange, 400, "application/json", "{}".getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The list's items of that locale; an unknown list or locale has none. */
    JsonArray list(String locale, String name) throws IOException {
        File file = new File(new File(data, locale), name + ".json");
        JsonArray items = file.isFile() ? JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonArray() : new JsonArray();
        for (JsonElement item : items) {
            for (String field : FILE_FIELDS) {
                JsonObject object = item.getAsJsonObject();
                if (object.has(field) && new File(new File(data, "files"), object.get(field).getAsString()).isFile()) {
                    object.addProperty(field, base + "/files/" + object.get(field).getAsString());
                }
            }
        }
        return items;
    }

    /** The events whose startDate..endDate overlaps dateFrom..dateTo (dd-MM-yyyy). */
    private JsonArray events(String locale, String dateFrom, String dateTo) throws IOException, ParseException {
        SimpleDateFormat query = new SimpleDateFormat("dd-MM-yyyy");
        SimpleDateFormat item = new SimpleDateFormat("dd/MM/yyyy");
        Date from = query.parse(dateFrom);
        Date to = query.parse(dateTo);
        JsonArray kept = new JsonArray();
        for (JsonElement event : list(locale, "events")) {
            Date start = item.parse(event.getAsJsonObject().get("startDate").getAsString());
            Date end = item.parse(event.getAsJsonObject().get("endDate").getAsString());
            if (!start.after(to) && !end.before(from)) {
                kept.add(event);
            }
        }
        return kept;
    }

    /** The news and In Action items whose title, short text or body holds the words. */
    private JsonArray search(String locale, String freetext) throws IOException {
        JsonArray found = new JsonArray();
        String wanted = freetext == null ? "" : freetext.toLowerCase(Locale.ROOT);
        for (String name : NEWS_LISTS) {
            for (JsonElement item : list(locale, name)) {
                JsonObject news = item.getAsJsonObject();
                String text = (field(news, "title") + " " + field(news, "short") + " " + field(news, "bodytext")).toLowerCase(Locale.ROOT);
                if (!wanted.isEmpty() && text.contains(wanted)) {
                    found.add(asSearched(news));
                }
            }
        }
        return found;
    }

    /** The news or In Action item with that uid, as a one-item array; none gives an empty one. */
    private JsonArray single(String locale, String uid) throws IOException {
        JsonArray found = new JsonArray();
        for (String name : NEWS_LISTS) {
            for (JsonElement item : list(locale, name)) {
                if (field(item.getAsJsonObject(), "uid").equals(uid) && found.size() == 0) {
                    found.add(asSearched(item.getAsJsonObject()));
                }
            }
        }
        return found;
    }

    /** register and update keep the id's locale; badgereset sets its badge to 0. */
    private JsonObject push(String action, String locale, String id) {
        if (id == null || id.isEmpty()) {
            return null;
        }
        Map<String, String> registration = registrations.computeIfAbsent(id, k -> new ConcurrentHashMap<String, String>());
        if (action.equals("register") || action.equals("update")) {
            registration.put("locale", locale);
            registration.putIfAbsent("badge", "0");
        } else if (action.equals("badgereset")) {
            registration.put("badge", "0");
        } else {
            return null;
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("id", id);
        registration.forEach(answer::addProperty);
        return answer;
    }

    private static JsonObject asSearched(JsonObject news) {
        JsonObject searched = news.deepCopy();
        for (String field : SEARCH_FIELDS) {
            if (searched.has(field)) {
                searched.add("_" + field, searched.remove(field));
            }
        }
        return searched;
    }

    private static String field(JsonObject object, String name) {
        return object.has(name) ? object.get(name).getAsString() : "";
    }

    private static Map<String, String> query(String raw) throws UnsupportedEncodingException {
        Map<String, String> query = new HashMap<String, String>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        return query;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        File data = new File(args.length > 0 ? args[0] : "stubs/data");
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8089;
        new NewsService(data, port).start();
        System.out.println("News service on http://127.0.0.1:" + port + " from " + data);
    }
}
