// Stand-in for the host platform: only what the parts call.
package app.ui.editor;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;

/** An item of an option grid, edited by a field editor: its value, its properties and its state. */
public class GridItem {
  public static final Color SELECTED_BACKGROUND = new Color(184, 207, 229);

  private final Map<String, Object> properties = new HashMap<>();
  private Object value;
  private boolean valueUndefined;
  private boolean selected;
  private boolean enabled = true;

  public Object getValue() {
    return value;
  }

  public void setValue(Object value) {
    this.value = value;
  }

  public boolean isValueUndefined() {
    return valueUndefined;
  }

  public void setValueUndefined(boolean undefined) {
    this.valueUndefined = undefined;
  }

  public Object getProperty(String key) {
    return properties.get(key);
  }

  public void setProperty(String key, Object value) {
    properties.put(key, value);
  }

  public boolean isSelected() {
    return selected;
  }

  public boolean isEnabled() {
    return enabled;
  }
}
