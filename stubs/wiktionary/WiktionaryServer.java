/*
 * Stand-in for Wiktionary, which this machine can't reach: a small HTTP server on 127.0.0.1 that
 * serves the Wiktionary-shaped pages beside it, <language>/<word>.html, chosen by the requested host
 * (en.wiktionary.org gives en) and the word after /wiki/, and 404 for any other word.
 * The app reaches it as its HTTP proxy:
 *   java stubs/wiktionary/WiktionaryServer.java PORT [PAGES_FOLDER]
 * then start the app with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT.
 */
package wiktionary;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Every request under /wiki/ reads its page from disk afresh, with no caching. The language folder
 * is the first dot-separated label of the Host header, and a missing or unknown word gets the
 * fixed placeholder body with status 404.
 */
public final class WiktionaryServer {
    private WiktionaryServer() {
    }

    public static void main(String[] args) throws IOException {
        Path pages = Paths.get(args.length > 1 ? args[1] : "stubs/wiktionary");
        HttpServer server = start(Integer.parseInt(args[0]), pages);
        System.out.println("Wiktionary stand-in on 127.0.0.1:" + server.getAddress().getPort());
    }

    /** Starts the server on the given port (0 for any free one) of 127.0.0.1. */
    public static HttpServer start(int port, Path pages) throws IOException {
        HttpServer server = HttpServer.create(
                new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/wiki/", exchange -> answer(exchange, pages));
        server.start();
        return server;
    }

    private static void answer(HttpExchange exchange, Path pages) throws IOException {
        String host = exchange.getRequestHeaders().getFirst("Host");
        String language = host == null ? "" : host.split("\\.")[0];
        String word = exchange.getRequestURI().getPath().substring("/wiki/".length());
        Path page = pages.resolve(language).resolve(word + ".html");
        boolean found = Files.isRegularFile(page);
        byte[] body = found ? Files.readAllBytes(page) : "<html><body>Not found</body></html>".getBytes();
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(found ? 200 : 404, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
