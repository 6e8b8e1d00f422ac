// Stand-in for the host platform: only what the parts call.
package com.intellij.ui;

import javax.swing.JComboBox;

public class ComboboxSpeedSearch extends SpeedSearchBase<JComboBox> {
  public ComboboxSpeedSearch(JComboBox comboBox) {
    super(comboBox);
  }
}
