/*
 * Tests DummyNodeInserter. When an edge skips layers, processEdges removes it and replaces it with
 * a chain of dummy nodes, and the originals map records which edge each dummy came from. After a
 * placement has moved the dummies, unifyLayers removes them again, puts the original edge back and
 * turns the dummy positions into bend points. Edges between neighbouring layers and self-loops get
 * no chain.
 */
package app.layout.polyline;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.base.GraphNode;
import app.base.NodeCursor;
import app.base.NodeMap;
import app.base.Port;
import app.geom.Point;
import app.layout.LayoutGraph;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class DummyNodeInserterTest {

    /**
     * Collects the nodes in cursor order; the test relies on the new dummy coming after the three
     * nodes it created.
     */
    private static List<GraphNode> nodes(LayoutGraph graph) {
        List<GraphNode> list = new ArrayList<>();
        for (NodeCursor c = graph.nodes(); c.valid(); c.next()) {
            list.add(c.node());
        }
        return list;
    }

    @Test
    void aLongEdgeRunsThroughADummyPerSkippedLayerAndGetsItsPathBack() {
        LayoutGraph graph = new LayoutGraph();
        GraphNode a = graph.createNode();
        GraphNode b = graph.createNode();
        GraphNode c = graph.createNode();
        graph.createEdge(a, b);
        graph.createEdge(b, c);
        // a never gets a layer, and b and c get 1 and 2, so ac spans from a to c across layer 1,
        // which it skips.
        Port ac = graph.createEdge(a, c);
        graph.setSize(a, 10, 10);
        graph.setSize(c, 10, 10);
        graph.setLocation(c, new Point(0, 100));

        NodeMap layers = new NodeMap();
        layers.setInt(b, 1);
        layers.setInt(c, 2);

        EdgeLayerProcessor inserter = new DummyNodeInserter();
        NodeMap originals = new NodeMap();
        // The dummy takes layer 1 and sits between a and c, with in-edge from a and out-edge to c,
        // while ac itself leaves the graph.
        inserter.processEdges(graph, layers, originals);

        assertFalse(graph.contains(ac));
        List<GraphNode> all = nodes(graph);
        assertEquals(4, all.size());
        GraphNode dummy = all.get(3);
        assertSame(ac, originals.get(dummy));
        assertEquals(1, layers.getInt(dummy));
        assertSame(a, dummy.firstInEdge().source());
        assertSame(c, dummy.firstOutEdge().target());

        // a placement moves the dummy; the restored edge bends where it went
        graph.setLocation(dummy, new Point(20, 50));
        // Undoes the insertion: the dummy is removed, so only a, b and c remain in their original
        // order, and ac is back in the graph.
        inserter.unifyLayers(graph, layers, originals);

        assertTrue(graph.contains(ac));
        assertEquals(List.of(a, b, c), nodes(graph));
        // The end points are the centers of the 10 x 10 nodes: a at the origin gives (5, 5), and c
        // at (0, 100) gives (5, 105).
        assertEquals(new Point(5, 5), graph.getSourcePointAbs(ac));
        assertEquals(new Point(5, 105), graph.getTargetPointAbs(ac));
        // The bend lies half a unit in from the dummy's location (20, 50) on each axis.
        assertTrue(graph.getBendPoints(ac).contains(new Point(20.5, 50.5)));
    }

    @Test
    void edgesBetweenNeighbouringLayersAndSelfLoopsAreLeftAlone() {
        LayoutGraph graph = new LayoutGraph();
        GraphNode a = graph.createNode();
        GraphNode b = graph.createNode();
        Port ab = graph.createEdge(a, b);
        Port loop = graph.createEdge(b, b);
        NodeMap layers = new NodeMap();
        layers.setInt(b, 1);

        DummyNodeInserter inserter = new DummyNodeInserter();
        // ab runs from layer 0 to layer 1 and the loop starts and ends at b, so neither gets a
        // chain; both calls return null, and the graph keeps its two nodes and both edges.
        assertNull(inserter.insertDummyChain(graph, ab, layers, new NodeMap()));
        assertNull(inserter.insertDummyChain(graph, loop, layers, new NodeMap()));
        assertEquals(2, nodes(graph).size());
        assertTrue(graph.contains(ab));
        assertTrue(graph.contains(loop));
    }
}
