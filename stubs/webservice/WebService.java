// Stand-in for the app's web service, which can't be had here: a small HTTP server on 127.0.0.1
// that answers the paths the app calls (whatever host the app names; the app's weldalin.server
// setting sends every request here). It starts from the seed data in seed/ (one JSON array of
// records per file, the file's name being the table's) and keeps in memory what the app sends.
// Each area's paths are in their own file (Accounts.java, ...), registered in main.
//
//   java -cp target/webservice WebService [port] [seed directory]
//
// GET /stand-in/<table> lists a table and POST /stand-in/<table> adds a record to it (the
// fields as form parameters), so that a person or a test can look at or add data.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.Executors;

public class WebService {

    /** One path's answer: a JSON-able value (Map, List, String ...) or byte[] for an image. */
    interface Route {
        Object handle(Map<String, String> params) throws Exception;
    }

    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, List<Map<String, Object>>> tables = new HashMap<>();
    private final File seedDir;

    WebService(File seedDir) {
        this.seedDir = seedDir;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        WebService service = new WebService(new File(args.length > 1 ? args[1] : "stubs/webservice/seed"));
        Accounts.register(service);
        Study.register(service);
        Notifications.register(service);
        Affairs.register(service);
        Store.register(service);
        Forum.register(service);
        News.register(service);
        MockTests.register(service);
        Jobs.register(service);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", service::serve);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
        log("web service stand-in on http://127.0.0.1:" + port + " (seed " + service.seedDir + ")");
    }

    void route(String path, Route route) {
        routes.put(path, route);
    }

    static void log(String line) {
        System.out.println(line);
        System.out.flush();
    }

    /** A table's records, read from seed/<name>.json the first time (empty if there is none). */
    @SuppressWarnings("unchecked")
    synchronized List<Map<String, Object>> table(String name) {
        List<Map<String, Object>> table = tables.get(name);
        if (table == null) {
            table = new ArrayList<>();
            File file = new File(seedDir, name + ".json");
            if (file.isFile()) {
                try {
                    for (Object record : (List<Object>) Json.parse(Files.readString(file.toPath()))) {
                        table.add((Map<String, Object>) record);
                    }
                } catch (IOException e) {
                    throw new IllegalStateException("can't read " + file, e);
                }
            }
            tables.put(name, table);
        }
        return table;
    }

    /** Adds record to a table with the next free numeric "id" (unless it has one) and returns it. */
    synchronized Map<String, Object> insert(String name, Map<String, Object> record) {
        List<Map<String, Object>> table = table(name);
        if (!record.containsKey("id")) {
            long max = 0;
            for (Map<String, Object> r : table) {
                try {
                    max = Math.max(max, Long.parseLong(String.valueOf(r.get("id"))));
                } catch (NumberFormatException ignored) {
                }
            }
            record.put("id", String.valueOf(max + 1));
        }
        table.add(record);
        return record;
    }

    /** The first record of a table whose field equals value, or null. */
    synchronized Map<String, Object> find(String name, String field, String value) {
        for (Map<String, Object> record : table(name)) {
            if (value != null && value.equals(String.valueOf(record.get(field)))) return record;
        }
        return null;
    }

    /** Now in UTC as "yyyy-MM-dd HH:mm:ss", the form of the records' dates and of start_date. */
    static String now() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    /** A JSON object from key, value pairs, in order. */
    static Map<String, Object> object(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getRawPath();
        Map<String, String> params = new LinkedHashMap<>();
        decode(exchange.getRequestURI().getRawQuery(), params);
        decode(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), params);
        log(exchange.getRequestMethod() + " " + path + " " + params);
        Object answer;
        int status = 200;
        try {
            if (path.startsWith("/stand-in/")) {
                answer = admin(exchange.getRequestMethod(), path.substring("/stand-in/".length()), params);
            } else {
                Route route = routes.get(URLDecoder.decode(path, StandardCharsets.UTF_8));
                if (route == null) {
                    status = 404;
                    answer = object("success", "0", "msg", "Unknown path " + path);
                } else {
                    answer = route.handle(params);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            answer = object("success", "0", "msg", String.valueOf(e));
        }
        byte[] body;
        if (answer instanceof byte[]) {
            body = (byte[]) answer;
            exchange.getResponseHeaders().set("Content-Type", "image/png");
        } else {
            body = Json.write(answer).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        }
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private Object admin(String method, String name, Map<String, String> params) {
        if (method.equals("POST")) {
            Map<String, Object> record = new LinkedHashMap<>(params);
            record.putIfAbsent("date", now());
            return insert(name, record);
        }
        synchronized (this) {
            return object("data", new ArrayList<>(table(name)));
        }
    }

    private static void decode(String form, Map<String, String> params) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) continue;
            params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }
}
