/*
 * Reports each node's size from its realizer in the given FigureBuilder, or a shared zero size
 * when the realizer has no NodeSize.
 */
package app.graph.tree;

import app.data.ValueProvider;
import app.base.GraphNode;
import app.geom.SizeD;
import app.table.FigureBuilder;
import app.table.NodeSize;

public class NodeSizeProvider extends ValueProvider {
    private final FigureBuilder graph;
    private SizeD defaultSize;

    public NodeSizeProvider(FigureBuilder graph) {
        defaultSize = new SizeD(0.0, 0.0);
        this.graph = graph;
    }


    public Object get(Object key) {
        // Keys must be GraphNode instances that have a realizer in this graph.
        NodeSize nodeSize = graph.getRealizer((GraphNode) key).getNodeSize();

        if (nodeSize != null) {
            return nodeSize.getSize();
        } else {
            return defaultSize;
        }
    }
}
