// Stand-in for the host platform: only what the parts call.
package app.graph;

public class Graph {
    public Node newNode() {
        return new Node();
    }

    public void add(Node node, Node parent) {
    }

    public void remove(Node node) {
    }
}
