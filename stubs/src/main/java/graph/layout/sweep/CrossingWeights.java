// Stand-in for the host platform: only what the parts call.
package graph.layout.sweep;

/** What crossing an edge, a parallel segment or a node costs a route. */
public class CrossingWeights {
  private final double edgeCrossingCost;
  private final double parallelCrossingCost;
  private final double nodeCrossingCost;

  public CrossingWeights(double edgeCrossingCost, double parallelCrossingCost, double nodeCrossingCost) {
    this.edgeCrossingCost = edgeCrossingCost;
    this.parallelCrossingCost = parallelCrossingCost;
    this.nodeCrossingCost = nodeCrossingCost;
  }

  public double getEdgeCrossingCost() {
    return edgeCrossingCost;
  }

  public double getParallelCrossingCost() {
    return parallelCrossingCost;
  }

  public double getNodeCrossingCost() {
    return nodeCrossingCost;
  }
}
