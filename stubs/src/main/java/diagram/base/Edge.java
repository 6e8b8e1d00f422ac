// Stand-in for the host platform: only what the parts call.
package diagram.base;

public class Edge {
    private final Node source;
    private final Node target;

    public Edge() {
        this(null, null);
    }

    Edge(Node source, Node target) {
        this.source = source;
        this.target = target;
    }

    public Node source() {
        return source;
    }

    public Node target() {
        return target;
    }

    public boolean isSelfLoop() {
        return source != null && source == target;
    }
}
