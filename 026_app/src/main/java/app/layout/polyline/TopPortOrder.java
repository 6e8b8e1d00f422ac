package app.layout.polyline;

import app.base.Port;
import app.util.Comparisons;
import java.util.Comparator;

/** Orders a node's ports toward the next layer by the place of the node each leads to in its row. */
class TopPortOrder implements Comparator {
   private final SpacedLayerer owner;
   private final int[] positions;

   TopPortOrder(SpacedLayerer owner, int[] positions) {
      this.owner = owner;
      this.positions = positions;
   }

   public int compare(Object o1, Object o2) {
      return Comparisons.compare(this.positions[((Port)o1).getNode().index()], this.positions[((Port)o2).getNode().index()]);
   }
}
