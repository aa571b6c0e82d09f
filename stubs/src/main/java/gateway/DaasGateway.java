// Replacement for the data gateway, which can't be had here: an HTTP server on this machine that
// checks each request's x-acgw-* signature and answers with the route and the JSON body it received.
// Arguments: the port, then one or more appId=appSecret pairs.
package gateway;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Accepts a request only when x-acgw-sign equals the Base64 HMAC-SHA256 of x-acgw-timestamp
 * followed directly by x-acgw-nonce, keyed with the x-acgw-appid app's secret; anything else gets
 * 401 and a fail reply. It listens on loopback only and splits each pair at its first '='.
 */
public class DaasGateway {

    public static void main(String[] args) throws IOException {
        Map<String, String> secrets = new HashMap<>();
        for (int i = 1; i < args.length; i++) {
            String[] pair = args[i].split("=", 2);
            secrets.put(pair[0], pair[1]);
        }
        InetSocketAddress address = new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(args[0]));
        HttpServer server = HttpServer.create(address, 0);
        server.createContext("/", exchange -> {
            Headers headers = exchange.getRequestHeaders();
            String secret = secrets.get(headers.getFirst("x-acgw-appid"));
            JSONObject reply = new JSONObject();
            int status = 200;
            if (secret == null || !sign(secret, headers.getFirst("x-acgw-timestamp") + headers.getFirst("x-acgw-nonce"))
                .equals(headers.getFirst("x-acgw-sign"))) {
                status = 401;
                reply.put("status", "fail");
                reply.put("message", "unknown app or wrong signature");
            } else {
                reply.put("status", "success");
                reply.put("route", exchange.getRequestURI().getPath());
                reply.put("data", JSON.parseObject(exchange.getRequestBody(), StandardCharsets.UTF_8, JSONObject.class));
            }
            byte[] out = reply.toJSONString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
            exchange.sendResponseHeaders(status, out.length);
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(out);
            }
        });
        server.start();
        System.out.println("gateway listening on " + address);
    }

    private static String sign(String secret, String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return Base64.getEncoder().encodeToString(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
