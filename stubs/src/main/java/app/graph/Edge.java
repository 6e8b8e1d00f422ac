// Stand-in for the host platform: only what the parts call.
package app.graph;

public class Edge {
    public Group group() {
        return null;
    }

    public Node source() {
        return null;
    }

    public Node target() {
        return null;
    }

    public Node opposite(Node node) {
        return null;
    }
}
