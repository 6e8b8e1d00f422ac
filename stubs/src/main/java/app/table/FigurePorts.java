// Stand-in for the host platform: only what the parts call.
package app.table;

import app.util.Filter;

/** Filters over an editor graph's nodes. */
public class FigurePorts {
  /** Accepts the nodes selected in the graph. */
  public static Filter selectedNodes(FigureBuilder graph) {
    return new Filter() {
      public boolean accept(Object node) {
        return graph.isSelected(node);
      }
    };
  }
}
