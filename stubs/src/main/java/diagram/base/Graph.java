// Stand-in for the host platform: only what the parts call.
package diagram.base;

public class Graph {
    public NodeCursor nodes() {
        return new NodeCursor();
    }

    public int nodeCount() {
        return 0;
    }

    public NodeMap createNodeMap() {
        return new NodeMap();
    }

    public void disposeNodeMap(NodeMap map) {
    }

    public Node newNode() {
        return new Node();
    }

    public Edge newEdge(Node source, Node target) {
        return new Edge();
    }
}
