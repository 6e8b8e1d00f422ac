// Stand-in for the host platform: only what the parts call.
package layout.base;

import java.util.HashMap;

/** Values kept by graph item. */
public class DataMap extends HashMap<Object, Object> {
  public int getInt(Object key) {
    Object v = get(key);
    return v instanceof Number ? ((Number)v).intValue() : 0;
  }
}
