// Stand-in for the host platform: only what the parts call.
package app.graph;

public class Edge {
    private Node source;
    private Node target;
    Graph graph;

    public Graph getGraph() {
        return graph;
    }

    public Edge() {
    }

    Edge(Node source, Node target) {
        this.source = source;
        this.target = target;
    }

    /** The next edge that leaves this edge's source. */
    public Edge nextOutEdge() {
        java.util.List<Edge> out = source.outEdges;
        int i = out.indexOf(this);
        return i + 1 < out.size() ? out.get(i + 1) : null;
    }

    public Group group() {
        return null;
    }

    public Node source() {
        return source;
    }

    public Node target() {
        return target;
    }

    public Node opposite(Node node) {
        return null;
    }
}
