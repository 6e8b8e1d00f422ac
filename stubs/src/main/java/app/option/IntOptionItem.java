// Stand-in for the host platform: only what the parts call.
package app.option;

public class IntOptionItem extends OptionItem {
  public static final String ATTRIBUTE_MIN_VALUE = "IntOptionItem.minValue";
  public static final String ATTRIBUTE_MAX_VALUE = "IntOptionItem.maxValue";

  public IntOptionItem(int value) {
    super(value);
  }
}
