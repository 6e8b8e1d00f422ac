package graph.layout.sweep;

import graph.base.Edge;

/**
 * Map presenting false for every node, true for every edge.
 */
class EdgeFlagMap extends graph.util.DataMapAdapter {
  
  private final SweepLayouter outer;
  EdgeFlagMap(SweepLayouter outer) {
    this.outer = outer;
  }
  
  
  /**
   * True only for Edge instances. Any other object, including null, gives false.
   */
  public boolean getBool(Object obj) {
    return (obj instanceof Edge);
  }
}
