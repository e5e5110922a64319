package com.rallevio.airparkingarea;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A parking feed on 127.0.0.1 that the app reaches as its HTTP proxy, so the URLs of
 * ParkingAreaHelper arrive whole. It answers every request with the items it was last given.
 */
public class FeedServer implements AutoCloseable {

    private final HttpServer server;
    public final List<String> requests = new CopyOnWriteArrayList<>();
    public volatile String items = "";

    public FeedServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestURI().toString());
            byte[] body = ("<response><body><items>" + items + "</items></body></response>")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    /** One item of the feed, from tag and text pairs. */
    public static String item(String... tagsAndTexts) {
        StringBuilder item = new StringBuilder("<item>");
        for (int i = 0; i < tagsAndTexts.length; i += 2) {
            item.append('<').append(tagsAndTexts[i]).append('>').append(tagsAndTexts[i + 1])
                    .append("</").append(tagsAndTexts[i]).append('>');
        }
        return item.append("</item>").toString();
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
