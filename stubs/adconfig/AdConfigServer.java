/*
 * Serves the config files from a folder through the JDK's built-in HTTP server; an appid with
 * characters outside letters, digits, underscore and hyphen gets 404 even if the file exists.
 */
package adconfig;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * Stand-in for the ad-config server, which can't be had here: on a loopback port it answers
 * GET /advertise/tab_json?appid=ID&amp;country=CC with the file ID.json of its folder, and 404
 * for an appid that has no file. The country is only logged.
 */
public class AdConfigServer {
    /** Starts serving the files of dir on port, 0 for any free port. */
    public static HttpServer start(int port, final File dir) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/advertise/tab_json", exchange -> {
            String appid = queryValue(exchange, "appid");
            System.out.println("AdConfigServer: appid=" + appid + " country=" + queryValue(exchange, "country"));
            File file = new File(dir, appid + ".json");
            if (appid.matches("[A-Za-z0-9_-]+") && file.isFile()) {
                respond(exchange, 200, Files.readAllBytes(file.toPath()));
            } else {
                respond(exchange, 404, ("no config for appid " + appid).getBytes("UTF-8"));
            }
        });
        server.start();
        return server;
    }

    private static String queryValue(HttpExchange exchange, String key) {
        String query = exchange.getRequestURI().getQuery();
        for (String pair : (query == null ? "" : query).split("&")) {
            if (pair.startsWith(key + "=")) {
                return pair.substring(key.length() + 1);
            }
        }
        return "";
    }

    private static void respond(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Command line: PORT [FOLDER], the folder by default stubs/adconfig. */
    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), new File(args.length > 1 ? args[1] : "stubs/adconfig"));
        System.out.println("AdConfigServer: serving on http://127.0.0.1:" + server.getAddress().getPort());
    }
}
