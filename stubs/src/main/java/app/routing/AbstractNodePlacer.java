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

    /** The least distance between two nodes of a row: the placer's gap. */
    protected double minDistance() {
        return gap;
    }
}
