/*
 * Base for graph operations that act on a node sequence, which starts empty, holds one node, or is
 * the caller's sequence; addNode appends to it.
 */
package app.table;

abstract class NodeCollection extends GraphOperation {

  final app.graph.NodeSequence nodes;

  NodeCollection(app.graph.GraphController controller) {
    super(controller);
    this.nodes = new app.graph.NodeSequence();
  }

  NodeCollection(app.graph.GraphController controller, app.graph.GraphNode node) {
    super(controller);
    this.nodes = new app.graph.NodeSequence(node);
  }

  NodeCollection(app.graph.GraphController controller, app.graph.NodeSequence selectedNodes) {
    super(controller);
    // The sequence is stored by reference, so addNode also changes the caller's sequence.
    this.nodes = selectedNodes;
  }

  void addNode(app.graph.GraphNode node) {
    nodes.add(node);
  }
}
