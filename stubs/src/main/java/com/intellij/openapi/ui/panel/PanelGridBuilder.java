// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.ui.panel;

import javax.swing.JPanel;
import java.util.ArrayList;
import java.util.List;

/** Rows of labelled components, one under another. */
public class PanelGridBuilder {
  private final List<ComponentPanelBuilder> myRows = new ArrayList<>();

  public PanelGridBuilder add(ComponentPanelBuilder row) {
    myRows.add(row);
    return this;
  }

  public JPanel createPanel() {
    JPanel panel = new JPanel(new java.awt.GridLayout(0, 1));
    for (ComponentPanelBuilder row : myRows) panel.add(row.createPanel());
    return panel;
  }
}
