/*
 * Paints one table item's selection through the owning layer's renderer. Until setSelection
 * supplies a non-null item, it draws nothing and reports empty bounds.
 */
package app.table;

import java.awt.Graphics2D;
import java.awt.Rectangle;

final class SelectionPainter implements Painter {

  private final SelectionLayer owner;
  private TableItem selection;

  SelectionPainter(SelectionLayer owner) {
    this.owner = owner;
  }

  public Rectangle getBounds() {
    return selection == null ? new Rectangle(0, 0, -1, -1) : SelectionLayer.renderer(owner).boundsOf(selection);
  }

  public void paint(Graphics2D g) {
    if (selection != null) {
      SelectionLayer.renderer(owner).drawSelection(g, selection);
    }
  }

  void setSelection(TableItem item) {
    selection = item;
  }
}
