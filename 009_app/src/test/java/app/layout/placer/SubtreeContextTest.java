/*
 * Tests that building a subtree context for a parent-to-child edge clears the edge's earlier
 * points and takes the parent's center as the anchor of route 0. Finishing the routing then moves
 * the child box to that anchor and adds one entry to the child's shape. A second finish is refused
 * and adds nothing.
 */
package app.layout.placer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import app.geom.PointD;
import app.graph.Edge;
import app.graph.Node;
import app.layout.GraphLayout;
import org.junit.jupiter.api.Test;

class SubtreeContextTest {

    @Test
    void childBoxIsMovedToTheEdgeAnchorOnce() {
        GraphLayout graph = new GraphLayout();
        Node parent = graph.createNode();
        Node child = graph.createNode();
        Edge edge = graph.createEdge(parent, child);
        graph.setNodeShape(parent, new NodeShape(parent, 0, 0, 40, 20));
        NodeShape childShape = new NodeShape(child, 100, 100, 30, 10);
        graph.setNodeShape(child, childShape);
        // The edge gets a bend point before the context is built, so the test can see that
        // constructing the context removes it.
        graph.getEdgeInfo(edge).addPoint(new PointD(1, 1));
        PlacementBox childBox = new PlacementBox(LayoutConfig.DEFAULT, childShape);

        SubtreeContext context = new SubtreeContext(LayoutConfig.DEFAULT, graph, edge, childBox);
        // the edge's old path is dropped, and route 0 holds the anchor: the parent's center
        assertEquals(0, graph.getEdgeInfo(edge).getPoints().size());
        // The parent spans 0 to 40 by 0 to 20, so its center is (20, 10).
        assertEquals(20.0, context.getRoute(0).getMinX());
        assertEquals(10.0, context.getRoute(0).getMaxY());

        context.finishRouting();
        // The child box moves so its corner is at the anchor (20, 10); its right edge is 20 + 30 =
        // 50.
        assertEquals(20.0, childBox.getMinX());
        assertEquals(10.0, childBox.getMinY());
        assertEquals(50.0, childBox.getMaxX());
        assertEquals(1, childShape.getAppended().size());

        // Finishing twice throws IllegalStateException, and the appended count stays at one, so
        // the move happens only once.
        assertThrows(IllegalStateException.class, context::finishRouting);
        assertEquals(1, childShape.getAppended().size());
    }
}
