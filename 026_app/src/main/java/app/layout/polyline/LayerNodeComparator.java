/*
 * Orders the edges attached to one node for PortSorter's port placement. configure must be called
 * first to set the node and the mode. compare then ranks each edge by the indexMap rank of its far
 * endpoint relative to the node's own rank. Ties on that rank are resolved by flipped status, port
 * side and port point coordinates.
 */
package app.layout.polyline;

import app.base.DoubleProperty;
import app.base.GraphNode;
import app.base.Port;
import app.geom.Point;
import app.layout.PortConstraint;
import app.util.Comparisons;
import app.util.Ordering;

import java.util.Comparator;

class LayerNodeComparator implements Comparator, Ordering {
   /**
    * Gives an int rank for every node; baseRank is layerNode's rank in it.
    */
   private DoubleProperty indexMap;
   private GraphNode layerNode;
   private int baseRank;
   private int quadrant;
   private boolean reversed;
   private boolean wrapped;
   private int wrapOffset;
   private final PortSorter owner;

   LayerNodeComparator(PortSorter owner, DoubleProperty indexMap) {
      this.owner = owner;
      this.indexMap = indexMap;
   }

   /**
    * Example: mode 7 gives quadrant 2 and wrapped true, which sets wrapOffset 2. Modes 0, 3, 5 and
    * 8 clear reversed, and modes 2, 6, 9 and 11 set it. Modes 1, 4, 7 and 10, and modes outside 0
    * to 11, leave reversed as the previous call set it.
    */
   void configure(GraphNode layerNode, int mode) {
      this.layerNode = layerNode;
      this.baseRank = this.indexMap.getInt(this.layerNode);
      this.quadrant = mode / 3;
      this.wrapped = mode > 3 && mode < 11;
      this.wrapOffset = this.wrapped ? 2 : 0;
      switch(mode) {
      case 0:
      case 3:
      case 5:
      case 8:
         this.reversed = false;
         if (LoopFlags.flag == 0) {
            return;
         }
         this.reversed = true;
         break;
      case 1:
      case 4:
      case 7:
      case 10:
      default:
         break;
      case 2:
      case 6:
      case 9:
      case 11:
         this.reversed = true;
      }

   }

   public int compare(Object o1, Object o2) {
      int flag = LoopFlags.flag;
      // Swapping the arguments reverses the entire ordering, including the rank-based part.
      if (this.reversed) {
         Object swap = o2;
         o2 = o1;
         o1 = swap;
      }

      Port first = (Port)o1;
      Port second = (Port)o2;
      GraphNode firstOther;
      int firstSide;
      Point firstPoint;
      boolean firstFlipped;
      firstEnd: {
         // For an edge leaving layerNode, the far end is the target and the port data comes from
         // the target side. Only edges entering the node can be flipped.
         if (first.source() == this.layerNode) {
            firstOther = first.target();
            firstSide = SideUtil.rotate(this.owner.targetConstraint(first).getSide(), this.wrapOffset);
            firstPoint = PortSorter.graphOf(this.owner).getTargetPoint(first);
            firstFlipped = false;
            if (flag == 0) {
               break firstEnd;
            }
         }

         firstOther = first.source();
         firstSide = SideUtil.rotate(this.owner.sourceConstraint(first).getSide(), this.wrapOffset);
         firstPoint = PortSorter.graphOf(this.owner).getSourcePoint(first);
         // True only when one of quadrant and side is 0 and the other is 2. Example: quadrant 0
         // with side 2 gives xor 2 and or 2.
         firstFlipped = (this.quadrant ^ firstSide) == 2 && (this.quadrant | firstSide) == 2;
      }

      GraphNode secondOther;
      Point secondPoint;
      int secondSide;
      boolean secondFlipped;
      secondEnd: {
         if (second.source() == this.layerNode) {
            secondOther = second.target();
            PortConstraint constraint = this.owner.targetConstraint(second);
            secondPoint = PortSorter.graphOf(this.owner).getTargetPoint(second);
            secondSide = SideUtil.rotate(constraint.getSide(), this.wrapOffset);
            secondFlipped = false;
            if (flag == 0) {
               break secondEnd;
            }
         }

         secondOther = second.source();
         secondSide = SideUtil.rotate(this.owner.sourceConstraint(second).getSide(), this.wrapOffset);
         secondPoint = PortSorter.graphOf(this.owner).getSourcePoint(second);
         secondFlipped = (this.quadrant ^ secondSide) == 2 && (this.quadrant | secondSide) == 2;
      }

      int firstRank = this.indexMap.getInt(firstOther);
      int secondRank = this.indexMap.getInt(secondOther);
      // With equal far-end ranks, a difference in flipped status decides first. Otherwise the
      // start side is 1 for a higher rank when wrapped, 2 for a higher rank when not wrapped, and
      // 3 in all other cases.
      if (Comparisons.compare(secondRank, firstRank) == 0) {
         if (secondFlipped != firstFlipped) {
            return firstFlipped ^ this.reversed ? -1 : 1;
         }

         int startSide;
         if (firstRank > this.baseRank) {
            if (this.wrapped) {
               startSide = 1;
               if (flag == 0) {
                  return this.comparePorts(startSide, firstSide, secondSide, this.wrapped, firstPoint, secondPoint);
               }
            }

            startSide = 2;
            if (flag == 0) {
               return this.comparePorts(startSide, firstSide, secondSide, this.wrapped, firstPoint, secondPoint);
            }
         }

         startSide = 3;
         return this.comparePorts(startSide, firstSide, secondSide, this.wrapped, firstPoint, secondPoint);
      } else if (secondFlipped != firstFlipped) {
         return firstFlipped ^ this.reversed ? -1 : 1;
      } else {
         // Ranks below baseRank become their distance from it, and ranks at or above it become
         // MAX_VALUE - rank. Example with baseRank 5: ranks 4, 3, 9 and 7 map to 1, 2, MAX-9 and
         // MAX-7, giving the order 4, 3, 9, 7.
         if (firstRank < this.baseRank) {
            firstRank = this.baseRank - firstRank;
            if (flag != 0) {
               firstRank = Integer.MAX_VALUE - firstRank;
            }
         } else {
            firstRank = Integer.MAX_VALUE - firstRank;
         }

         if (secondRank < this.baseRank) {
            secondRank = this.baseRank - secondRank;
            if (flag != 0) {
               secondRank = Integer.MAX_VALUE - secondRank;
            }
         } else {
            secondRank = Integer.MAX_VALUE - secondRank;
         }

         return Comparisons.compare(firstRank, secondRank);
      }
   }

