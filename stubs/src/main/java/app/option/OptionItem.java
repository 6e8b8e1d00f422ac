// Stand-in for the host platform: only what the parts call.
package app.option;

import java.util.HashMap;
import java.util.Map;

/** One option: its value and its attributes. */
public class OptionItem {
  private Object value;
  private final Map<String, Object> attributes = new HashMap<>();

  public OptionItem(Object value) {
    this.value = value;
  }

  public Object getValue() {
    return value;
  }

  public void setAttribute(String name, Object value) {
    attributes.put(name, value);
  }
}
