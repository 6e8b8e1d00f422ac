/*
 * Tree selection model for a HierarchyManager that keeps graph selections and tree selections
 * linked. The constructor walks the nested graphs depth-first, registering the forwarder on each
 * one and collecting nodes that are already selected. It then replays those selections to the
 * forwarder and only afterwards adds the tree selection handler. dispose reverses this by removing
 * the handler and visiting every graph with ClearVisitor. Package helpers read the shared
 * adjusting flag and the forwarder through the static accessors.
 */
package app.graph.tree;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreePath;

import app.table.FigureBuilder;
import app.graph.GraphSelectionEvent;
import app.base.GraphEdge;
import app.base.GraphEvent;
import app.base.GraphNode;
import app.base.NodeCursor;

public class GraphSelectionModel
    extends DefaultTreeSelectionModel {
    HierarchyManager tree;
    private boolean adjusting;
    private GraphSelectionForwarder graphListener;
    private TreeSelectionHandler selectionListener;

    public boolean getAdjusting() {
        return adjusting;
    }

    public void setAdjusting(boolean adjusting) {
        this.adjusting = adjusting;
    }

    public GraphSelectionModel(HierarchyManager tree) {
        super();
        this.tree = tree;
        ArrayList selectedNodes = new ArrayList();
        // The forwarder must exist before visitGraph runs, because SelectionCollector registers it
        // on every graph it visits.
        graphListener = new GraphSelectionForwarder(this, null);
        visitGraph(tree.getRootGraph(), tree, new SelectionCollector(this, selectedNodes));

        if (!selectedNodes.isEmpty()) {
            GraphEdge root = tree.getRootGraph();
            // Found selections are replayed to the forwarder between two graph events on the root
            // graph, one sent before the loop and one after it.
            graphListener.onGraphEvent(new GraphEvent(root,
                    (byte) 12, null));
            Iterator nodeIterator = selectedNodes.iterator();

            while (nodeIterator.hasNext()) {
                GraphNode node = (GraphNode) nodeIterator.next();
                graphListener.onGraph2DSelectionEvent(new GraphSelectionEvent((FigureBuilder)
                        node.getSubgraph(), node));
                if (HierarchyManager.flag != 0)
					return;
            }

            graphListener.onGraphEvent(new GraphEvent(root, (byte)
                    13, null));
        }

        // Added only after the replay, so tree selection changes made during the replay reach no
        // TreeSelectionHandler.
        selectionListener = new TreeSelectionHandler(this, null);
        addTreeSelectionListener(selectionListener);
    }

    public void dispose() {
        removeTreeSelectionListener(selectionListener);
        selectionListener = null;
        // Visits every graph again so ClearVisitor can act on each one, and tree is cleared only
        // afterwards because the walk needs it.
        visitGraph(tree.getRootGraph(), tree, new ClearVisitor(this));
        graphListener = null;
        tree = null;
    }

    /**
     * Walks in post-order: each node's child graph is visited before the graph holding that node,
     * so the root graph is visited last. Recursion depth equals the nesting depth.
     */
    private static void visitGraph(GraphEdge graph, HierarchyManager hierarchy,
        GraphVisitor visitor) {
        NodeCursor cursor = graph.nodes();

        while (cursor.hasNext()) {
            GraphNode node = cursor.current();
            if (HierarchyManager.flag != 0)
				return;

            if (hierarchy.hasChildren(node)) {
                GraphEdge childGraph = hierarchy.subgraphOf(node);
                visitGraph(childGraph, hierarchy, visitor);
            }
            cursor.next();
            if (HierarchyManager.flag != 0)
				break;
        }

        visitor.visit(graph);
    }

    // drops every path that runs through a node no longer contained in a graph
    void pruneDetached(Collection paths) {
		// Each path is checked from its last component up toward the root, and the first GraphNode
		// with a null getSubgraph removes the path through the iterator, so the collection must
		// support remove. Example: for a path root, A, B where A has left its graph, the path is
		// dropped when the walk reaches A.
		Iterator pathIterator = paths.iterator();

        while (pathIterator.hasNext()) {
            TreePath path = (TreePath) pathIterator.next();

            while (path != null) {
                Object component = path.getLastPathComponent();
                if (component instanceof GraphNode) {
                    GraphNode graphNode = (GraphNode) component;

                    if (graphNode.getSubgraph() == null) {
                        pathIterator.remove();
                        break;
                    }
                }

                path = path.getParentPath();
            }
        }
    }

    /**
     * These static accessors let package helpers such as SelectionCollector reach private state
     * without public getters.
     */
    static GraphSelectionForwarder getGraphListener(GraphSelectionModel model) {
        return model.graphListener;
    }

    static boolean isAdjusting(GraphSelectionModel model) {
        return model.adjusting;
    }
}