   /**
    * Orders sides cyclically relative to startSide. Example, not wrapped with startSide 2: sides 0
    * and 1 become 4 and 5, and the descending order is 1, 0, 3, 2. Example, wrapped with startSide
    * 1: sides 2 and 3 become -2 and -1, and the ascending order is 2, 3, 0, 1.
    */
   private int comparePorts(int startSide, int firstSide, int secondSide, boolean wrapped, Point firstPoint, Point secondPoint) {
      int flag = LoopFlags.flag;
      if (wrapped) {
         if (firstSide > startSide) {
            firstSide -= 4;
         }

         if (secondSide > startSide) {
            secondSide -= 4;
         }

         int result = Comparisons.compare(firstSide, secondSide);
         if (result == 0) {
            int order;
            sideCheck: {
               // (4 + side) & 3 recovers the original side 0 to 3 after the shift. When wrapped,
               // side 0 sorts by ascending x, side 1 by ascending y, side 2 by descending x and
               // side 3 by descending y.
               switch(4 + firstSide & 3) {
               case 0:
                  order = Comparisons.compare(secondPoint.x, firstPoint.x);
                  if (flag != 0) {
                     break;
                  }
                  return -order;
               case 1:
                  break;
               case 2:
                  break sideCheck;
               default:
                  return -Comparisons.compare(firstPoint.y, secondPoint.y);
               }

               order = Comparisons.compare(secondPoint.y, firstPoint.y);
               if (flag == 0) {
                  return -order;
               }
            }

            order = Comparisons.compare(firstPoint.x, secondPoint.x);
            if (flag == 0) {
               return -order;
            }

            order = Comparisons.compare(firstPoint.y, secondPoint.y);
            return -order;
         } else {
            return result;
         }
      } else {
         if (firstSide < startSide) {
            firstSide += 4;
         }

         if (secondSide < startSide) {
            secondSide += 4;
         }

         int result = Comparisons.compare(secondSide, firstSide);
         if (result == 0) {
            int order;
            sideCheck: {
               // This branch is the unwrapped mirror of the wrapped one, with the same cases and
               // signs inverted: side 0 sorts by descending x, side 1 by descending y, side 2 by
               // ascending x and side 3 by ascending y.
               switch(4 + firstSide & 3) {
               case 0:
                  order = Comparisons.compare(secondPoint.x, firstPoint.x);
                  if (flag != 0) {
                     break;
                  }
                  return order;
               case 1:
                  break;
               case 2:
                  break sideCheck;
               default:
                  return Comparisons.compare(firstPoint.y, secondPoint.y);
               }

               order = Comparisons.compare(secondPoint.y, firstPoint.y);
               if (flag == 0) {
                  return order;
               }
            }

            order = Comparisons.compare(firstPoint.x, secondPoint.x);
            if (flag == 0) {
               return order;
            }

            order = Comparisons.compare(firstPoint.y, secondPoint.y);
            return order;
         } else {
            return result;
         }
      }
   }
}
