// Stand-in for the host platform: only what the parts call.
package app.base;

import java.util.HashMap;
import java.util.Map;

/** An int for each key, 0 until set. */
public class IntMap {
  private final Map<Object, Integer> values = new HashMap<>();

  public int getInt(Object key) {
    return values.getOrDefault(key, 0);
  }

  public void setInt(Object key, int value) {
    values.put(key, value);
  }
}
