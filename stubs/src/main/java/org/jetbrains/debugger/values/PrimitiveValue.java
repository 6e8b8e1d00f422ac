// Stand-in for the host platform: only what the parts call.
package org.jetbrains.debugger.values;

/** A number, string, boolean, null or undefined, kept with its text. */
public class PrimitiveValue implements Value {
  public static final PrimitiveValue NULL = new PrimitiveValue(ValueType.NULL, "null");
  public static final PrimitiveValue UNDEFINED = new PrimitiveValue(ValueType.UNDEFINED, "undefined");

  private final ValueType myType;
  private final String myValueString;

  public PrimitiveValue(ValueType type, String valueString) {
    myType = type;
    myValueString = valueString;
  }

  public PrimitiveValue(ValueType type, int value) {
    this(type, Integer.toString(value));
  }

  public PrimitiveValue(ValueType type, long value) {
    this(type, Long.toString(value));
  }

  @Override
  public ValueType getType() {
    return myType;
  }

  @Override
  public String getValueString() {
    return myValueString;
  }
}
