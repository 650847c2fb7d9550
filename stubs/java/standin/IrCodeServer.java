// Stand-in for the IR code database server (the four ReadIRUDB_*.php form POSTs on the app's .example hosts).
// An HTTP server on 127.0.0.1 that answers from the data file stubs/irdb.txt, filtered by the posted form fields,
// as compact JSON. The app's URLs stay as written: the JVM settings http.proxyHost/http.proxyPort point them here,
// so requests arrive with their full URL. Run on its own with: java standin.IrCodeServer [port] [data file].
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class IrCodeServer {

    /** One button of one code set: device, manufacturer, code set, button name, IR code. */
    private static class Row {
        String device, manufacturer, code, name, ir;
    }

    private final List<Row> rows = new ArrayList<>();
    private final HttpServer server;

    public IrCodeServer(int port, String dataFile) throws IOException {
        String[] set = null;
        for (String line : Files.readAllLines(Paths.get(dataFile), StandardCharsets.UTF_8)) {
            if (line.isEmpty() || line.startsWith("#")) continue;
            if (line.startsWith("= ")) {
                set = line.substring(2).split("\\|");
                continue;
            }
            String[] button = line.split("\\|");
            Row row = new Row();
            row.device = set[0];
            row.manufacturer = set[1];
            row.code = set[2];
            row.name = button[0];
            row.ir = button[1];
            rows.add(row);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String page = path.substring(path.lastIndexOf('/') + 1);
        Map<String, String> form = parseForm(readAll(exchange.getRequestBody()));
        String device = form.get("device"), manufacturer = form.get("manufacturer"), code = form.get("code");
        String key;
        Set<String> values = new LinkedHashSet<>();
        List<String> list = new ArrayList<>();
        if (page.equals("ReadIRUDB_Get_Manufacturer_by_ID.php")) {
            key = "Manufacturer";
            for (Row r : rows) if (r.device.equals(device)) values.add(r.manufacturer);
            list.addAll(values);
        } else if (page.equals("ReadIRUDB_Level2_2.php")) {
            key = "Model";
            for (Row r : rows) if (r.device.equals(device) && r.manufacturer.equals(manufacturer)) values.add(r.code);
            list.addAll(values);
        } else if (page.equals("ReadIRUDB_Level3_2.php") || page.equals("ReadIRUDB_Level4_2.php")) {
            key = page.contains("Level3") ? "NAME" : "IR";
            for (Row r : rows) {
                if (r.device.equals(device) && r.manufacturer.equals(manufacturer) && r.code.equals(code)) {
                    list.add(key.equals("NAME") ? r.name : r.ir);
                }
            }
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        StringBuilder json = new StringBuilder("[");
        for (String value : list) {
            if (json.length() > 1) json.append(',');
            json.append("{\"").append(key).append("\":\"")
                    .append(value.replace("\\", "\\\\").replace("\"", "\\\"")).append("\"}");
        }
        byte[] body = json.append(']').toString().getBytes(StandardCharsets.UTF_8);
        System.out.println("IR code database: " + page + " " + form + " -> " + list.size() + " entries");
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        for (int n; (n = in.read(chunk)) > 0; ) buffer.write(chunk, 0, n);
        return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
    }

    private static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    public static void main(String[] args) throws IOException {
        IrCodeServer server = new IrCodeServer(args.length > 0 ? Integer.parseInt(args[0]) : 8089,
                args.length > 1 ? args[1] : "stubs/irdb.txt");
        System.out.println("IR code database stand-in on 127.0.0.1:" + server.getPort());
    }
}
