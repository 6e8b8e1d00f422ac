// Stand-in for the host platform: only what the parts call.
package app.base;

import java.util.HashMap;
import java.util.Map;

/** Values kept per node. */
public class NodeMap {
  private final Map<Object, Object> ints = new HashMap<>();

  public int getInt(Object node) {
    Object v = ints.get(node);
    return v instanceof Number ? ((Number) v).intValue() : 0;
  }

  public Object get(Object node) {
    return ints.get(node);
  }

  public void set(Object node, Object value) {
    ints.put(node, value);
  }

  public void setInt(Object node, int value) {
    ints.put(node, value);
  }
}
