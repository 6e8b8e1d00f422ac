/*
 * Snaps a point to the location the context finds within its tolerance. isSnapped succeeds only
 * when such a location exists and equals the candidate; snapPoint copies it into the result and
 * returns 3, otherwise returning the incoming mode unchanged and leaving the result untouched.
 */
package app.table;

import java.awt.geom.Point2D;

class SnapRule extends SnapBase {
   private final SnapContext context;

   SnapRule(SnapContext context, double value) {
      super(value);
      this.context = context;
   }

   public boolean isSnapped(b.geom.Point point, b.geom.Point candidate, byte mode) {
      b.geom.Point snapped = SnapContext.findSnapPoint(this.context, point.x, point.y, SnapContext.getTolerance(this.context));
      return snapped != null && snapped.equals(candidate);
   }

   public byte snapPoint(b.geom.Point point, Point2D.Double result, byte mode) {
      b.geom.Point snapped = SnapContext.findSnapPoint(this.context, point.x, point.y, SnapContext.getTolerance(this.context));
      if(snapped != null) {
         result.x = snapped.x;
         result.y = snapped.y;
         return 3;
      } else {
         return mode;
      }
   }
}
