/*
 * Checks the cost a vertical probe, one x between two y values, pays in measureCrossing of a node
 * box and of edges, using the shared weights 1, 3 and 10.
 */
package graph.layout.sweep;

import static org.junit.jupiter.api.Assertions.assertEquals;

import graph.base.Edge;
import graph.base.Node;
import graph.layout.DataProvider;
import org.junit.jupiter.api.Test;

class CrossingCostTest {

    private final CrossingWeights weights = new CrossingWeights(1, 3, 10);

    @Test
    void aRouteSegmentPaysForTheNodesAndEdgesItCrosses() {
        DataProvider graph = new DataProvider();
        Node a = graph.createNode();
        Node b = graph.createNode();
        Node c = graph.createNode();
        Edge ab = graph.createEdge(a, b);
        Edge ac = graph.createEdge(a, c);
        NodeObject box = new NodeObject(c, 100, 100, 40, 20, null, null, null);

        // a vertical probe at x 120 from y 50 to 150 runs through c's box
        assertEquals(10.0, box.measureCrossing(ab, 120, 50, 150, weights));
        // The probe at x 200 misses c's box, so it costs nothing.
        assertEquals(0.0, box.measureCrossing(ab, 200, 50, 150, weights));
        // an edge that ends at c does not cross it
        assertEquals(0.0, box.measureCrossing(ac, 120, 50, 150, weights));

        EdgeObject slanted = new EdgeObject(0, 0, 100, 100);
        // The diagonal from (0,0) to (100,100) passes (50,50), inside the stretch 40 to 60, and
        // the expected cost is the weight 1. The stretch 70 to 90 misses it.
        assertEquals(1.0, slanted.measureCrossing(ab, 50, 40, 60, weights));
        assertEquals(0.0, slanted.measureCrossing(ab, 50, 70, 90, weights));
        EdgeObject vertical = new EdgeObject(50, 0, 50, 100);
        // The probe shares the line x 50 with the vertical edge from y 90 to 100, and the expected
        // cost is the weight 3.
        assertEquals(3.0, vertical.measureCrossing(ab, 50, 90, 120, weights));
    }

    @Test
    void aSelfLoopDoesNotCrossItsOwnNode() {
        DataProvider graph = new DataProvider();
        Node n = graph.createNode();
        Edge loop = graph.createEdge(n, n);
        NodeObject box = new NodeObject(n, 0, 0, 40, 40, null, null, null);
        // The probe runs through n's box, yet the loop starts and ends at n, so the cost stays 0.
        assertEquals(0.0, box.measureCrossing(loop, 20, 0, 40, weights));
    }
}
