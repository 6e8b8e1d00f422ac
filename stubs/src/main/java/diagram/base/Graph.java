// Stand-in for the host platform: only what the parts call.
package diagram.base;

import java.util.ArrayList;
import java.util.List;

/** A directed graph: its nodes in creation order and its visible edges. */
public class Graph {
    final List nodeList = new ArrayList();
    final List edgeList = new ArrayList();

    public NodeCursor nodes() {
        return new NodeCursor(new ArrayList(nodeList));
    }

    public EdgeCursor edges() {
        return new EdgeCursor(new ArrayList(edgeList));
    }

    public int nodeCount() {
        return nodeList.size();
    }

    public NodeMap createNodeMap() {
        return new NodeMap();
    }

    public void disposeNodeMap(NodeMap map) {
    }

    public Node newNode() {
        Node n = new Node(nodeList.size());
        nodeList.add(n);
        return n;
    }

    public Edge newEdge(Node source, Node target) {
        Edge e = new Edge(source, target);
        unhide(e);
        return e;
    }

    /** Takes the edge out of the graph and its nodes' edge lists until it is unhidden. */
    public void hide(Edge e) {
        if (edgeList.remove(e)) {
            e.source().outEdges.remove(e);
            e.target().inEdges.remove(e);
        }
    }

    public void unhide(Edge e) {
        if (!edgeList.contains(e)) {
            edgeList.add(e);
            e.source().outEdges.add(e);
            e.target().inEdges.add(e);
        }
    }
}
