// Stand-in for the host platform: only what the parts call.
package app.graph;

import app.base.DoubleProperty;
import java.util.HashMap;
import java.util.Map;

/** A graph's data under one key: a value kept per edge. */
public class PortMap extends DoubleProperty {
  private final Map<Object, Object> values;

  public PortMap() {
    this(new HashMap<>());
  }

  /** A map that keeps its values in the given map. */
  public PortMap(Map<Object, Object> values) {
    this.values = values;
  }

  public Object get(Object edge) {
    return values.get(edge);
  }

  public void set(Object edge, Object value) {
    values.put(edge, value);
  }
}
