/*
 * Keeps a mirror tree held by the HierarchyManager in step with events from the graphs, and passes
 * most event kinds on to hierarchy listeners as GraphChangeEvents. The mirror consists of the
 * manager's tree graph plus its node-to-tree-node, graph-to-tree-node and owner maps. The handler
 * keeps no state of its own; every lookup and update goes through the manager given to it.
 */
package app.graph.tree;

import app.base.Chain;
import app.base.Graph;
import app.base.GraphEvent;
import app.base.GraphListener;
import app.base.GraphNode;
import app.base.NodeCursor;
import app.base.Port;

/**
 * This listener updates the HierarchyManager's internal data structures
 * on graph events.
 */
class GraphEventHandler implements GraphListener {
  private final app.graph.tree.HierarchyManager manager;

  GraphEventHandler(final app.graph.tree.HierarchyManager hm) {
    manager = hm;
  }

  public void onGraphEvent(final GraphEvent ge) {
    switch (ge.getType()) {
      // For this node event the cleanup comes first. A folder node loses its children and is
      // detached, and a node whose parent is a folder is moved to the anchor node of the event's
      // graph. Only then does the graph's state forget the node, and the change is announced with
      // code 1.
      case 2: {
        final GraphNode newNode = (GraphNode) ge.getData();
        if (manager.isFolderNode(newNode)) {
          manager.detachNodes(new Chain(manager.getChildren(newNode)));
          manager.detachNode(newNode);
        }
        final GraphNode target = manager.getParentNode(newNode);
        if (manager.isFolderNode(target)) {
          manager.moveNodes(new Chain(newNode), manager.getAnchorNode(ge.getGraph()));
        }
        HierarchyManager.graphState(manager, ge.getGraph()).forgetNode((GraphNode) ge.getData());
        manager.fireHierarchyEvent(new app.graph.tree.GraphChangeEvent(manager, (byte) 1, ge.getGraph(), ge.getData()));
        break;
      }
      // Removes the node's tree node from the tree graph and then drops the map entry, so the
      // lookup has to happen before the map removal.
      case 3: {
        final GraphNode node = (GraphNode) ge.getData();
        final GraphNode graph = HierarchyManager.nodeToTreeNode(manager).get(node);
        HierarchyManager.treeGraph(manager).removeNode(graph);
        HierarchyManager.nodeToTreeNode(manager).remove(node);
        break;
      }
      // Creates a tree node for the new node, records the mapping in both directions and links it
      // by an edge to the tree node of the event's graph, which must already be mapped.
      case 0:
      case 6: {
        final GraphNode g1 = (GraphNode) ge.getData();
        final Graph graphEdge = ge.getGraph();
        final GraphNode g0 = HierarchyManager.graphToTreeNode(manager).get(graphEdge);
        final GraphNode g = HierarchyManager.treeGraph(manager).createNode();
        HierarchyManager.nodeToTreeNode(manager).put(g1, g);
        HierarchyManager.treeNodeOwners(manager).set(g, g1);
        HierarchyManager.treeGraph(manager).createEdge(g, g0);
        manager.fireHierarchyEvent(new app.graph.tree.GraphChangeEvent(manager, (byte) 0, ge.getGraph(), ge.getData()));
        break;
      }
      // The data is a chain of moved nodes, and an empty chain does nothing. The graph of the
      // first node is taken as the graph they come from.
      case 11: {
        final Chain targetEdgeList = (Chain) ge.getData();
        if (targetEdgeList.size() > 0) {
          final Graph hd = targetEdgeList.firstNode().getGraph();
          final Graph contextEdge = ge.getGraph();
          final GraphNode v1 = manager.getAnchorNode(hd);
          final GraphNode v2 = manager.getAnchorNode(contextEdge);
          // If the event graph's anchor is an ancestor of the source graph's anchor (per
          // isAncestor), the nodes are reattached under the source anchor's tree node. Otherwise
          // they go under the tree node of the event anchor's parent.
          if (manager.isAncestor(v2, v1)) {
            final GraphNode target = HierarchyManager.treeNodeOf(manager, v1);
            final Chain sourceEl = HierarchyManager.convertNodes(manager, targetEdgeList);
            for (final NodeCursor sourcePortC = sourceEl.nodes(); sourcePortC.ok(); sourcePortC.next()) {
              final GraphNode sourceE = sourcePortC.node();
              final GraphNode sourcePort = HierarchyManager.treeNodeOf(manager, sourceE);
              final Port sourcePortPort = sourcePort.getPort();
              // Each tree node keeps its own port. Here the last argument is true only for group
              // nodes, while the other branch also counts folder nodes.
              HierarchyManager.moveTreeNode(manager, sourcePort, target, sourcePortPort, manager.isGroupNode(sourceE));
            }

            manager.fireHierarchyEvent(new app.graph.tree.GraphChangeEvent(manager, (byte) 3,
                    HierarchyManager.graphOf(manager, HierarchyManager.nodeOf(manager, target)), sourceEl));
          } else {
            final GraphNode t1 = manager.getParentNode(v2);
            final GraphNode target = HierarchyManager.treeNodeOf(manager, t1);
            final Chain sourceEl = HierarchyManager.convertNodes(manager, targetEdgeList);
            for (NodeCursor sourcePortC = sourceEl.nodes(); sourcePortC.ok(); sourcePortC.next()) {
              final GraphNode sourceE = sourcePortC.node();
              final GraphNode sourcePort = HierarchyManager.treeNodeOf(manager, sourceE);
              final Port sourcePortPort = sourcePort.getPort();
              HierarchyManager.moveTreeNode(manager, sourcePort, target, sourcePortPort, manager.isGroupNode(sourceE) ||
                      manager.isFolderNode(sourceE));
            }
            manager.fireHierarchyEvent(new app.graph.tree.GraphChangeEvent(manager, (byte) 3,
                    contextEdge, sourceEl));
          }
        }
        break;
      }
      // These two kinds are forwarded with no graph and no data; any kind not listed is ignored.
      case 12: {
        manager.fireHierarchyEvent(new app.graph.tree.GraphChangeEvent(manager, (byte) 10, null, null));
        break;
      }
      case 13: {
        manager.fireHierarchyEvent(new app.graph.tree.GraphChangeEvent(manager, (byte) 11, null, null));
        break;
      }
      default: {
      }
    }
  }
}
