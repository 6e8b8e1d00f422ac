// Stand-in for the host platform: only what the parts call.
package com.intellij.ui;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;
import java.util.ArrayList;
import java.util.List;

/** Options laid out one under another. */
public class OptionGroup {
  private final List<JComponent> myOptions = new ArrayList<>();

  public OptionGroup() {
  }

  public void add(JComponent component) {
    myOptions.add(component);
  }

  public JPanel createPanel() {
    JPanel panel = new JPanel();
    panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
    for (JComponent option : myOptions) panel.add(option);
    return panel;
  }
}
