// Stand-in for the host platform: only what the parts call.
package diagram.base;

import java.util.HashMap;
import java.util.Map;

/** Values kept by node. */
public class NodeMap implements DataProvider {
    private final Map values = new HashMap();

    public void set(Object key, Object value) {
        values.put(key, value);
    }

    @Override
    public Object get(Object key) {
        return values.get(key);
    }

    @Override
    public int getInt(Object key) {
        Object value = values.get(key);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }
}
