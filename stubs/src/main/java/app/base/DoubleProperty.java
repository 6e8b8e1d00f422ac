// Stand-in for the host platform: only what the parts call.
package app.base;

import java.util.HashMap;
import java.util.Map;

/** Boolean values kept per node (false where none is set). */
public class DoubleProperty {
  private final Map<Object, Boolean> values = new HashMap<>();

  private final Map<Object, Double> doubles = new HashMap<>();

  /** The number kept for the node; 0 where none is set. */
  public double getDouble(Object node) {
    return doubles.getOrDefault(node, 0.0);
  }

  /** The number kept for the node, as a whole number. */
  public int getInt(Object node) {
    return (int) getDouble(node);
  }

  public void setDouble(Object node, double value) {
    doubles.put(node, value);
  }

  private final Map<Object, Object> objects = new HashMap<>();

  /** The value kept for the element; null where none is set. */
  public Object get(Object element) {
    return objects.get(element);
  }

  public void set(Object element, Object value) {
    objects.put(element, value);
  }

  public boolean getBool(Object node) {
    return Boolean.TRUE.equals(values.get(node));
  }

  public void setBool(Object node, boolean value) {
    values.put(node, value);
  }
}
