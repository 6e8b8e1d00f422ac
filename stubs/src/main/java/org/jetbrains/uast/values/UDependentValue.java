// Stand-in for the host platform: only what the parts call.
package org.jetbrains.uast.values;

/** A value that depends on others; it wraps the value itself. */
public class UDependentValue implements UValue {
  private final UValue myValue;

  public UDependentValue(UValue value) {
    myValue = value;
  }

  public UValue getValue() {
    return myValue;
  }
}
