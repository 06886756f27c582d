/*
 * Stand-in for the app's content and mail web service (AppDataInterface.URL_BASE), which can't be
 * had here. JDK only; start it by hand with `java stubs/ContentServer.java [port] [file]` from the
 * project's root (port 8016, file sugerencias.txt by default), or in-process as the tests do.
 *   GET  /ws_apps_v2/  answers {"resultado":"ok","contenido":<contenido.json beside this file>}
 *   POST /ws_mail/     takes the form field "sugerencia": empty or missing answers an error,
 *                      else the text is appended to the file and printed, and it answers ok
 *   GET  /<name>       serves the file of that name beside this one (images of the modules)
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;

public class ContentServer {

    private final HttpServer server;

    public ContentServer(int port, Path dir, Path mailFile) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/ws_apps_v2/", ex -> send(ex, 200,
                "{\"resultado\":\"ok\",\"contenido\":"
                        + Files.readString(dir.resolve("contenido.json")) + "}"));
        server.createContext("/ws_mail/", ex -> {
            String sugerencia = "";
            for (String field : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                if (field.startsWith("sugerencia=")) {
                    sugerencia = URLDecoder.decode(field.substring(11), StandardCharsets.UTF_8);
                }
            }
            if (sugerencia.isEmpty()) {
                send(ex, 200, "{\"resultado\":\"error\",\"errorDesc\":\"La sugerencia está vacía\"}");
            } else {
                Files.writeString(mailFile, sugerencia + "\n", StandardOpenOption.CREATE, StandardOpenOption.APPEND);
                System.out.println("Sugerencia: " + sugerencia);
                send(ex, 200, "{\"resultado\":\"ok\"}");
            }
        });
        server.createContext("/", ex -> {
            try {
                String path = ex.getRequestURI().getPath();
                send(ex, 200, Files.readAllBytes(dir.resolve(path.substring(path.lastIndexOf('/') + 1))));
            } catch (IOException e) {
                send(ex, 404, "");
            }
        });
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private static void send(HttpExchange ex, int status, String body) throws IOException {
        send(ex, status, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, byte[] body) throws IOException {
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8016;
        Path mailFile = Paths.get(args.length > 1 ? args[1] : "sugerencias.txt");
        ContentServer server = new ContentServer(port, Paths.get("stubs"), mailFile);
        System.out.println("ContentServer on http://127.0.0.1:" + server.port() + "/");
    }
}
