// Stand-in for the host platform: only what the parts call.
package app.option;

import java.util.LinkedHashMap;
import java.util.Map;

/** A named set of options, each kept by its name. */
public class OptionHandler {
  private final String name;
  private final Map<String, OptionItem> items = new LinkedHashMap<>();
  private String section;

  public OptionHandler(String name) {
    this.name = name;
  }

  /** The section that the options added next belong to. */
  public void useSection(String section) {
    this.section = section;
  }

  private OptionItem add(String itemName, OptionItem item) {
    items.put(itemName, item);
    return item;
  }

  public OptionItem addBool(String itemName, boolean value) {
    return add(itemName, new OptionItem(value));
  }

  public OptionItem addInt(String itemName, int value) {
    return add(itemName, new IntOptionItem(value));
  }

  /** An int option that may range from {@code min} to {@code max}. */
  public OptionItem addInt(String itemName, int value, int min, int max) {
    OptionItem item = addInt(itemName, value);
    item.setAttribute(IntOptionItem.ATTRIBUTE_MIN_VALUE, min);
    item.setAttribute(IntOptionItem.ATTRIBUTE_MAX_VALUE, max);
    return item;
  }

  public OptionItem addDouble(String itemName, double value) {
    return add(itemName, new DoubleOptionItem(value));
  }

  /** An option whose value is one of the given strings, the one at {@code index} at first. */
  public OptionItem addEnum(String itemName, String[] values, int index) {
    return add(itemName, new OptionItem(values[index]));
  }

  public boolean getBool(String itemName) {
    return (Boolean) items.get(itemName).getValue();
  }

  public int getInt(String itemName) {
    return ((Number) items.get(itemName).getValue()).intValue();
  }

  public double getDouble(String itemName) {
    return ((Number) items.get(itemName).getValue()).doubleValue();
  }

  public String getString(String itemName) {
    return String.valueOf(items.get(itemName).getValue());
  }
}
