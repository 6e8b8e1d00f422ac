package app.layout.polyline;

import app.base.Port;
import java.util.Comparator;

/** Orders a node's ports toward the next layer by the x of the node each leads to. */
class TopPortComparator implements Comparator {
   private final BalancedLayerer owner;

   TopPortComparator(BalancedLayerer owner) {
      this.owner = owner;
   }

   public int compare(Object o1, Object o2) {
      return BalancedLayerer.compareNodes(this.owner, ((Port)o1).getNode(), ((Port)o2).getNode());
   }
}
