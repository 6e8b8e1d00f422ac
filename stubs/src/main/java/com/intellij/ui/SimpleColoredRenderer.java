// Stand-in for the host platform: only what the parts call.
package com.intellij.ui;

/** Coloured text drawn as a cell renderer. */
public class SimpleColoredRenderer extends SimpleColoredComponent {
  private final CellState myCellState = new CellState();

  /** Takes the table cell's colours for its state. */
  public void acquireState(javax.swing.JTable table, boolean isSelected, boolean hasFocus, int row, int column) {
    myCellState.selected = isSelected;
    myCellState.foreground = isSelected ? table.getSelectionForeground() : table.getForeground();
    myCellState.background = isSelected ? table.getSelectionBackground() : table.getBackground();
  }

  public CellState getCellState() {
    return myCellState;
  }

  /** The colours of the cell being drawn. */
  public static class CellState {
    boolean selected;
    java.awt.Color foreground;
    java.awt.Color background;

    public void updateRenderer(javax.swing.JComponent renderer) {
      renderer.setForeground(foreground);
      renderer.setBackground(background);
    }
  }
}
