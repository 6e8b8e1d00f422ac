package app.table;

import java.awt.geom.Line2D;

/**
 * Callback to accept a line.
 */
interface LineVisitor {
  /**
   * Accepts a line.
   */
  void visit(Line2D edge);
}
