// Stand-in for the host platform's data entity: one row of the stand-in store.
package kd.bos.dataentity.entity;

import java.util.Map;
import java.util.Objects;

public class DynamicObject {
    private final Map<String, Object> row;

    public DynamicObject(Map<String, Object> row) {
        this.row = row;
    }

    /** The property's text (a nested JSON value as JSON text), or null when it is absent. */
    public String getString(String name) {
        return Objects.toString(row.get(name), null);
    }
}
