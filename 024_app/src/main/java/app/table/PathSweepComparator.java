/*
 * Orders two GeneralPaths by walking both, flattened under the shared transform, step by step and
 * comparing each step's coordinate distance to the pivot, as measured by the owning AlignmentTool.
 * The first differing distance decides. If path A's distances are 3, 5 and path B's are 3, 7, A
 * sorts first.
 */
package app.table;

import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.util.Comparator;

class PathSweepComparator implements Comparator {

  private final AffineTransform transform;
  private final double[] segment1;
  private final double[] segment2;
  private final app.geom.DoublePoint pivot;
  private final AlignmentTool owner;

  PathSweepComparator(AlignmentTool tool, AffineTransform affineTransform, double[] src, double[] dest, app.geom.DoublePoint pivot) {
    this.owner = tool;
    this.transform = affineTransform;
    // The coordinate buffers come from the caller and are overwritten on every compare.
    this.segment1 = src;
    this.segment2 = dest;
    this.pivot = pivot;
  }

  public int compare(Object o1, Object o2) {
    boolean branchFlag = EdgeFigure.branchFlag;
    GeneralPath gp1 = (GeneralPath) o1;
    GeneralPath gp2 = (GeneralPath) o2;
    PathIterator it1 = gp1.getPathIterator(transform, 1);
    PathIterator it2 = gp2.getPathIterator(transform, 1);
    boolean done2;
    while (true) {
      if (!it1.isDone()) {
        done2 = it2.isDone();
        if (branchFlag) {
          break;
        }
        // Path 2 ended while path 1 continues, so the longer path 1 sorts first.
        if(done2) {
          return -1;
        }
        it1.currentSegment(segment1);
        it2.currentSegment(segment2);
        //compare the distance of the start points to the pivot.
        double dist1 = AlignmentTool.distance(owner, segment1[0], segment1[1], pivot.x, pivot.y);
        double dist2 = AlignmentTool.distance(owner, segment2[0], segment2[1], pivot.x, pivot.y);
        if (dist1 < dist2) {
          return -1;
        } else if (dist1 > dist2) {
          return 1;
        }
        it1.next();
        it2.next();
        if (!branchFlag) {
          continue;
        }
      }
      done2 = it2.isDone();
      break;
    }
    // Path 1 has ended: equal if path 2 has too, otherwise the longer path 2 sorts first.
    return !done2 ? 1 : 0;
  }
}
