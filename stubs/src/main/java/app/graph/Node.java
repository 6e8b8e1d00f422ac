// Stand-in for the host platform: only what the parts call.
package app.graph;

public class Node {
    Graph graph;
    final java.util.List<Edge> outEdges = new java.util.ArrayList<>();
    final java.util.List<Edge> inEdges = new java.util.ArrayList<>();

    public Graph getGraph() {
        return graph;
    }

    public Edge firstInEdge() {
        return inEdges.isEmpty() ? null : inEdges.get(0);
    }

    public int outDegree() {
        return outEdges.size();
    }

    public int inDegree() {
        return inEdges.size();
    }

    /** The node's out-edges, in their order. */
    public EdgeIterator outEdges() {
        return new EdgeIterator(new java.util.ArrayList<>(outEdges));
    }

    /** The targets of the node's out-edges, in their order. */
    public NodeIterator successors() {
        java.util.List<Node> targets = new java.util.ArrayList<>();
        for (Edge e : outEdges) {
            targets.add(e.target());
        }
        return new NodeIterator(targets);
    }

    public Edge firstOutEdge() {
        return outEdges.isEmpty() ? null : outEdges.get(0);
    }

    /** Puts the node's out-edges in the comparator's order. */
    public void sortOutEdges(java.util.Comparator comparator) {
        outEdges.sort(comparator);
    }

    public Group group() {
        return null;
    }

    public Edge parentEdge() {
        return null;
    }

    public int index() {
        return 0;
    }

    public EdgeIterator edgeIterator() {
        return new EdgeIterator();
    }

    public EdgeIterator edges() {
        return new EdgeIterator();
    }

    public NodeIterator neighbors() {
        return new NodeIterator(new NodeList());
    }
}
