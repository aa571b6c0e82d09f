/*
 * Runs an HTTP server on a free loopback port (port 0) that records the path, headers and JSON
 * body of each request, then answers with the fixed status and reply from the constructor. Tests
 * aim the code under test at url(), read the lists afterwards and stop the server through
 * try-with-resources.
 */
package kd.ai.gai.gpt.action;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * An HTTP server on 127.0.0.1 that records each request and answers with the status and body it
 * is given.
 */
class CapturingServer implements AutoCloseable {
    /**
     * Handlers run on the server's own thread, not the test's, so the lists are concurrent.
     */
    final List<String> paths = new CopyOnWriteArrayList<>();
    final List<Headers> headers = new CopyOnWriteArrayList<>();
    final List<JSONObject> bodies = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    CapturingServer(int status, String reply) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Recorded before replying, so the entries exist once the client has its response.
            paths.add(exchange.getRequestURI().getPath());
            headers.add(exchange.getRequestHeaders());
            bodies.add(JSON.parseObject(exchange.getRequestBody(), StandardCharsets.UTF_8, JSONObject.class));
            byte[] out = reply.getBytes(StandardCharsets.UTF_8);
            // An empty reply gives length 0, which the JDK sends as a chunked body that the close
            // below ends empty.
            exchange.sendResponseHeaders(status, out.length);
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(out);
            }
        });
        server.start();
    }

    String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @Override
    public void close() {
        server.stop(0);
    }

    /** Base64(HMAC-SHA256(secret, text)), as the gateway checks it. */
    static String sign(String secret, String text) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        return Base64.getEncoder().encodeToString(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }
}
