package app.layout.polyline;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import app.base.Chain;
import app.base.DoubleProperty;
import app.base.GraphNode;
import app.base.NodeMap;
import app.layout.LayoutGraph;
import org.junit.jupiter.api.Test;

class SpacedLayererTest {

    private static GraphNode node(LayoutGraph graph) {
        GraphNode n = graph.createNode();
        graph.setSize(n, 10, 10);
        return n;
    }

    @Test
    void aNodeWithTwoChildrenGetsRoomBetweenThemAndTheDummyIsTakenOutAgain() {
        LayoutGraph graph = new LayoutGraph();
        GraphNode a = node(graph);
        GraphNode b = node(graph);
        GraphNode c = node(graph);
        GraphNode d = node(graph);
        GraphNode e = node(graph);
        graph.createEdge(a, c);
        graph.createEdge(a, d);
        graph.createEdge(b, e);
        Chain upper = new Chain();
        upper.append(a);
        upper.append(b);
        Chain lower = new Chain();
        lower.append(c);
        lower.append(d);
        lower.append(e);
        NodeMap layers = new NodeMap();
        for (GraphNode n : upper) layers.setInt(n, 0);
        for (GraphNode n : lower) layers.setInt(n, 1);

        SpacedLayerer layerer = new SpacedLayerer(new PolylineLayout());
        layerer.runLayout(graph, new Chain[] {upper, lower}, layers);

        // a zero-size dummy stood between c and d, so d is two spacings of 20 right of c, and a is
        // centered over them; b's single child e is one spacing right of d
        assertEquals(0.0, graph.leftOf(c));
        assertEquals(50.0, graph.leftOf(d));
        assertEquals(30.0, graph.centerOf(a).x());
        assertEquals(80.0, graph.leftOf(e));
        // the dummy is out of the graph and out of its row again
        assertEquals(5, graph.nodeCount());
        assertEquals(java.util.List.of(c, d, e), lower);
        assertEquals(2, a.outDegree());

        assertThrows(IllegalStateException.class,
            () -> layerer.runLayout(graph, new Chain[] {upper, lower}, new DoubleProperty()));
        assertThrows(IllegalArgumentException.class, () -> layerer.setMinimumNodeDistance(-1));
    }
}
