// Stand-in for the host platform: only what the parts call.
package app.layout.forces;

import app.graph.Edge;
import app.graph.Node;

public class ForceGraph {
    public LayoutVertex getVertex(Node node) {
        return null;
    }

    public EdgeData getEdgeData(Edge edge) {
        return new EdgeData();
    }

    public int nodeCount() {
        return 0;
    }
}
