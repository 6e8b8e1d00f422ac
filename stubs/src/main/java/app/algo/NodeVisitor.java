// Stand-in for the host platform: only what the parts call.
package app.algo;

import app.base.GraphNode;

/** Visits the nodes of a graph search; a subclass says what a visit does. */
public class NodeVisitor {
  protected void visit(GraphNode node, int id) {
  }
}
