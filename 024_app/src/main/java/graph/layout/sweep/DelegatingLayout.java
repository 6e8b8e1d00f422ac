/*
 * Adapts the owning sweep layouter to the Layouter interface. It accepts any graph, and when run
 * it sets the owner to mode 3 before laying the graph out with the stored byte matrix.
 */
package graph.layout.sweep;

import graph.layout.DataProvider;

/**
 * Relayouter
 */
class DelegatingLayout
      implements graph.layout.Layouter
{
  private final byte[] adjacencyMatrix;
  private final SweepLayouter outer;
  
  DelegatingLayout(SweepLayouter outer, byte[] adjacencyMatrix) {
    this.outer = outer;
    this.adjacencyMatrix = adjacencyMatrix;
  }
  
  public boolean canLayout(DataProvider yg) {
    return true;
  }
  
  public void doLayout(DataProvider yg) {
    SweepLayouter.setMode(outer, (byte)3);
    SweepLayouter.layoutWithMatrix(outer, yg, adjacencyMatrix);
  }
}
