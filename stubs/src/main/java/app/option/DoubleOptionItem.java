// Stand-in for the host platform: only what the parts call.
package app.option;

public class DoubleOptionItem extends OptionItem {
  public static final String ATTRIBUTE_MIN_VALUE = "DoubleOptionItem.minValue";

  public DoubleOptionItem(double value) {
    super(value);
  }
}
