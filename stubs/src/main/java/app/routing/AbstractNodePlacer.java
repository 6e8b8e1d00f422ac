// Stand-in for the host platform: only what the parts call.
package app.routing;

import diagram.base.DataProvider;
import diagram.base.NodeList;
import diagram.layout.LayoutGraph;

public class AbstractNodePlacer {
    protected LayoutGraph info;
    protected double gap;

    protected void placeNodes(NodeList[] rowNodes, DataProvider nodeIndices) {
    }

    protected void prepare(LayoutGraph graph, NodeList[] rowNodes) {
    }

    protected double minDistance() {
        return 0;
    }
}
