/*
 * Drives DaasQueryAction through IGPTAction.invokeAction against a CapturingServer, with the route
 * config written as JSON to a temporary folder that the store reads. The tests cover a signed
 * successful POST, the cases that answer an empty map without sending anything, the fixed fail
 * answer for a refusing or unreachable gateway, an empty reply, and how queryCommonParam picks a
 * value.
 */
package kd.ai.gai.gpt.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.Headers;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import kd.bos.form.gpt.IGPTAction;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DaasQueryActionTest {
    private static final String REPLY = "{\"status\":\"success\",\"total\":3}";

    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    /** Points the stand-in store at the test's own folder, holding these config rows. */
    private void storeRows(String rows) throws IOException {
        File file = new File(data.getRoot(), "gai_n2a_param_config.json");
        Files.write(file.toPath(), rows.getBytes(StandardCharsets.UTF_8));
        // The property is JVM-wide, so each test sets it to its own fresh folder after the file is
        // written.
        System.setProperty("kd.bos.data", data.getRoot().getPath());
    }

    /** Stores the route config with the gateway at this domain. */
    private void storeConfig(String domain) throws IOException {
        // Lenient fastjson text: query is a POST route with three params (one with a null default)
        // and headers that include a spoofed x-acgw-appid; export is a GET route.
        storeRows("[{name:'daasApisConfig',value:{domain:'" + domain + "',apiMetaData:{"
            + "query:{apiRoute:'/q',requestMethod:'POST',responseFormat:'JSON',"
            + "params:[{paramKey:'size',defaultValue:'20'},{paramKey:'org',defaultValue:null},{paramKey:'region',defaultValue:'east'}],"
            + "headers:[{'x-tenant':'t1','x-acgw-appid':'spoof'}]},"
            + "export:{apiRoute:'/e',requestMethod:'GET',responseFormat:'JSON'}}}}]");
    }

    private static Map<String, String> inputs(String... pairs) {
        Map<String, String> inputs = new HashMap<>();
        inputs.put("gwAppId", "app");
        inputs.put("gwAppName", "App");
        inputs.put("gwAppSecret", "secret");
        // Pairs are read two at a time and may overwrite the three credentials; an odd count
        // throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < pairs.length; i += 2) {
            inputs.put(pairs[i], pairs[i + 1]);
        }
        return inputs;
    }

    @Test
    public void postsSignedBodyAndAnswersGatewayReply() throws Exception {
        try (CapturingServer gateway = new CapturingServer(200, REPLY)) {
            storeConfig(gateway.url());
            IGPTAction action = new DaasQueryAction();

            Map<String, String> output = action.invokeAction("query", inputs("size", "5", "client_company_name", "Caller"));

            assertEquals(JSON.parseObject(REPLY), output);
            assertEquals("/q", gateway.paths.get(0));
            // size '5' replaces the default '20', org with a null default and no input is left
            // out, region keeps 'east', and both client ids come from gwAppId.
            assertEquals(JSON.parseObject("{size:'5',region:'east',client_id:'app',client_company_id:'app',"
                + "client_company_name:'Caller'}"), gateway.bodies.get(0));
            Headers headers = gateway.headers.get(0);
            assertEquals("t1", headers.getFirst("x-tenant"));
            // The signed app id 'app' wins over the configured 'spoof', while other configured
            // headers such as x-tenant pass through.
            assertEquals("app", headers.getFirst("x-acgw-appid"));
            assertEquals(CapturingServer.sign("secret", headers.getFirst("x-acgw-timestamp") + headers.getFirst("x-acgw-nonce")),
                headers.getFirst("x-acgw-sign"));
        }
    }

    @Test
    public void answersEmptyAndSendsNothingWithoutCredentialRouteOrConfig() throws Exception {
        try (CapturingServer gateway = new CapturingServer(200, REPLY)) {
            storeConfig(gateway.url());
            IGPTAction action = new DaasQueryAction();
            Map<String, String> noSecret = inputs();
            noSecret.remove("gwAppSecret");

            // A missing secret, an unknown action, a GET route and, once the config is emptied, a
            // missing row each answer an empty map.
            assertEquals(Collections.emptyMap(), action.invokeAction("query", noSecret));
            assertEquals(Collections.emptyMap(), action.invokeAction("unknown", inputs()));
            assertEquals(Collections.emptyMap(), action.invokeAction("export", inputs()));
            storeRows("[]");
            assertEquals(Collections.emptyMap(), action.invokeAction("query", inputs()));
            // No recorded body shows that none of the four calls reached the gateway.
            assertTrue(gateway.bodies.isEmpty());
        }
    }

    @Test
    public void answersFailWhenGatewayRefusesOrIsDown() throws Exception {
        JSONObject fail = JSON.parseObject("{status:'fail',message:'发送请求失败'}");
        // A 401 reply and then a refused connection must both give the same fail object.
        try (CapturingServer gateway = new CapturingServer(401, "{status:'denied'}")) {
            storeConfig(gateway.url());
            assertEquals(fail, new DaasQueryAction().invokeAction("query", inputs()));
        }
        // The server is stopped: nothing listens at the configured domain now.
        assertEquals(fail, new DaasQueryAction().invokeAction("query", inputs()));
    }

    @Test
    public void answersEmptyWhenGatewayRepliesWithNoBody() throws Exception {
        try (CapturingServer gateway = new CapturingServer(200, "")) {
            storeConfig(gateway.url());
            // A 200 with an empty body still answers an empty map rather than failing.
            assertEquals(Collections.emptyMap(), new DaasQueryAction().invokeAction("query", inputs()));
        }
    }

    @Test
    public void queryCommonParamPrefersNonEmptyValueTag() throws IOException {
        storeRows("[{name:'tagged',value:'v1',value_tag:'t1'},{name:'plain',value:'v2',value_tag:''}]");

        // A non-empty value_tag is returned in place of value; an empty tag falls back to value,
        // and an unknown name gives an empty string, not null.
        assertEquals("t1", DaasQueryAction.queryCommonParam("tagged"));
        assertEquals("v2", DaasQueryAction.queryCommonParam("plain"));
        assertEquals("", DaasQueryAction.queryCommonParam("missing"));
    }
}
