/*
 * Orders edges ascending by the owner's positions entry for their target node; the value is cast
 * to int, so 2.2 and 2.7 compare equal.
 */
package app.layout.polyline;

import app.base.Port;
import app.util.Comparisons;

import java.util.Comparator;

class TargetIndexComparator implements Comparator {
   private final LayerSweeper owner;

   TargetIndexComparator(LayerSweeper owner) {
      this.owner = owner;
   }

   public int compare(Object o1, Object o2) {
      return Comparisons.compare((int)LayerSweeper.positionsOf(owner)[((Port)o1).target().index()], (int)LayerSweeper.positionsOf(owner)[((Port)o2).target().index()]);
   }
}
