// Stand-in for the host platform: only what the parts call.
package com.intellij.ui.components.fields;

import javax.swing.JTextField;

public class IntegerField extends JTextField {
  private int myValue;

  public IntegerField(String valueName, int minValue, int maxValue) {
    setValue(0);
  }

  private int myDefaultValue;

  /** The value that an empty field stands for. */
  public int getDefaultValue() {
    return myDefaultValue;
  }

  public void setDefaultValue(int defaultValue) {
    myDefaultValue = defaultValue;
  }

  public int getValue() {
    return myValue;
  }

  public void setValue(int value) {
    myValue = value;
    setText(String.valueOf(value));
  }
}
