/*
 * Tests DaasGwUtil: the signed gateway headers it builds, and its POST through a CapturingServer,
 * including header values turned to text, a null body and an error status.
 */
package kd.ai.gai.gpt.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;

import org.junit.Test;

public class DaasGwUtilTest {

    @Test
    public void getHeadersSignsTimestampAndNonce() throws Exception {
        JSONObject headers = DaasGwUtil.getHeaders("app", "secret");

        // Exactly four headers; the nonce is 32 lowercase hex characters and the sign covers the
        // timestamp followed directly by the nonce.
        assertEquals(4, headers.size());
        assertEquals("app", headers.getString("x-acgw-appid"));
        String nonce = headers.getString("x-acgw-nonce");
        assertTrue(nonce.matches("[0-9a-f]{32}"));
        assertEquals(CapturingServer.sign("secret", headers.getString("x-acgw-timestamp") + nonce),
            headers.getString("x-acgw-sign"));
    }

    @Test
    public void httpPostSendsHeadersAsTextAndNullBodyAsEmptyObject() throws Exception {
        try (CapturingServer gateway = new CapturingServer(200, "{\"status\":\"success\",\"total\":3}")) {
            JSONObject headers = new JSONObject();
            // An Integer value 7 must arrive as the text "7", and the null body as {}.
            headers.put("x-count", 7);

            JSONObject response = DaasGwUtil.httpPost(gateway.url() + "/route", headers, null);

            assertEquals(JSON.parseObject("{\"status\":\"success\",\"total\":3}"), response);
            assertEquals("/route", gateway.paths.get(0));
            assertEquals("7", gateway.headers.get(0).getFirst("x-count"));
            assertEquals(new JSONObject(), gateway.bodies.get(0));
        }
    }

    @Test(expected = IOException.class)
    public void httpPostFailsOnErrorStatus() throws Exception {
        try (CapturingServer gateway = new CapturingServer(500, "{}")) {
            // Status 500 with null headers must end in IOException, not in a parsed reply.
            DaasGwUtil.httpPost(gateway.url(), null, new JSONObject());
        }
    }
}
