/*
 * Tests CoreNodeLayerer, which assigns layers from the sources or from given core nodes and
 * returns the number of layers it used. Edges that would point from a lower layer up to a higher
 * one are reversed in place and collected in the passed list. An empty graph yields zero layers
 * and no reversals.
 */
package app.layout.polyline;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.base.DoubleProperty;
import app.base.EdgeList;
import app.base.GraphNode;
import app.base.NodeMap;
import app.base.Port;
import app.layout.LayoutGraph;
import java.util.List;
import org.junit.jupiter.api.Test;

class CoreNodeLayererTest {

    @Test
    void layersFromTheSourcesAndReversesEdgesThatPointUp() {
        LayoutGraph graph = new LayoutGraph();
        GraphNode a = graph.createNode();
        GraphNode b = graph.createNode();
        GraphNode c = graph.createNode();
        GraphNode d = graph.createNode();
        Port ab = graph.createEdge(a, b);
        graph.createEdge(b, c);
        graph.createEdge(c, a);
        graph.createEdge(d, b);

        // d is the only node without in-edges, so the search starts there
        NodeMap layers = new NodeMap();
        EdgeList reversed = new EdgeList();
        // The layers used are 0, 1 and 2, so the return value is the count 3, not the highest
        // index.
        assertEquals(3, new CoreNodeLayerer().layerCoreNodes(graph, layers, reversed));
        assertEquals(List.of(0, 1, 2, 2),
                List.of(layers.getInt(d), layers.getInt(b), layers.getInt(a), layers.getInt(c)));
        // a -> b ran from layer 2 up to layer 1; c -> a stays within layer 2
        assertEquals(List.of(ab), reversed);
        // The reversal turns the same Port object around: it now runs from b to a instead of being
        // replaced by a new edge.
        assertSame(b, ab.source());
        assertSame(a, ab.target());
    }

    @Test
    void coreNodesGivenByTheGraphAreLayerZero() {
        LayoutGraph graph = new LayoutGraph();
        GraphNode a = graph.createNode();
        GraphNode b = graph.createNode();
        graph.createEdge(a, b);
        DoubleProperty core = new DoubleProperty();
        // The DoubleProperty is used here as a boolean flag map.
        core.setBool(b, true);
        graph.addDataProvider(CoreNodeLayerer.CORE_NODES_KEY, core);

        NodeMap layers = new NodeMap();
        EdgeList reversed = new EdgeList();
        // b is at layer 0 and a at layer 1, which gives two layers; the edge a -> b now points up
        // and is the single reversed edge.
        assertEquals(2, new CoreNodeLayerer().layerCoreNodes(graph, layers, reversed));
        assertEquals(0, layers.getInt(b));
        assertEquals(1, layers.getInt(a));
        assertEquals(1, reversed.size());
    }

    @Test
    void anEmptyGraphHasNoLayers() {
        EdgeList reversed = new EdgeList();
        // With no nodes there is nothing to layer, so the count is 0 and the list stays empty.
        assertEquals(0, new CoreNodeLayerer().layerCoreNodes(new LayoutGraph(), new NodeMap(), reversed));
        assertTrue(reversed.isEmpty());
    }
}
