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

    @Test
    void aRunSplitWhereItCrossesAnotherKeepsItsLowerDummiesTogether() {
        LayoutGraph graph = new LayoutGraph();
        NodeMap layers = new NodeMap();
        Chain[] rows = {new Chain(), new Chain(), new Chain(), new Chain(), new Chain()};
        GraphNode a = node(graph, rows[0], layers, 0, 10);
        GraphNode b = node(graph, rows[0], layers, 0, 10);
        GraphNode d0 = node(graph, rows[1], layers, 1, 10);
        GraphNode e0 = node(graph, rows[1], layers, 1, 10);
        node(graph, rows[2], layers, 2, 50);
        GraphNode d1 = node(graph, rows[2], layers, 2, 10);
        GraphNode e1 = node(graph, rows[2], layers, 2, 10);
        GraphNode e2 = node(graph, rows[3], layers, 3, 10);
        GraphNode d2 = node(graph, rows[3], layers, 3, 10);
        GraphNode c = node(graph, rows[4], layers, 4, 10);
        GraphNode h = node(graph, rows[4], layers, 4, 10);
        graph.createEdge(a, d0);
        graph.createEdge(d0, d1);
        graph.createEdge(d1, d2);
        graph.createEdge(d2, c);
        graph.createEdge(b, e0);
        graph.createEdge(e0, e1);
        graph.createEdge(e1, e2);
        graph.createEdge(e2, h);

        BalancedLayerer layerer = new BalancedLayerer();
        layerer.setPinned(new NodeMap());
        layerer.runLayout(graph, rows, layers);

        // the run d0, d1, d2 crosses e's run in row 3, so d2 starts a run of its own; d0 and d1
        // still share the x that the wide node in row 2 pushes d1 to
        assertEquals(75.0, graph.centerOf(d1).getX());
        assertEquals(75.0, graph.centerOf(d0).getX());
    }
}
