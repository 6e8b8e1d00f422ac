/*
 * Listener that ignores every visited node; it keeps a reference to the NodeProcessor it was
 * created with.
 */
package app.layout.polyline;

import app.base.GraphNode;
import app.layout.LayoutGraph;
import app.layout.events.NodeListener;

class EmptyNodeListener implements NodeListener {
   private final NodeProcessor owner;

   EmptyNodeListener(NodeProcessor owner) {
      this.owner = owner;
   }

   public void nodeVisited(LayoutGraph graph, GraphNode node) {
   }
}
