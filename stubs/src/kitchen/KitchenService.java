// Stand-in for the kitchen web service, a server that can't be had here: on loopback it answers
// Readtype, Readfood and viewfood from kitchen.json and serves the placeholder images in img/.
// start() points http.proxyHost and http.proxyPort at it, so the app's URLs stay as written.
package kitchen;

import com.sun.net.httpserver.HttpServer;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KitchenService {
    static final String DIR = "stubs/src/kitchen/";
    /** Per method, the data key behind each answer field: index 0 is "massage", index n "massage" + n. */
    static final Map<String, String[]> FIELDS = Map.of(
            "Readtype", new String[] {"name", null, "image", "key", "id"},
            "Readfood", new String[] {"name", null, "image", "id"},
            "viewfood", new String[] {"name", "step1", "step2", "step3", "maqader", "image"});
    static HttpServer server;

    /** Starts the server once; each call points the proxy settings at it again. */
    public static synchronized void start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", exchange -> {
                String path = exchange.getRequestURI().getPath();
                byte[] body;
                int status = 200;
                try {
                    body = path.startsWith("/img/") ? Files.readAllBytes(Paths.get(DIR + path))
                            : answer(path.substring(path.lastIndexOf('/') + 1), exchange.getRequestURI().getQuery())
                                    .toString().getBytes(StandardCharsets.UTF_8);
                } catch (IOException | JSONException e) {
                    body = new byte[0];
                    status = 404;
                }
                exchange.sendResponseHeaders(status, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            });
            server.start();
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    /** The rows of the method's table whose fields equal every query parameter, a JSON array string a field. */
    static JSONObject answer(String method, String query) throws IOException, JSONException {
        String[] fields = FIELDS.get(method);
        if (fields == null) {
            throw new FileNotFoundException(method);
        }
        JSONArray table = new JSONObject(new String(Files.readAllBytes(Paths.get(DIR + "kitchen.json")),
                StandardCharsets.UTF_8)).getJSONArray(method.equals("Readtype") ? "types" : "dishes");
        List<JSONObject> rows = new ArrayList<>();
        for (int r = 0; r < table.length(); r++) {
            boolean match = true;
            for (String parameter : query == null ? new String[0] : query.split("&")) {
                String[] pair = parameter.split("=", 2);
                match &= pair[1].equals(table.getJSONObject(r).optString(pair[0]));
            }
            if (match) {
                rows.add(table.getJSONObject(r));
            }
        }
        JSONObject answer = new JSONObject();
        for (int f = 0; f < fields.length; f++) {
            if (fields[f] != null) {
                JSONArray column = new JSONArray();
                for (JSONObject row : rows) {
                    column.put((fields[f].equals("image") ? "http://kitchen-service.example/img/" : "") + row.getString(fields[f]));
                }
                answer.put(f == 0 ? "massage" : "massage" + f, column.toString());
            }
        }
        return answer;
    }
}
