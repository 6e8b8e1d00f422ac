package app.layout.polyline;

import static org.junit.jupiter.api.Assertions.assertEquals;

import app.base.Chain;
import app.base.GraphNode;
import app.layout.LayoutGraph;
import org.junit.jupiter.api.Test;

class PolylineLayoutTest {

    private static GraphNode node(LayoutGraph graph, double width, double height) {
        GraphNode n = graph.createNode();
        graph.setSize(n, width, height);
        return n;
    }

    @Test
    void layersBecomeCenteredRowsAndANodeMovesUnderItsParents() {
        LayoutGraph graph = new LayoutGraph();
        GraphNode a = node(graph, 30, 20);
        GraphNode b = node(graph, 50, 40);
        GraphNode c = node(graph, 10, 10);
        GraphNode lone = node(graph, 10, 10);
        graph.createEdge(a, c);
        graph.createEdge(b, c);
        Chain upper = new Chain();
        upper.append(a);
        upper.append(b);
        upper.append(lone);
        Chain lower = new Chain();
        lower.append(c);

        new PolylineLayout().runLayout(graph, new Chain[] {upper, lower}, null);

        // the upper row is 30 + 20 + 50 + 20 + 10 wide, each node centered in the row's height of 40
        assertEquals(0.0, graph.leftOf(a));
        assertEquals(10.0, graph.topOf(a));
        assertEquals(50.0, graph.leftOf(b));
        assertEquals(0.0, graph.topOf(b));
        // the lower row starts 60 below, centered: c moves under the mean of its parents' centers
        assertEquals(100.0, graph.topOf(c));
        assertEquals(45.0, graph.centerOf(c).x());
        // a node without neighbours stays where its row put it
        assertEquals(120.0, graph.leftOf(lone));
    }
}
