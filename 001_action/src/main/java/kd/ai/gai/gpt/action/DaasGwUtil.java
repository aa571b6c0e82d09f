/*
 * Builds the signed headers and sends the JSON POST used for gateway calls. getHeaders makes a
 * random nonce and a millisecond timestamp, signs them with the app secret through sign, and
 * returns them with the app id as x-acgw-* headers. httpPost turns a header object into string
 * pairs, posts the JSON body and parses the reply as a JSON object.
 */
package kd.ai.gai.gpt.action;

import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.SortedMap;
import java.util.UUID;

import kd.ai.gai.core.agent.tool.util.HttpXmlUtils;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.digest.HmacAlgorithms;
import org.apache.commons.codec.digest.HmacUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;

public class DaasGwUtil {

    public static final String domain = "https://gateway.example";

    public static JSONObject httpPost(String url, JSONObject headers, JSONObject json) throws IOException {
        // A null body is sent as an empty object, "{}".
        json = json==null ? new JSONObject() : json;

        Map<String, String> header = new HashMap<>();
        if (headers != null && headers.size() > 0) {
            for (Map.Entry<String, Object> entry : headers.entrySet()) {
                // Each header value is stringified, so a number or boolean in the header object
                // goes out as its text form.
                header.put(entry.getKey(), entry.getValue().toString());
            }
        }
        String result = HttpXmlUtils.postApplicationJSON(url, header, json.toJSONString());
        return JSONObject.parseObject(result);
    }


    public static JSONObject getHeaders(String appId, String appSecret) {
        // The nonce is the 32 hex characters of a random UUID with its four dashes removed.
        String nonce = UUID.randomUUID().toString().replaceAll("-", "");
        String timestamp = String.valueOf(System.currentTimeMillis());
        // No parameters are passed, so the signature covers only the timestamp followed by the
        // nonce.
        String sign = sign(appSecret, timestamp, nonce, null);
        JSONObject header = new JSONObject();
        header.put("x-acgw-timestamp", timestamp);
        header.put("x-acgw-nonce", nonce);
        header.put("x-acgw-sign", sign);
        header.put("x-acgw-appid", appId);
        return header;
    }



    /**
     * HMAC-SHA256 over timestamp, nonce and the non-empty parameter values (each cut to 100 bytes), Base64 encoded.
     */
    private static String sign(String appSecret, String timestamp, String nonce, SortedMap<String, String> params) {
        StringBuilder signText = new StringBuilder();
        signText.append(timestamp).append(nonce);
        // A SortedMap iterates by key, so values are appended in ascending key order; the keys
        // themselves are not part of the signed text.
        if (params != null && MapUtils.isNotEmpty(params)) {
            params.forEach((k, v) -> {
                if (StringUtils.isNotEmpty(v)) {
                    byte[] bytes = org.apache.commons.codec.binary.StringUtils.getBytesUtf8(v);
                    signText.append(new String(bytes, 0, Math.min(bytes.length, 100), StandardCharsets.UTF_8));
                }
            });
        }

        // The secret and the concatenated text are both UTF-8 encoded; the 32-byte HMAC-SHA256
        // digest becomes a 44-character Base64 string.
        return Base64.encodeBase64String(
                new HmacUtils(HmacAlgorithms.HMAC_SHA_256,
                        org.apache.commons.codec.binary.StringUtils.getBytesUtf8(appSecret))
                        .hmac(org.apache.commons.codec.binary.StringUtils.getBytesUtf8(signText.toString())));
    }


}
