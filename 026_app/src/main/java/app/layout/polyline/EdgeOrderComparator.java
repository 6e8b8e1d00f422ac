/*
 * Orders edges for a LayerSweeper by reading the owner's arrays: nodeOrder is indexed by node
 * index, and the group and rank arrays by edge index. The keys are compared in this order: target
 * node order, primary group, primary rank, source node order, secondary group, secondary rank.
 */
package app.layout.polyline;

import app.base.Port;
import app.util.Comparisons;

import java.util.Comparator;

class EdgeOrderComparator implements Comparator {
   private final LayerSweeper owner;

   EdgeOrderComparator(LayerSweeper owner) {
      this.owner = owner;
   }

   public int compare(Object o1, Object o2) {
      Port first = (Port)o1;
      Port second = (Port)o2;
      int result = Comparisons.compare(this.owner.nodeOrder[first.target().index()], this.owner.nodeOrder[second.target().index()]);
      if (result != 0) {
         return result;
      } else {
         int firstIndex = first.index();
         int secondIndex = second.index();
         result = Comparisons.compare(this.owner.primaryGroup[firstIndex], this.owner.primaryGroup[secondIndex]);
         if (result != 0) {
            return result;
         } else {
            // Positive ranks come before non-positive ones and compare ascending. Example: ranks 3
            // and 0 give -1, and 2 and 5 give -1. When neither rank is positive, the comparison
            // falls through to the next key.
            int firstRank = this.owner.primaryRank[firstIndex];
            int secondRank = this.owner.primaryRank[secondIndex];
            if (firstRank > 0) {
               if (secondRank > 0) {
                  return Comparisons.compare(firstRank, secondRank);
               } else {
                  return -1;
               }
            } else if (secondRank > 0) {
               return 1;
            } else {
               result = Comparisons.compare(this.owner.nodeOrder[first.source().index()], this.owner.nodeOrder[second.source().index()]);
               if (result != 0) {
                  return result;
               } else {
                  result = Comparisons.compare(this.owner.secondaryGroup[firstIndex], this.owner.secondaryGroup[secondIndex]);
                  if (result != 0) {
                     return result;
                  } else {
                     // The secondary rank follows the same positive-first rule; if it also ties,
                     // the edges compare equal.
                     firstRank = this.owner.secondaryRank[firstIndex];
                     secondRank = this.owner.secondaryRank[secondIndex];
                     if (firstRank > 0) {
                        if (secondRank > 0) {
                           return Comparisons.compare(firstRank, secondRank);
                        } else {
                           return -1;
                        }
                     } else if (secondRank > 0) {
                        return 1;
                     } else {
                        return 0;
                     }
                  }
               }
            }
         }
      }
   }
}
