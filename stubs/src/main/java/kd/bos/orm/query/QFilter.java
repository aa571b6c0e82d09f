// Stand-in for the host platform's query filter. "=" is the only comparison that the project uses.
package kd.bos.orm.query;

import java.util.Map;
import java.util.Objects;

public class QFilter {
    private final String property;
    private final Object value;

    public QFilter(String property, String comparison, Object value) {
        this.property = property;
        this.value = value;
    }

    /** Whether the row's property equals the filter's value. */
    public boolean matches(Map<String, Object> row) {
        return Objects.equals(row.get(property), value);
    }
}
