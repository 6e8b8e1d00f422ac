/*
 * Compares two edges at vertex by a weight of each edge's opposite node, giving -1, 0 or 1. When
 * the node has a patch in the sweep's patch map, the weight is the patch centre, (min + max) / 2.
 * Example: a patch spanning 2 to 6 weighs 4, so it sorts before a node weighing 5.
 */
package sweep;

import app.graph.Edge;
import app.graph.Node;

import java.util.Comparator;

class WeightComparator implements Comparator {
  private final Node vertex;
  private final Node source;
  private final Patch vertexPatch;
  private final PatchSweep sweep;

  WeightComparator(PatchSweep sweep, Node vertex, Node source, Patch vertexPatch) {
    this.sweep = sweep;
    this.vertex = vertex;
    this.source = source;
    this.vertexPatch = vertexPatch;
  }

  public int compare(Object o1, Object o2) {
    int c_1 = PatchSweep.flag;
    Node node1 = ((Edge) o1).opposite(vertex);
    Node node2 = ((Edge) o2).opposite(vertex);
    double w1 = 0;
    double w2 = 0;

    Patch p1 = (Patch) PatchSweep.patchMapOf(sweep).get(node1);
    Patch p2 = (Patch) PatchSweep.patchMapOf(sweep).get(node2);

    if (p1 == null) {
      // A node with no patch is weighed by the sweep's source node when it is source, and
      // otherwise by the sweep's target node. The x coordinate is used when vertexPatch is
      // horizontal, and the y coordinate otherwise.
      Node r1 = node1 == source ? PatchSweep.sourceNodeOf(sweep) : PatchSweep.targetNodeOf(sweep);
      if (vertexPatch.isHorizontal())
        w1 = PatchSweep.graphOf(sweep).getX(r1);
      else
        w1 = PatchSweep.graphOf(sweep).getY(r1);
      if (c_1 != 0)
        w1 = 0.5 * (p1.getMin() + p1.getMax());
    } else
      w1 = 0.5 * (p1.getMin() + p1.getMax());

    if (p2 == null) {
      Node r2 = node2 == source ? PatchSweep.sourceNodeOf(sweep) : PatchSweep.targetNodeOf(sweep);
      if (vertexPatch.isHorizontal())
        w2 = PatchSweep.graphOf(sweep).getX(r2);
      else
        w2 = PatchSweep.graphOf(sweep).getY(r2);
      if (c_1 != 0)
        w2 = 0.5 * (p2.getMin() + p2.getMax());
    } else
      w2 = 0.5 * (p2.getMin() + p2.getMax());

    return w1 > w2 ? 1 : (w1 < w2 ? -1 : 0);
  }
}
