// Stand-in for the host platform: only what the parts call.
package app.base;

import java.util.HashMap;
import java.util.Map;

/** Values kept per node. */
public class NodeMap {
  private final Map<Object, Integer> ints = new HashMap<>();

  public int getInt(Object node) {
    Integer v = ints.get(node);
    return v == null ? 0 : v;
  }

  public void setInt(Object node, int value) {
    ints.put(node, value);
  }
}
