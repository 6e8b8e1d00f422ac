/*
 * Tests for LabelPlacer, a stage that runs a core layouter and decides which edge end points
 * survive that run. A source end whose PortSides value was created with the flag true keeps the
 * point set before the layout, while every other end takes whatever the core layouter wrote. The
 * second test shows that the core layouter is still called once when the graph has no nodes at
 * all.
 */
package app.layout;

import static org.junit.jupiter.api.Assertions.assertEquals;

import app.base.GraphNode;
import app.base.Port;
import app.geom.Point;
import app.graph.PortMap;
import app.graph.Link;
import org.junit.jupiter.api.Test;

class LabelPlacerTest {

    /** A core layout that puts every edge end at the node's center. */
    private static final Layouter CENTER_ENDS = graph -> {
        // Goes over every link through the cursor and writes the origin to both ends, so any end
        // point that is not the origin afterwards must have been kept by the stage.
        for (Link l = graph.links(); l.hasCurrent(); l.next()) {
            graph.setSourcePoint(l.current(), Point.ORIGIN);
            graph.setTargetPoint(l.current(), Point.ORIGIN);
        }
    };

    @Test
    void strongSourceEndsKeepTheirPointsAcrossTheCoreLayoutAndOthersTakeItsPoints() {
        LayoutGraph graph = new LayoutGraph();
        GraphNode a = graph.createNode();
        GraphNode b = graph.createNode();
        GraphNode c = graph.createNode();
        Port ab = graph.createEdge(a, b);
        Port bc = graph.createEdge(b, c);
        PortMap sources = new PortMap();
        // ab's source constraint is built with true and bc's with false; of the two source points
        // set below, only ab's (5, 0) is expected to survive.
        sources.set(ab, PortSides.create((byte) 1, true));
        sources.set(bc, PortSides.create((byte) 1, false));
        graph.addDataProvider(ConstraintKeys.SOURCE_KEY, sources);
        graph.setSourcePoint(ab, new Point(5, 0));
        graph.setSourcePoint(bc, new Point(7, 0));
        // No target map is registered, so this point is not protected and the core layout's origin
        // replaces it.
        graph.setTargetPoint(ab, new Point(0, -3));
        LabelPlacer stage = new LabelPlacer();
        stage.setCoreLayouter(CENTER_ENDS);

        stage.doLayout(graph);

        assertEquals(new Point(5, 0), graph.getSourcePoint(ab));
        assertEquals(Point.ORIGIN, graph.getSourcePoint(bc));
        assertEquals(Point.ORIGIN, graph.getTargetPoint(ab));
    }

    @Test
    void anEmptyGraphStillRunsTheCoreLayoutOnce() {
        // A one-element array lets the lambda increment a count from a captured local, which must
        // be effectively final.
        int[] runs = {0};
        LabelPlacer stage = new LabelPlacer();
        stage.setCoreLayouter(graph -> runs[0]++);
        stage.doLayout(new LayoutGraph());
        assertEquals(1, runs[0]);
    }
}
