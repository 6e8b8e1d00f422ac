package app.layout.polyline;

import static org.junit.jupiter.api.Assertions.assertEquals;

import app.base.Chain;
import app.base.GraphNode;
import app.base.NodeMap;
import app.layout.LayoutGraph;
import org.junit.jupiter.api.Test;

class BalancedLayererTest {

    private static GraphNode node(LayoutGraph graph, Chain row, NodeMap layers, int rank, double width) {
        GraphNode n = graph.createNode();
        graph.setSize(n, width, 10);
        row.append(n);
        layers.setInt(n, rank);
        return n;
    }

    @Test
    void aRunOfDummiesSharesOneXAndNodesMoveTowardTheirNeighbours() {
        LayoutGraph graph = new LayoutGraph();
        NodeMap layers = new NodeMap();
        Chain[] rows = {new Chain(), new Chain(), new Chain(), new Chain()};
        GraphNode a = node(graph, rows[0], layers, 0, 30);
        GraphNode b = node(graph, rows[0], layers, 0, 10);
        GraphNode d1 = node(graph, rows[1], layers, 1, 10);
        GraphNode e = node(graph, rows[1], layers, 1, 10);
        GraphNode f = node(graph, rows[2], layers, 2, 30);
        GraphNode d2 = node(graph, rows[2], layers, 2, 10);
        GraphNode c = node(graph, rows[3], layers, 3, 10);
        graph.createEdge(a, d1);
        graph.createEdge(d1, d2);
        graph.createEdge(d2, c);
        graph.createEdge(b, e);

        BalancedLayerer layerer = new BalancedLayerer();
        layerer.setPinned(new NodeMap());
        layerer.runLayout(graph, rows, layers);

        // the run of dummies d1, d2 shares one x, the farthest its rows allow (f takes row 2's start)
        assertEquals(55.0, graph.centerOf(d1).getX());
        assertEquals(55.0, graph.centerOf(d2).getX());
        // e stands one spacing of 20 right of the run, and b moves over its child e
        assertEquals(80.0, graph.leftOf(e));
        assertEquals(85.0, graph.centerOf(b).getX());
        // a moves toward d1 but ends one spacing before b; c moves under d2
        assertEquals(30.0, graph.leftOf(a));
        assertEquals(55.0, graph.centerOf(c).getX());
        assertEquals(210.0, graph.topOf(c));
    }
}
