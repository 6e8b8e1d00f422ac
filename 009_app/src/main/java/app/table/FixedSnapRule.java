/*
 * Produces a horizontal snap line for a drag: the pointer's offset from a snap point is mapped
 * through the solver's primary and secondary references, and a zero-height span between their two
 * x results, at the primary's y, is handed to the fixed target to build the line.
 */
package app.table;

import java.awt.geom.Rectangle2D;

class FixedSnapRule extends SnapLine {
   private final SnapSolver solver;
   private final SnapLineRef fixedSnapLine;

   FixedSnapRule(SnapSolver solver, double value, Node2 node, boolean flag, double secondValue, Object data, SnapLineRef fixedSnapLine) {
      super(value, node, flag, secondValue, data);
      this.solver = solver;
      this.fixedSnapLine = fixedSnapLine;
   }

   public Node2 snapBounds(SnapPoint snapPoint, b.geom.Point location) {
      double dx = location.x - snapPoint.getLocation().x;
      double dy = location.y - snapPoint.getLocation().y;
      // Min and max keep the width non-negative whichever reference maps further right; mapped
      // values of 30 and 10 give x 10 and width 20.
      double minX = Math.min(SnapSolver.getPrimary(this.solver).offsetX(dx), SnapSolver.getSecondary(this.solver).offsetX(dx));
      double maxX = Math.max(SnapSolver.getPrimary(this.solver).offsetX(dx), SnapSolver.getSecondary(this.solver).offsetX(dx));
      double y = SnapSolver.getPrimary(this.solver).offsetY(dy);
      // Zero-height bounds spanning both horizontal positions.
      Rectangle2D.Double lineBounds = new Rectangle2D.Double(minX, y, maxX - minX, 0.0D);
      return ((SnapTarget)this.fixedSnapLine).createLine(lineBounds);
   }
}
