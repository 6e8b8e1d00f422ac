package app.table;

import java.awt.Graphics2D;

/** The overview's editor, as its drop handler uses it: the drag feedback it paints, and whether it may drag. */
class TableEditor {
  /** A painter of drag feedback; the overview paints none. */
  Painter createPainter() {
    return new Painter() {
      public void paintBackground(Graphics2D g, EditSession sess) {
      }

      public void paintForeground(Graphics2D g, EditSession sess) {
      }
    };
  }

  /** Moves the painter's feedback to the point; with dragging off it is never called. */
  void update(TableView view, double x, double y, Painter painter) {
  }

  /** Whether the editor drags feedback along: the overview does not. */
  boolean isEnabled() {
    return false;
  }
}
