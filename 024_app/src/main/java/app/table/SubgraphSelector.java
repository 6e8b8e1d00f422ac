/*
 * Brings the nodes of this collection, and the edges running between them, into a target graph.
 * Each element's existing counterpart is looked up through the owner: a detached counterpart is
 * reinserted, one already in the target is kept, and a missing one or one in another graph queues
 * the source element for copying. The queued elements are then copied in one SubgraphBuilder run
 * using the owner's copy factory and filter for the target graph.
 */
package app.table;

import java.util.HashSet;

import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.EdgeList;
import app.graph.GraphModel;
import app.graph.Node;
import app.graph.NodeCursor;
import app.graph.NodeList;
import app.util.GraphCopyFactory;

final class SubgraphSelector extends NodeCollection {

  private final SubgraphFactory owner;

  SubgraphSelector( SubgraphFactory owner, GraphModel graph ) {
    super(graph);
    this.owner = owner;
  }

  SubgraphSelector( SubgraphFactory owner, GraphModel graph, NodeList selection ) {
    super(graph, selection);
    this.owner = owner;
  }

  @Override
  public void clearFor( GraphModel graph ) {
    this.collectSelection(graph, null);
  }

  @Override
  public NodeSelection createFor( GraphModel graph ) {
    final SubgraphSelector selector = new SubgraphSelector(this.owner, graph);
    this.collectSelection(graph, selector);
    return selector;
  }

  private void collectSelection( GraphModel graph, SubgraphSelector excludeSelection ) {
    final boolean flag = DebugFlags.DEBUG;
    // Records each node of this collection so the edge pass can tell whether an edge's far end is
    // also in it.
    final HashSet visitedNodes = new HashSet();
    final NodeList desiredNodes = new NodeList();
    NodeCursor cursor = this.nodes.cursor();
    while (cursor.ok()) {
      final Node node = cursor.node();
      if (flag) {
        break;
      }
      visitedNodes.add(node);
      final Node mapped = SubgraphFactory.mapNode(this.owner, this.sourceGraph, node, graph);
      if (mapped != null) {
        if (mapped.getGraph() == null) {
          graph.reinsertNode(mapped);
        } else if (mapped.getGraph() != graph) {
          desiredNodes.add(node);
          if (flag) {
            desiredNodes.add(node);
          }
        }
      } else {
        desiredNodes.add(node);
      }
      cursor.next();
    }

    // The edge pass follows the node pass so reinserted nodes are already in the target when edge
    // ends are checked.
    final HashSet visitedEdges = new HashSet();
    final EdgeList desiredEdges = new EdgeList();
    cursor = this.nodes.cursor();
    while (cursor.ok()) {
      Edge edge;
      for (EdgeCursor edgeCur = cursor.node().edges(); edgeCur
          .ok(); edgeCur.next()) {
        edge = edgeCur.edge();
        // Only edges with both ends in the collection count; visitedEdges stops such an edge from
        // being handled once from each end.
        if (!visitedEdges.contains(edge) && visitedNodes.contains(edge.opposite(cursor.node()))) {
          visitedEdges.add(edge);
          final Node source;
          final Node target;
          final Edge mappedEdge = SubgraphFactory.mapEdge(this.owner, this.sourceGraph, edge, graph);
          if (mappedEdge != null) {
            if (mappedEdge.getGraph() == null) {
              source = mappedEdge.getSource();
              target = mappedEdge.getTarget();
              // A detached edge is reinserted only if both mapped ends are already in the target;
              // an end still waiting to be copied is not there yet, so its edge is queued instead.
              if (source != null && source.getGraph() == graph && target != null && target.getGraph() == graph) {
                graph.reinsertEdge(mappedEdge);
              } else {
                desiredEdges.add(edge);
              }
            } else if (mappedEdge.getGraph() != graph) {
              desiredEdges.add(edge);
              if (flag) {
                desiredEdges.add(edge);
              }
            }
          } else {
            desiredEdges.add(edge);
          }
        }

        if (flag) {
          break;
        }
      }
      cursor.next();
      if (flag) {
        break;
      }
    }

    // The fifth build argument is the new selector's node list from createFor and null from
    // clearFor.
    final GraphCopyFactory factory = SubgraphFactory.getCopyFactory(this.owner, graph);
    final NodeEdgeFilter cursorFactory = SubgraphFactory.getFilter(this.owner, graph);
    final SubgraphBuilder builder = new SubgraphBuilder(this.owner, factory, cursorFactory);
    builder.build(this.sourceGraph, desiredNodes.cursor(), desiredEdges.cursor(), graph,
        excludeSelection != null ? excludeSelection.nodes : null, null);
  }
}
