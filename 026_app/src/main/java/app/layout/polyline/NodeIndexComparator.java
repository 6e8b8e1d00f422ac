/*
 * Orders objects ascending by the Integer that owner.order.positions holds under
 * owner.keyOf(object); every compared object needs an entry there.
 */
package app.layout.polyline;

import app.util.Comparisons;

import java.util.Comparator;

final class NodeIndexComparator implements Comparator {
   private final SequenceBuilder owner;

   NodeIndexComparator(SequenceBuilder owner) {
      this.owner = owner;
   }

   public int compare(Object o1, Object o2) {
      return Comparisons.compare(
         ((Integer)this.owner.order.positions.get(this.owner.keyOf(o1))).intValue(),
         ((Integer)this.owner.order.positions.get(this.owner.keyOf(o2))).intValue()
      );
   }
}
