/*
 * Node visitor that appends each visited node to the owner's layer chain at the index stored in
 * the owner's layer map, not at the layerID argument.
 */
package app.layout.polyline;

import app.algo.NodeVisitor;
import app.base.GraphNode;

class RankAssigner extends NodeVisitor {
   private final LayerSweeper owner;

   RankAssigner(LayerSweeper owner) {
      this.owner = owner;
   }

   protected void visit(GraphNode layerNode, int layerID) {
      int layerIndex = LayerSweeper.layerMapOf(owner).getInt(layerNode);
      owner.layers[layerIndex].append(layerNode);
   }
}
