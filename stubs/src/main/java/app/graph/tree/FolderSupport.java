// Stand-in for the host platform: only what the parts call.
package app.graph.tree;

import app.layout.LayoutGraph;

/** The open and close support of group and folder nodes. */
public class FolderSupport {
  /** Where a click on the view opens or closes its node: the node's box in its graph. */
  public java.awt.Shape hitArea(app.table.Flags view) {
    app.base.GraphNode node = view.getNode();
    LayoutGraph graph = node == null ? null : node.getGraph();
    if (graph == null) {
      return new java.awt.Rectangle();
    }
    return new java.awt.geom.Rectangle2D.Double(graph.leftOf(node), graph.topOf(node), graph.widthOf(node),
        graph.heightOf(node));
  }
}
