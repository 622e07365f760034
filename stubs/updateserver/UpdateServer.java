/*
 * Stand-in for the FITUP update server: serves the update JSON from a file, on this machine.
 * Start it with: java -cp target/classes updateserver.UpdateServer [port] [file]
 * (defaults: 18089, the port of the app's update_url setting, and stubs/update.json).
 * Every GET answers the file as it is on disk at that moment; a missing file answers 404.
 */
package updateserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class UpdateServer {
    private final HttpServer server;

    private UpdateServer(HttpServer server) {
        this.server = server;
    }

    public static UpdateServer start(int port, final Path file) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            byte[] body = Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
        server.start();
        return new UpdateServer(server);
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18089;
        Path file = Paths.get(args.length > 1 ? args[1] : "stubs/update.json");
        start(port, file);
        System.out.println("update server on http://localhost:" + port + "/ serving " + file.toAbsolutePath());
    }
}
