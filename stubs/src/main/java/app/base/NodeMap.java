// Stand-in for the host platform: only what the parts call.
package app.base;

import java.util.HashMap;
import java.util.Map;

/** Values kept per node, read also as the node data it provides. */
public class NodeMap extends DoubleProperty {
  private final Map<Object, Object> ints = new HashMap<>();

  public int getInt(Object node) {
    Object v = ints.get(node);
    return v instanceof Number ? ((Number) v).intValue() : 0;
  }

  /** The number kept for the node; 0 where none is. */
  public double getDouble(Object node) {
    Object v = get(node);
    return v instanceof Number ? ((Number) v).doubleValue() : 0;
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

  @Override
  public void setDouble(Object node, double value) {
    ints.put(node, value);
  }

  @Override
  public boolean getBool(Object node) {
    return Boolean.TRUE.equals(ints.get(node));
  }

  @Override
  public void setBool(Object node, boolean value) {
    ints.put(node, value);
  }
}
