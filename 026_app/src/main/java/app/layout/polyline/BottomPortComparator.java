package app.layout.polyline;

import app.base.Port;
import java.util.Comparator;

/** Orders a node's ports toward the layer before by the x of the node each comes from. */
class BottomPortComparator implements Comparator {
   private final BalancedLayerer owner;

   BottomPortComparator(BalancedLayerer owner) {
      this.owner = owner;
   }

   public int compare(Object o1, Object o2) {
      return BalancedLayerer.compareNodes(this.owner, ((Port)o1).getOppositeNode(), ((Port)o2).getOppositeNode());
   }
}
