/*
 * Tests a placer that puts a root's children in a row below it and centers the root over them.
 * Each row starts a spacing of 20 below the row above. A child's subtree keeps the spacing from
 * its next sibling, so siblings never overlap. The expected numbers below are traced from the node
 * sizes and that spacing.
 */
package app.layout.placer;

import static org.junit.jupiter.api.Assertions.assertEquals;

import app.geom.PointD;
import app.graph.Edge;
import app.graph.Node;
import app.layout.GraphLayout;
import org.junit.jupiter.api.Test;

class SubtreePlacerTest {

    /**
     * Creates a node with a shape of the given place and size, so the traced numbers below follow
     * from these values.
     */
    private static Node node(GraphLayout graph, double x, double y, double width, double height) {
        Node n = graph.createNode();
        graph.setNodeShape(n, new NodeShape(n, x, y, width, height));
        return n;
    }

    @Test
    void childrenStandInARowBelowTheRootWhichIsCenteredOverThem() {
        GraphLayout graph = new GraphLayout();
        Node root = node(graph, 0, 0, 40, 20);
        Node a = node(graph, 100, 100, 30, 10);
        Node b = node(graph, 200, 50, 20, 10);
        Node c = node(graph, 300, 300, 10, 10);
        Edge toA = graph.createEdge(root, a);
        Edge toB = graph.createEdge(root, b);
        graph.createEdge(a, c);

        SubtreePlacer placer = new SubtreePlacer();
        PlacementBox box = placer.placeSubtree(graph, root);

        // the root's bottom is at 0, each row starts the spacing (20) below the row above
        assertEquals(35.0, box.getX());
        // The children span x 20 to 90, so centering the 40 wide root gives (20 + 90) / 2 - 20 =
        // 35. A y of -20 puts the 20 tall root's bottom at 0.
        assertEquals(-20.0, box.getY());
        assertEquals(20.0, placer.boxOf(a).getX());
        // a's row starts 20 below the root's bottom at 0.
        assertEquals(20.0, placer.boxOf(a).getY());
        // c is centered under a, 20 + 30 / 2 - 10 / 2 = 30. Its row starts 20 below a's bottom at
        // 30, so at 50.
        assertEquals(30.0, placer.boxOf(c).getX());
        assertEquals(50.0, placer.boxOf(c).getY());
        // b keeps the spacing from a's whole subtree, and the root's box spans them all
        assertEquals(70.0, placer.boxOf(b).getX());
        // a's subtree ends at x 50, since a ends at 50 and c at 40. The spacing of 20 puts b at
        // 70.
        assertEquals(20.0, placer.boxOf(b).getY());
        assertEquals(20.0, box.getMinX());
        assertEquals(90.0, box.getMaxX());
        // b ends at 70 + 20 = 90, and c's bottom, 50 + 10 = 60, is the lowest point.
        assertEquals(60.0, box.getMaxY());
        // both edges leave the root from one anchor
        PointD source = graph.getSourcePoint(toA);
        // The anchor's y of -10 is the root's vertical center, -20 + 20 / 2.
        assertEquals(-10.0, source.getY());
        assertEquals(source, graph.getSourcePoint(toB));
    }

    @Test
    void aLeafRootKeepsItsOwnBox() {
        GraphLayout graph = new GraphLayout();
        Node root = node(graph, 5, 6, 10, 20);
        // The root has no edges, so the box keeps the shape's place: left 5, bottom 6 + 20 = 26.
        PlacementBox box = new SubtreePlacer().placeSubtree(graph, root);
        assertEquals(5.0, box.getMinX());
        assertEquals(26.0, box.getMaxY());
    }
}
