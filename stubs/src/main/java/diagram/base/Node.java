// Stand-in for the host platform: only what the parts call.
package diagram.base;

import java.util.Comparator;

public class Node {
    public Edge leftEdge() {
        return null;
    }

    public Edge rightEdge() {
        return null;
    }

    public int inDegree() {
        return 0;
    }

    public int outDegree() {
        return 0;
    }

    public int index() {
        return 0;
    }

    public Edge getEdgeTo(Node other) {
        return null;
    }

    public void sortInEdges(Comparator comparator) {
    }

    public void sortOutEdges(Comparator comparator) {
    }

    public NodeCursor successors() {
        return new NodeCursor();
    }

    public NodeCursor predecessors() {
        return new NodeCursor();
    }
}
