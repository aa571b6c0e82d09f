package kd.ai.gai.gpt.action;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DaasQueryActionTest {
    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    /** Points the stand-in store at the test's own folder, holding these config rows. */
    private void storeRows(String rows) throws IOException {
        File file = new File(data.getRoot(), "gai_n2a_param_config.json");
        Files.write(file.toPath(), rows.getBytes(StandardCharsets.UTF_8));
        System.setProperty("kd.bos.data", data.getRoot().getPath());
    }

    @Test
    public void queryCommonParamPrefersNonEmptyValueTag() throws IOException {
        storeRows("[{name:'tagged',value:'v1',value_tag:'t1'},{name:'plain',value:'v2',value_tag:''}]");

        assertEquals("t1", DaasQueryAction.queryCommonParam("tagged"));
        assertEquals("v2", DaasQueryAction.queryCommonParam("plain"));
        assertEquals("", DaasQueryAction.queryCommonParam("missing"));
    }
}
