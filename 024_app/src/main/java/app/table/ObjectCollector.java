/*
 * Collects the nodes and edges reached in a traversal into two collections that the caller
 * supplies. If minDepth is below 1, everything is collected. Otherwise nodes are added only at
 * levels below minDepth, and edges at deeper levels are kept only when their target was already
 * collected.
 */
package app.table;

import app.graph.Edge;
import app.graph.Node;

import java.util.Collection;

class ObjectCollector implements TraversalListener {

  private final Collection visited;
  private final Collection nodes;
  private final int minDepth;

  ObjectCollector(Collection nodes, Collection visited, int minDepth) {
    this.nodes = nodes;
    this.visited = visited;
    this.minDepth = minDepth;
  }

  public void onLevel(int level) {
  }

  public boolean acceptLevel(int level) {
    return true;
  }

  public void collectNode(Node from, Edge edge, Node to, int level) {
    // With minDepth 2, an edge at level 3 is recorded only if its target is already in nodes.
    if (minDepth < 1 || level < minDepth || nodes.contains(to)) {
      visited.add(edge);
    }
  }

  public boolean visitEdge(Node from, Edge edge, Node to, int level) {
    if (minDepth < 1 || level < minDepth) {
      nodes.add(to);
    }
    return true;
  }

  public void visitObject(Node object) {
    nodes.add(object);
  }

}
