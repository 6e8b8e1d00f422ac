package com.intellij.database.run.ui.grid;

import javax.swing.JPanel;
import java.awt.BorderLayout;

/** The grid's own component: its view in the middle, its toolbar and filter above. */
public class GridMainPanel extends JPanel {
  public GridMainPanel() {
    super(new BorderLayout());
  }
}
