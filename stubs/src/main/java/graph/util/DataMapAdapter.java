// Stand-in for the host platform: only what the parts call.
package graph.util;

/** A read-only data map whose subclasses answer the lookups they need. */
public class DataMapAdapter {
  public Object get(Object key) {
    return null;
  }

  public boolean getBool(Object key) {
    return Boolean.TRUE.equals(get(key));
  }
}
