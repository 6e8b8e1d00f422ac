package app.table;

import app.geom.InsetsD;
import app.graph.Edge;
import app.graph.EdgeCollection;
import app.graph.EdgeCursor;
import app.graph.Node;
import app.graph.NodeCursor;
import app.graph.NodeList;
import app.table.model.NodeFrame;
import app.table.model.NodeMapper;
import java.awt.geom.Rectangle2D;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Saves node bounds along the chains of a graph's node mapper, turns the
 * differences into frame insets and sets the mode of node and edge renderers.
 */
class BoundsSnapshot {

    /** Saved bounds; key=Node, value=Rectangle2D. */
    private Map savedBounds;

    /**
     * Saves the bounds of all nodes reached from node by following the
     * graph's node mapper. The node itself is not included.
     */
    void captureChain(Graph graph, Node node) {
        boolean debug = DebugFlags.ENABLED;
        // Reset first, so a missing mapper or a chain with no successors leaves savedBounds null
        // rather than holding the bounds of an earlier chain.
        savedBounds = null;
        NodeMapper fakeMapper
                = graph.getNodeMapper();
        if (fakeMapper != null) {
            // Starts from the successor, so the node itself is never saved. The loop ends only
            // when next returns null, so the chain must end in null.
            Node n = fakeMapper.next(node);
            while (n != null) {
                if (savedBounds == null) {
                    // A LinkedHashMap keeps chain order, so restoreBounds visits the nodes in the
                    // order they were captured.
                    savedBounds = new LinkedHashMap();
                }
                savedBounds.put(n,
                        graph.getNodeRenderer(n).getBounds());
                n = fakeMapper.next(n);
                if (debug) break;
            }
        }
    }

    /**
     * For every saved node that has a frame, sets the frame's insets to the
     * amount by which its current bounds lie inside the saved bounds on each side.
     * The saved bounds are kept.
     */
    void restoreBounds(Graph graph) {
        boolean debug = DebugFlags.ENABLED;
        // Null when captureChain found no mapper or no successor; then nothing is touched.
        if (savedBounds != null) {
            for (Iterator it = savedBounds.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry entry = (Map.Entry) it.next();
                Node n = (Node) entry.getKey();
                NodeFrame delta
                        = graph.getNodeRenderer(n).getFrame();
                // Nodes whose renderer has no frame are skipped and keep their saved entry.
                if (delta != null) {
                    // This local hides the field of the same name; here it is the saved rectangle
                    // for one node.
                    Rectangle2D savedBounds = (Rectangle2D) entry.getValue();
                    Rectangle2D currentBounds = delta.getBounds();
                    // Per side, only inward movement counts.
                    double deltaW_left
                            = Math.max(0, currentBounds.getX() - savedBounds.getX());
                    double deltaH_top
                            = Math.max(0, currentBounds.getY() - savedBounds.getY());
                    double deltaW_right
                            = Math.max(0, savedBounds.getMaxX() - currentBounds.getMaxX());
                    double deltaH_bottom
                            = Math.max(0, savedBounds.getMaxY() - currentBounds.getMaxY());
                    // Example: saved (0,0,100,50), current (10,5,80,40) gives left 10, top 5,
                    // right 100-90=10, bottom 50-45=5. A side that moved outward gives 0, never a
                    // negative inset. InsetsD takes top, left, bottom, right in that order.
                    delta.setInsets(new InsetsD(
                            deltaH_top,   // top
                            deltaW_left,   // left
                            deltaH_bottom,   // bottom
                            deltaW_right));   // right
                    if (debug) break;
                }
            }
        }
    }

    /**
     * Clears the saved bounds.
     */
    void clear() {
        savedBounds = null;
    }

    /**
     * Passes the node and all nodes reached from it through the graph's
     * node mapper to the graph.
     */
    void selectChain(Graph graph, Node node) {
        boolean debug = DebugFlags.ENABLED;
        // The start node is always included, even without a mapper, unlike captureChain, which
        // leaves it out.
        NodeList nodes = new NodeList(node);
        NodeMapper fakeMapper
                = graph.getNodeMapper();
        if (fakeMapper != null) {
            Node n = fakeMapper.next(node);
            while (n != null) {
                nodes.add(n);
                n = fakeMapper.next(n);
                if (debug) return;
            }
        }
        // The graph gets the whole chain in one call, after the loop has built it.
        graph.selectNodes(nodes.nodes());
    }

    /**
     * Passes only the given edge to the graph.
     */
    void selectEdge(Graph graph, Edge edge) {
        EdgeCollection l = new EdgeCollection(edge);
        graph.selectEdges(l.edges());
    }

    /**
     * Dispatches to applyToNode or applyToEdge depending on item type.
     */
    void applyToItem(GraphView view, ViewItem item) {
        if (item instanceof NodeItem) {
            applyToNode(view, ((NodeItem) item).getNode());
            if (!DebugFlags.ENABLED) return;
        }
        // An item that is neither a NodeItem nor an EdgeItem is ignored.
        if (item instanceof EdgeItem) applyToEdge(view, ((EdgeItem) item).getEdge());
    }

    void applyToNode(GraphView view, Node node) {
        applyToSelection(view, new NodeList(node).nodes(), null);
    }

    void applyToEdge(GraphView view, Edge edge) {
        applyToSelection(view, null, new EdgeCollection(edge).edges());
    }

    /**
     * Sets the graph's mode to 1 and the mode of the renderers of the given
     * nodes, of all nodes reached from them through the node mapper, and of
     * the given edges to 0, then refreshes the view.
     */
    void applyToSelection(GraphView view, NodeCursor nodes, EdgeCursor edges) {
        boolean bool = DebugFlags.ENABLED;
        Graph graph = view.getGraph();
        // The graph mode is set even when both cursors are null or empty, and the view is still
        // refreshed.
        graph.setMode((byte) 1);
        if (nodes != null && nodes.ok()) {
            NodeMapper fakeMapper = graph.getNodeMapper();
            if (fakeMapper == null) {
                for (; nodes.ok(); nodes.next()) {
                    graph.getNodeRenderer(nodes.node()).setMode((byte) 0);
                    if (bool) return;
                }
            } else {
                HashSet<Node> visited = new HashSet<Node>();
                // Marking null as visited makes the end of a chain look like an already visited
                // node, so the inner loop needs no separate null check.
                visited.add(null);
                while (nodes.ok()) {
                    Node n = nodes.node();
                    while (true) {
                        // Stops at nodes already reached from an earlier cursor node and at cycles
                        // in the mapper chain, so each renderer is set at most once per call.
                        if (visited.add(n)) {
                            graph.getNodeRenderer(n).setMode((byte) 0);
                            n = fakeMapper.next(n);
                            if (bool) break;
                            if (bool) break;
                            continue;
                        }
                        // The cursor only moves on once the current chain reaches a visited node
                        // or null.
                        nodes.next();
                        break;
                    }
                    if (bool) break;
                }
            }
        }
        // Edges are handled independently of the nodes; each given edge renderer gets mode 0.
        if (edges != null && edges.ok()) {
            for (; edges.ok(); edges.next()) {
                graph.getEdgeRenderer(edges.edge()).setMode((byte) 0);
                if (bool) return;
            }
        }
        view.refresh(3);
    }
}
