// Stand-in for the host platform: only what the parts call.
package app.table;

/** A group node's cell: its sub-cells (0: the group, 1: the folder), the one shown, and whether it is open. */
public class CompositeCell extends TableCell {
  private final TableCell[] cells;
  private TableCell current;
  private boolean open = true;

  public CompositeCell(TableCell... cells) {
    this.cells = cells;
    this.current = cells[0];
  }

  public TableCell cellAt(int index) {
    return cells[index];
  }

  /** The sub-cell shown. */
  public TableCell getCell() {
    return current;
  }

  public void setCell(TableCell cell) {
    current = cell;
  }

  public boolean isOpen() {
    return open;
  }

  public void setOpen(boolean open) {
    this.open = open;
  }
}
