package com.intellij.database.run.ui.table;

import javax.swing.JScrollPane;
import java.awt.ComponentOrientation;

/** A grid's scroll pane; flipped: its vertical scroll bar on the left. */
public class TableScrollPane extends JScrollPane {
  public void setFlipControls(boolean flip) {
    setComponentOrientation(flip ? ComponentOrientation.RIGHT_TO_LEFT : ComponentOrientation.LEFT_TO_RIGHT);
  }
}
