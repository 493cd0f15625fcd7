// Stand-in for the remote servers the app calls: ip-api.com (/json), the ad-country config and the tmnoti notification config.
package com.solvonex.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Local HTTP server on 127.0.0.1: answers the IP lookup at /json from the caller's address and
 * serves other paths as files from a folder (a path ending in "/" serves its index.json).
 */
public class ConfigServer {

    private HttpServer server;

    /** Starts on a free port and returns the base URL, e.g. http://127.0.0.1:40123 */
    public String start(final File folder) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                if (path.equals("/json")) {
                    InetAddress caller = exchange.getRemoteAddress().getAddress();
                    if (caller.isLoopbackAddress() || caller.isSiteLocalAddress()) {
                        send(exchange, 200, "{\"status\":\"fail\",\"message\":\"private range\",\"query\":\""
                                + caller.getHostAddress() + "\"}");
                    } else {
                        send(exchange, 403, "{\"status\":\"fail\",\"message\":\"loopback only\"}");
                    }
                    return;
                }
                File file = new File(folder, path.endsWith("/") ? path + "index.json" : path);
                if (file.isFile()) {
                    send(exchange, 200, new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
                } else {
                    send(exchange, 404, "{\"status\":\"fail\",\"message\":\"not found\"}");
                }
            }
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
