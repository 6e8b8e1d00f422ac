/*
 * Tests a simple node placer on a three-level tree. Each child box is moved to an anchor at its
 * parent's center, and it carries along the boxes already placed below it. The box for the whole
 * subtree is checked to span all of them. The routing the placer creates is visited and finished,
 * and it maps each node below the root to the placer itself. A root without children gets back a
 * box of its own shape.
 */
package app.layout.placer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import app.graph.DataMap;
import app.graph.Node;
import app.layout.GraphLayout;
import org.junit.jupiter.api.Test;

class SimpleNodePlacerTest {

    /**
     * Creates a node with a shape of the given place and size, so every expected position can be
     * traced from these numbers.
     */
    private static Node node(GraphLayout graph, double x, double y, double width, double height) {
        Node n = graph.createNode();
        graph.setNodeShape(n, new NodeShape(n, x, y, width, height));
        return n;
    }

    @Test
    void eachSubtreeBoxIsMovedToItsParentsAnchorAndTheRootBoxSpansThem() {
        GraphLayout graph = new GraphLayout();
        Node root = node(graph, 0, 0, 40, 20);
        // a, b and c start far from the root, so the asserted positions can only come from
        // placing, not from where the nodes started.
        Node a = node(graph, 100, 100, 30, 10);
        Node b = node(graph, 200, 50, 20, 20);
        Node c = node(graph, 300, 300, 10, 10);
        graph.createEdge(root, a);
        graph.createEdge(root, b);
        graph.createEdge(a, c);

        SimpleNodePlacer placer = new SimpleNodePlacer();
        PlacementBox box = placer.placeSubtree(graph, root);

        // a's box went to the root's center (20, 10) and took c's box, placed at a's center, along
        assertEquals(0.0, box.getMinX());
        assertEquals(0.0, box.getMinY());
        // The right edge of 50 comes from a's box: x 20 plus a's width of 30.
        assertEquals(50.0, box.getMaxX());
        assertEquals(30.0, box.getMaxY());
        PlacementBox aBox = placer.boxOf(a);
        assertEquals(20.0, aBox.getX());
        assertEquals(10.0, aBox.getY());
        // c sits at a's center after a has moved: 20 + 30 / 2 = 35 and 10 + 10 / 2 = 15.
        assertEquals(35.0, placer.boxOf(c).getX());
        assertEquals(15.0, placer.boxOf(c).getY());
        // Placing c adds exactly one entry to its shape's appended list.
        assertEquals(1, graph.getNodeShape(c).getAppended().size());

        // the placer's routing maps every node below the root to the placer
        DataMap placers = new DataMap();
        EdgeRouting routing = placer.createLayouter(null, graph, root);
        // visit fills the map; finish is called after it, in that order.
        routing.visit(placers, null, null);
        routing.finish();
        // a, b and c each map to this placer, three entries in all, and the root has none.
        assertEquals(3, placers.size());
        assertSame(placer, placers.get(c));
        assertNull(placers.get(root));
    }

    @Test
    void aLoneRootKeepsItsOwnBox() {
        GraphLayout graph = new GraphLayout();
        Node root = node(graph, 5, 6, 10, 20);
        // The root has no edges, so the box spans its own shape: left 5, bottom 6 + 20 = 26.
        PlacementBox box = new SimpleNodePlacer().placeSubtree(graph, root);
        assertEquals(5.0, box.getMinX());
        assertEquals(26.0, box.getMaxY());
    }
}
