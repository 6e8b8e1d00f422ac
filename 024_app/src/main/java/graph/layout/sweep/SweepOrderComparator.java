/*
 * Orders segments along the sweep. It compares first by the direction code each segment reports
 * against the sweep's reference, so a lower code always precedes a higher one. Within one
 * direction, it compares how the segments' start and end x values nest or lie apart. Directions 1
 * and 2 always decide inside their own case. Directions 0 and 3 fall through to a final comparison
 * by start x, then end x, when the segments partly overlap.
 */
package graph.layout.sweep;

import java.util.Comparator;

/**
 * Compares objects to each other in order of their relation on the sweep.
 */
class SweepOrderComparator
    implements Comparator, graph.util.Ordering
{

  private final SegmentSweep outer;

  private SweepOrderComparator(SegmentSweep outer) {
    this.outer = outer;
  }

  SweepOrderComparator(SegmentSweep outer, SweepOrderAccess access) {
    this(outer);
  }

  public int compare(Object obj1, Object obj2) {
    Segment l1 = (Segment) obj1;
    Segment l2 = (Segment) obj2;
    byte o1 = l1.getDirection(SegmentSweep.getReference(outer));
    byte o2 = l2.getDirection(SegmentSweep.getReference(outer));

    if (o1 != o2)
      return graph.util.Comparisons.compare(o1, o2);

    switch (o1) {
      // In direction 0, a segment strictly inside the other sorts first, and fully separated
      // segments sort left to right. For example, start 2 end 4 precedes start 1 end 6.
      case 0:
        if (
            l1.start.x > l2.start.x &&
            l1.end.x < l2.end.x) {
          //Totally comprehended.
          return -1;
        } else if (
            l2.start.x > l1.start.x &&
            l2.end.x < l1.end.x) {
          //Totally comprehended.
          return 1;
        } else if (l1.end.x < l2.start.x) {
          return -1;
        } else if (l2.end.x < l1.start.x) {
          return 1;
        }
        break;
      // In direction 1, the segment shifted right at both ends comes first, and on a shared start
      // the longer one comes first. For example, start 3 end 9 precedes start 1 end 5.
      case 1:
        if (
            l1.start.x > l2.start.x &&
            l1.end.x > l2.end.x) {
          //Totally comprehended.
          return -1;
        } else if (
            l2.start.x > l1.start.x &&
            l2.end.x > l1.end.x) {
          //Totally comprehended.
          return 1;
        } else if (l1.start.x == l2.start.x) {
          return (l1.end.x > l2.end.x) ? -1 : 1;
        } else if (l1.end.x == l2.end.x) {
          return (l1.start.x > l2.start.x) ? -1 : 1;
        } else {
          return (l1.start.x <= l2.start.x) ? -1 : 1;
        }
      // Direction 2 mirrors direction 1, putting first the segment shifted left at both ends, and
      // on a shared start the shorter one.
      case 2:
        if (
            l1.start.x < l2.start.x &&
            l1.end.x < l2.end.x) {
          //Totally comprehended.
          return -1;
        } else if (
            l2.start.x < l1.start.x &&
            l2.end.x < l1.end.x) {
          //Totally comprehended.
          return 1;
        } else if (l1.start.x == l2.start.x) {
          return (l1.end.x < l2.end.x) ? -1 : 1;
        } else if (l1.end.x == l2.end.x) {
          return (l1.start.x < l2.start.x) ? -1 : 1;
        } else {
          return (l1.start.x >= l2.start.x) ? -1 : 1;
        }
      // In direction 3 the enclosing segment comes first, the reverse of direction 0. For example,
      // start 1 end 6 precedes start 2 end 4.
      case 3:
        if (
            l1.start.x < l2.start.x &&
            l1.end.x > l2.end.x) {
          //Totally comprehended.
          return -1;
        } else if (
            l2.start.x < l1.start.x &&
            l2.end.x > l1.end.x) {
          //Totally comprehended.
          return 1;
        } else if (l1.end.x < l2.start.x) {
          return -1;
        } else if (l2.end.x < l1.start.x) {
          return 1;
        }
        break;
    }

    int p1 = graph.util.Comparisons.compare(l1.start.x, l2.start.x);
    if (p1 == 0) {
      int p2 = graph.util.Comparisons.compare(l1.end.x, l2.end.x);
      if (p2 == 0) {
        // Reached only when both ends match, and the starts are already equal, so this yields 0.
        return -graph.util.Comparisons.compare(l1.start.x, l2.start.x);
      } else {
        return p2;
      }
    } else {
      return p1;
    }

  }

}
