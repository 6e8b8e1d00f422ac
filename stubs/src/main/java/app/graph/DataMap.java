// Stand-in for the host platform: only what the parts call.
package app.graph;

public class DataMap extends java.util.HashMap<Object, Object> {
  public int getInt(Object key) {
    Object v = get(key);
    return v instanceof Number ? ((Number)v).intValue() : 0;
  }

  public boolean getBool(Object key) {
    return Boolean.TRUE.equals(get(key));
  }
}
