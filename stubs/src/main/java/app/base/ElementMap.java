// Stand-in for the host platform: only what the parts call.
package app.base;

import java.util.HashMap;
import java.util.Map;

/** A value kept per graph element. */
public class ElementMap {
  private final Map<Object, Object> values = new HashMap<>();

  public Object get(Object element) {
    return values.get(element);
  }

  public void set(Object element, Object value) {
    values.put(element, value);
  }
}
