// Stand-in for the host platform: only what the parts call.
package app.graph;

public class Group {
    public static int counter;

    public void removeEdge(Edge edge) {
    }

    public NodeIterator nodes() {
        return new NodeIterator(new NodeList());
    }

    public void clear() {
    }
}
