// Stand-in for the app's content backend (a Parse server and its media host), which can't be had here.
// JDK only. Answers Parse REST queries on /parse/classes/<Class> from data/rows.tsv, serves data/files/* by URL
// (JSON files with ${base} replaced by this server's file URL) and the connectivity probe /generate_204.
// Start alone: javac -d /tmp/cs stubs/contentserver/ContentServer.java && java -cp /tmp/cs contentserver.ContentServer [port]
package contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ContentServer {
    public static final int PORT = 1337;
    private static HttpServer running;

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : PORT);
    }

    /** Starts the server once per JVM on 127.0.0.1 and returns it. */
    public static synchronized HttpServer start(int port) throws IOException {
        if (running != null) return running;
        Path data = Paths.get(System.getProperty("contentserver.data", "stubs/contentserver/data"));
        String base = "http://127.0.0.1:" + port;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/generate_204", ex -> {
            ex.getResponseHeaders().set("Content-Length", "0");
            send(ex, 204, null, null);
        });
        server.createContext("/files/", ex -> {
            Path file = data.resolve("files").resolve(Paths.get(ex.getRequestURI().getPath()).getFileName().toString());
            if (!Files.isRegularFile(file)) { send(ex, 404, null, null); return; }
            byte[] body = Files.readAllBytes(file);
            boolean json = file.toString().endsWith(".json");
            if (json) body = new String(body, StandardCharsets.UTF_8).replace("${base}", base + "/files/").getBytes(StandardCharsets.UTF_8);
            send(ex, 200, json ? "application/json" : "image/png", body);
        });
        server.createContext("/parse/classes/", ex -> {
            String params = params(ex);
            Map<String, String> where = new HashMap<>();
            Matcher w = Pattern.compile("\"where\"\\s*:\\s*\"?\\{([^}]*)}").matcher(params);
            if (w.find()) {
                Matcher pair = PAIR.matcher(w.group(1));
                while (pair.find()) where.put(pair.group(1), pair.group(3) != null ? pair.group(3) : pair.group(2));
            }
            Matcher k = Pattern.compile("\"keys\"\\s*:\\s*\"([^\"]*)\"").matcher(params);
            List<String> keys = k.find() ? Arrays.asList(k.group(1).split(",")) : null;
            String className = ex.getRequestURI().getPath().substring("/parse/classes/".length());
            List<String> lines = Files.readAllLines(data.resolve("rows.tsv"));
            String[] columns = lines.get(0).split("\t");
            StringBuilder results = new StringBuilder();
            for (String line : lines.subList(1, lines.size())) {
                Map<String, String> row = new LinkedHashMap<>();
                String[] cells = line.split("\t");
                for (int i = 0; i < columns.length; i++) row.put(columns[i], cells[i]);
                // Only plain equality pairs match; Parse's query operators such as $in or $gt are
                // not understood here.
                if (!row.get("className").equals(className) || !row.entrySet().containsAll(where.entrySet())) continue;
                results.append(results.length() == 0 ? "" : ",").append(select(row, keys, base));
            }
            // Every matching row comes back in file order; Parse applies limit (default 100), skip
            // and order.
            send(ex, 200, "application/json", ("{\"results\":[" + results + "]}").getBytes(StandardCharsets.UTF_8));
        });
        server.start();
        return running = server;
    }

    private static final Pattern PAIR = Pattern.compile("\"(\\w+)\"\\s*:\\s*(\"([^\"]*)\"|[-\\w.]+)");

    /** The query's parameters: the JSON body the Parse SDK posts (with _method GET, where as a JSON string), or the URL's query. */
    private static String params(HttpExchange ex) throws IOException {
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).replace("\\\"", "\"");
        String query = ex.getRequestURI().getQuery();
        return body + (query == null ? "" : "{" + query.replaceAll("(\\w+)=([^&]*)", "\"$1\":$2") + "}");
    }

    /** The row as Parse returns it: objectId and the selected keys, the file as a {"__type":"File"} object. */
    private static String select(Map<String, String> row, List<String> keys, String base) {
        // Parse also returns createdAt and updatedAt on every object; these rows carry only
        // objectId and their columns.
        StringBuilder out = new StringBuilder("{\"objectId\":\"row" + row.get("refCode") + "\"");
        for (Map.Entry<String, String> cell : row.entrySet()) {
            String key = cell.getKey(), value = cell.getValue();
            if (key.equals("className") || (keys != null && !keys.contains(key))) continue;
            out.append(",\"").append(key).append("\":").append(key.equals("jsonFile")
                    ? "{\"__type\":\"File\",\"name\":\"" + value + "\",\"url\":\"" + base + "/files/" + value + "\"}"
                    : value.matches("-?\\d+") ? value : "\"" + value + "\"");
        }
        return out.append("}").toString();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        if (type != null) ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body == null ? -1 : body.length);
        if (body != null) try (OutputStream out = ex.getResponseBody()) { out.write(body); }
        ex.close();
    }
}
