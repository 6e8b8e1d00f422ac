// Stand-in for the host platform: only what the parts call.
package app.table;

/**
 * Lets through a graph's nodes, edges and labels by whether they are shown: for each kind, 1 takes
 * the visible ones only, and any other value takes all.
 */
public class VisibilityFilter implements app.util.Filter {
  private final Graph graph;
  private final int nodes;
  private final int edges;
  private final int nodeLabels;
  private final int edgeLabels;

  public VisibilityFilter(Graph graph, int nodes, int edges, int nodeLabels, int edgeLabels) {
    this.graph = graph;
    this.nodes = nodes;
    this.edges = edges;
    this.nodeLabels = nodeLabels;
    this.edgeLabels = edgeLabels;
  }

  @Override
  public boolean accept(Object o) {
    if (o instanceof app.base.Node) return nodes != 1 || graph.getNodeRealizer((app.base.Node) o).isVisible();
    if (o instanceof app.base.Edge) return edges != 1 || graph.getEdgeRealizer((app.base.Edge) o).isVisible();
    if (o instanceof NodeLabel) return nodeLabels != 1 || ((NodeLabel) o).isVisible();
    if (o instanceof EdgeLabel) return edgeLabels != 1 || ((EdgeLabel) o).isVisible();
    return true;
  }
}
