package app.layout.polyline;

import app.base.Port;
import app.util.Comparisons;
import java.util.Comparator;

/** Orders a node's ports toward the layer before by the place of the node each comes from in its row. */
class BottomPortOrder implements Comparator {
   private final SpacedLayerer owner;
   private final int[] positions;

   BottomPortOrder(SpacedLayerer owner, int[] positions) {
      this.owner = owner;
      this.positions = positions;
   }

   public int compare(Object o1, Object o2) {
      return Comparisons.compare(this.positions[((Port)o1).getOppositeNode().index()], this.positions[((Port)o2).getOppositeNode().index()]);
   }
}
