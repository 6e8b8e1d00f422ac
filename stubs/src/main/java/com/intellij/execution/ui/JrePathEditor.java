// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.ui;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

/** A run configuration's alternative JRE: whether it is used and its path or name. */
public class JrePathEditor extends JPanel {
  private final JCheckBox myEnabled = new JCheckBox();
  private final JTextField myPath = new JTextField();
  private DefaultJreSelector myDefaultJreSelector;

  public JrePathEditor() {
    add(myEnabled);
    add(myPath);
  }

  public JrePathEditor(DefaultJreSelector defaultJreSelector) {
    this();
    myDefaultJreSelector = defaultJreSelector;
  }

  public void setDefaultJreSelector(DefaultJreSelector selector) {
    myDefaultJreSelector = selector;
  }

  public void setPathOrName(String pathOrName, boolean useAlternativeJre) {
    myPath.setText(pathOrName == null ? "" : pathOrName);
    myEnabled.setSelected(useAlternativeJre);
  }

  public String getJrePathOrName() {
    String text = myPath.getText().trim();
    return text.isEmpty() ? null : text;
  }

  public boolean isAlternativeJreSelected() {
    return myEnabled.isSelected();
  }
}
