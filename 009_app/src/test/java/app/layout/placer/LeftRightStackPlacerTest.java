package app.layout.placer;

import static org.junit.jupiter.api.Assertions.assertEquals;

import app.graph.DataMap;
import app.graph.Node;
import app.layout.GraphLayout;
import org.junit.jupiter.api.Test;

class LeftRightStackPlacerTest {

    private static Node node(GraphLayout graph, double x, double y, double width, double height) {
        Node n = graph.createNode();
        graph.setNodeShape(n, new NodeShape(n, x, y, width, height));
        return n;
    }

    @Test
    void childrenAlternateLeftAndRightAndTheLastStandsBelowBoth() {
        GraphLayout graph = new GraphLayout();
        Node root = node(graph, 0, 0, 40, 20);
        Node a = node(graph, 300, 300, 10, 10);
        Node b = node(graph, 200, 300, 10, 10);
        Node c = node(graph, 100, 300, 10, 10);
        graph.createEdge(root, a);
        graph.createEdge(root, b);
        graph.createEdge(root, c);

        LeftRightStackPlacer placer = new LeftRightStackPlacer();
        PlacementBox box = placer.placeSubtree(graph, root);

        // the children are taken from left to right: c, b, a; the edges leave the root's center
        // (20, 10); c stands the node distance (20) left of it, b as far right, both one level
        // distance below the root's bottom
        assertEquals(-10.0, placer.boxOf(c).getMinX());
        assertEquals(40.0, placer.boxOf(c).getMinY());
        assertEquals(40.0, placer.boxOf(b).getMinX());
        assertEquals(40.0, placer.boxOf(b).getMinY());
        // the last child is centered under the edges' x and one level below both columns
        assertEquals(15.0, placer.boxOf(a).getMinX());
        assertEquals(70.0, placer.boxOf(a).getMinY());
        assertEquals(-10.0, box.getMinX());
        assertEquals(80.0, box.getMaxY());
    }

    @Test
    void theGraphsMapPutsChildrenOnTheirSide() {
        GraphLayout graph = new GraphLayout();
        Node root = node(graph, 0, 0, 40, 20);
        Node a = node(graph, 300, 300, 10, 10);
        Node b = node(graph, 300, 300, 10, 10);
        Node c = node(graph, 300, 300, 10, 10);
        graph.createEdge(root, a);
        graph.createEdge(root, b);
        graph.createEdge(root, c);
        DataMap left = new DataMap();
        left.put(a, true);
        left.put(b, true);
        graph.addDataMap(LeftRightStackPlacer.dpKey, left);

        LeftRightStackPlacer placer = new LeftRightStackPlacer();
        placer.setAlternating(false);
        placer.placeSubtree(graph, root);

        // a and b are stacked on the left, one level apart; c goes right
        assertEquals(-10.0, placer.boxOf(a).getMinX());
        assertEquals(40.0, placer.boxOf(a).getMinY());
        assertEquals(-10.0, placer.boxOf(b).getMinX());
        assertEquals(70.0, placer.boxOf(b).getMinY());
        assertEquals(40.0, placer.boxOf(c).getMinX());
        assertEquals(40.0, placer.boxOf(c).getMinY());
    }

    @Test
    void aLeafRootKeepsItsOwnBox() {
        GraphLayout graph = new GraphLayout();
        Node root = node(graph, 5, 6, 10, 20);
        PlacementBox box = new LeftRightStackPlacer().placeSubtree(graph, root);
        assertEquals(5.0, box.getMinX());
        assertEquals(26.0, box.getMaxY());
    }
}
