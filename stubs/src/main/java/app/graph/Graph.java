// Stand-in for the host platform: only what the parts call.
package app.graph;

public class Graph {
    private final java.util.Map<Object, DataMap> dataMaps = new java.util.HashMap<>();

    public DataMap getDataMap(Object key) {
        return dataMaps.get(key);
    }

    public void addDataMap(Object key, DataMap map) {
        dataMaps.put(key, map);
    }

    public Node newNode() {
        Node n = new Node();
        n.graph = this;
        return n;
    }

    public Node createNode() {
        return newNode();
    }

    public Edge createEdge(Node source, Node target) {
        Edge e = new Edge(source, target);
        e.graph = this;
        source.outEdges.add(e);
        target.inEdges.add(e);
        return e;
    }

    public void add(Node node, Node parent) {
    }

    public void remove(Node node) {
    }
}
