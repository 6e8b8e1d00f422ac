// Stand-in for the host platform: only what the parts call.
package com.intellij.ui;

import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/** A field of a port number (0 to 65535). */
public class PortField extends JSpinner {
  public PortField() {
    super(new SpinnerNumberModel(0, 0, 65535, 1));
  }

  public int getNumber() {
    return ((Number)getValue()).intValue();
  }

  public void setNumber(int number) {
    setValue(number);
  }
}
