/*
 * Checks RadialLayout and RandomLayout on a small tree of four 10 x 10 nodes: 0 is the root of 1
 * and 2, and 3 hangs below 1. The radial run must place nodes at the same depth at the same
 * distance from the root. The random run must keep every node wholly inside a 400 x 300 view and
 * give unequal distances.
 */
package app.layout2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.base.GraphNode;
import app.geom.Point;
import app.table.FigureBuilder;
import org.junit.jupiter.api.Test;

class RadialAndRandomLayoutTest {

    private static FigureBuilder tree() {
        FigureBuilder graph = new FigureBuilder();
        for (int i = 0; i < 4; i++) graph.setSize(graph.createNode(), 10, 10);
        graph.createEdge(node(graph, 0), node(graph, 1));
        graph.createEdge(node(graph, 0), node(graph, 2));
        graph.createEdge(node(graph, 1), node(graph, 3));
        return graph;
    }

    /**
     * Returns the i-th node in cursor order by stepping i times, which is creation order in
     * tree().
     */
    private static GraphNode node(FigureBuilder graph, int i) {
        app.base.NodeCursor c = graph.nodes();
        for (int k = 0; k < i; k++) c.next();
        return c.current();
    }

    /**
     * Euclidean distance between the two node centers.
     */
    private static double distance(FigureBuilder graph, int a, int b) {
        Point p = graph.centerOf(node(graph, a)), q = graph.centerOf(node(graph, b));
        return Math.hypot(p.getX() - q.getX(), p.getY() - q.getY());
    }

    @Test
    void radialPutsEachDepthOnACircleAroundTheRootAndRandomStaysInTheView() {
        FigureBuilder graph = tree();
        RadialLayout radial = new RadialLayout();
        radial.getOptions().setValue(RadialLayout.MINIMAL_LAYER_DISTANCE_OPTION, 50);
        radial.start(graph);
        // With a minimal layer distance of 50, depth 1 lies 60 from the root and depth 2 lies 120,
        // twice as far.
        assertEquals(60, distance(graph, 0, 1), 1e-9);
        assertEquals(60, distance(graph, 0, 2), 1e-9);
        assertEquals(120, distance(graph, 0, 3), 1e-9);
        // A root center x of 5 means its left edge stays at 0 for its width of 10.
        assertEquals(5, graph.getCenterX(node(graph, 0)), 1e-9);

        graph.getCurrentView().setBounds(0, 0, 400, 300);
        new RandomLayout().start(graph);
        for (int i = 0; i < 4; i++) {
            GraphNode n = node(graph, i);
            // The upper bounds of 390 and 290 are the view size minus the node size, so the whole
            // node stays inside the view.
            assertTrue(graph.leftOf(n) >= 0 && graph.leftOf(n) <= 390 && graph.topOf(n) >= 0 && graph.topOf(n) <= 290);
        }
        assertNotEquals(distance(graph, 0, 1), distance(graph, 0, 2));
    }
}
