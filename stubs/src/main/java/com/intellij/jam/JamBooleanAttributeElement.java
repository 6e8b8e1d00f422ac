// Stand-in for the host platform: only what the parts call.
package com.intellij.jam;

/** A boolean attribute of an annotation: its value, or the attribute's default where it is not written. */
public class JamBooleanAttributeElement extends JamAttributeElement<Boolean> {
  private final Boolean myValue;

  public JamBooleanAttributeElement(Boolean value) {
    myValue = value;
  }

  @Override
  public Boolean getValue() {
    return myValue;
  }

  @Override
  public String getStringValue() {
    return myValue == null ? null : myValue.toString();
  }
}
