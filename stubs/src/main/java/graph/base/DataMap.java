// Stand-in for the host platform: only what the parts call.
package graph.base;

import java.util.HashMap;

/** Values kept by graph item. */
public class DataMap extends HashMap<Object, Object> {
  public boolean getBool(Object key) {
    return Boolean.TRUE.equals(get(key));
  }
}
