// Stand-in for the host platform: only what the parts call.
package diagram.base;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** A node with its incoming and outgoing edges, in order. */
public class Node {
    final List inEdges = new ArrayList();
    final List outEdges = new ArrayList();
    private final int index;

    public Node() {
        this(0);
    }

    Node(int index) {
        this.index = index;
    }

    /** The first outgoing edge. */
    public Edge leftEdge() {
        return outEdges.isEmpty() ? null : (Edge) outEdges.get(0);
    }

    /** The first incoming edge. */
    public Edge rightEdge() {
        return inEdges.isEmpty() ? null : (Edge) inEdges.get(0);
    }

    public int inDegree() {
        return inEdges.size();
    }

    public int outDegree() {
        return outEdges.size();
    }

    /** The place of the node in its graph's creation order. */
    public int index() {
        return index;
    }

    /** An edge from this node to the other one, or null. */
    public Edge getEdgeTo(Node other) {
        for (Object e : outEdges) {
            if (((Edge) e).target() == other) return (Edge) e;
        }
        return null;
    }

    public void sortInEdges(Comparator comparator) {
        inEdges.sort(comparator);
    }

    public void sortOutEdges(Comparator comparator) {
        outEdges.sort(comparator);
    }

    /** The targets of the outgoing edges, in the edges' order. */
    public NodeCursor successors() {
        List nodes = new ArrayList();
        for (Object e : outEdges) nodes.add(((Edge) e).target());
        return new NodeCursor(nodes);
    }

    /** The sources of the incoming edges, in the edges' order. */
    public NodeCursor predecessors() {
        List nodes = new ArrayList();
        for (Object e : inEdges) nodes.add(((Edge) e).source());
        return new NodeCursor(nodes);
    }
}
