// Stand-in for the host platform's data store: each entity's rows are a JSON array in the file
// <entityName>.json, in the folder named by the system property kd.bos.data (default stubs/data).
package kd.bos.servicehelper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;

public class BusinessDataServiceHelper {

    /** The first row that matches every filter, or null when none does or the entity has no file. */
    public static DynamicObject loadSingle(String entityName, String selectProperties, QFilter[] filters) {
        File file = new File(System.getProperty("kd.bos.data", "stubs/data"), entityName + ".json");
        if (!file.isFile()) {
            return null;
        }
        String text;
        try {
            text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        for (JSONObject row : JSON.parseArray(text, JSONObject.class)) {
            if (Arrays.stream(filters).allMatch(filter -> filter.matches(row))) {
                return new DynamicObject(row);
            }
        }
        return null;
    }
}
