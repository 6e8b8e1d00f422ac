/*
 * Tests for a placer that splits a root's children into a left and a right group. Each test builds
 * a small graph with a 40 by 20 root at the origin and fixes every node's shape through a helper.
 * Before the root is placed, a positions map gets one box per child. The tests then check where
 * the child boxes end up, which side placer each child is routed to, how children are split when
 * the graph has no side map, and that a leaf gets back the box already stored for it.
 */
package app.layout.placer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import app.graph.DataMap;
import app.graph.Node;
import app.layout.GraphLayout;
import org.junit.jupiter.api.Test;

class LeftRightPlacerTest {

    /**
     * Creates a node and gives it a shape of the given place and size, so every expected
     * coordinate below can be traced from these numbers.
     */
    private static Node node(GraphLayout graph, double x, double y, double width, double height) {
        Node n = graph.createNode();
        graph.setNodeShape(n, new NodeShape(n, x, y, width, height));
        return n;
    }

    @Test
    void theMarkedChildrenGoLeftAndTheOthersRight() {
        GraphLayout graph = new GraphLayout();
        Node root = node(graph, 0, 0, 40, 20);
        Node a = node(graph, 0, 0, 10, 10);
        Node b = node(graph, 0, 0, 10, 10);
        Node c = node(graph, 0, 0, 10, 10);
        graph.createEdge(root, a);
        graph.createEdge(root, b);
        graph.createEdge(root, c);
        DataMap left = new DataMap();
        // Only a and c are marked, so b falls to the other side. The map only counts because it is
        // registered under the placer's own key on the next line.
        left.put(a, true);
        left.put(c, true);
        graph.addDataMap(LeftRightPlacer.LEFT_RIGHT_KEY, left);
        DataMap positions = new DataMap();
        // Every child needs a box in the positions map before the root is placed, because the
        // placer moves these boxes rather than making new ones. Each box starts from the child's
        // own shape.
        for (Node n : new Node[] {a, b, c}) {
            positions.put(n, new PlacementBox(LayoutConfig.DEFAULT, graph.getNodeShape(n)));
        }

        SimpleNodePlacer leftPlacer = new SimpleNodePlacer();
        SimpleNodePlacer rightPlacer = new SimpleNodePlacer();
        // Two separate side placers are passed, so the routing check further down can tell by
        // identity which side each child went to.
        LeftRightPlacer placer = new LeftRightPlacer(LayoutConfig.DEFAULT, leftPlacer, rightPlacer);
        placer.setSide(LeftRightPlacer.RIGHT);
        PlacementBox box = placer.placeNode(positions, new DataMap(), graph, root, (byte) 0);

        // left children hang centered from the root's top, right ones from its bottom
        PlacementBox aBox = (PlacementBox) positions.get(a);
        // The root is 40 wide, so x 20 is its middle. The root's top is at y 0, so a and c, both
        // marked, are expected at y 0, while b is expected at y 10.
        assertEquals(20.0, aBox.getX());
        assertEquals(0.0, aBox.getY());
        assertEquals(0.0, ((PlacementBox) positions.get(c)).getY());
        assertEquals(10.0, ((PlacementBox) positions.get(b)).getY());
        // The box for the whole subtree starts at x 0, the root's own left edge.
        assertEquals(0.0, box.getMinX());

        // the routing hands each child to the placer of its side
        DataMap placers = new DataMap();
        // Only the map argument of visit is filled in here. Visiting stores one placer per child
        // under that child.
        placer.createLayouter(null, graph, root).visit(placers, null, null);
        assertSame(leftPlacer, placers.get(a));
        assertSame(rightPlacer, placers.get(b));
        assertSame(leftPlacer, placers.get(c));
    }

    @Test
    void withoutAMapTheFirstHalfGoesLeftAndALeafKeepsItsPlacedBox() {
        GraphLayout graph = new GraphLayout();
        Node root = node(graph, 0, 0, 40, 20);
        Node[] children = new Node[5];
        for (int i = 0; i < 5; i++) {
            children[i] = node(graph, 0, 0, 10, 10);
            graph.createEdge(root, children[i]);
        }
        // No side placers are given; splitting and placing a leaf are expected to work without
        // them.
        LeftRightPlacer placer = new LeftRightPlacer(LayoutConfig.DEFAULT, null, null);
        // With five children and no side map, two go to the left group, and the first entry of the
        // right group is the last child, children[4].
        assertEquals(2, placer.collectLeftChildren(root, graph).size());
        assertSame(children[4], placer.collectRightChildren(root, graph).get(0));

        DataMap positions = new DataMap();
        PlacementBox placed = new PlacementBox(LayoutConfig.DEFAULT, graph.getNodeShape(children[0]));
        positions.put(children[0], placed);
        // A leaf has no children to place, so the placer returns the same box that was already
        // stored for it in positions. The side value 2 is then expected to be refused.
        assertSame(placed, placer.placeNode(positions, new DataMap(), graph, children[0], (byte) 0));
        assertThrows(IllegalArgumentException.class, () -> placer.setSide((byte) 2));
    }

    @Test
    void inTheDefaultModeATallRightChildEndsAtTheRootsRightEdge() {
        GraphLayout graph = new GraphLayout();
        Node root = node(graph, 0, 0, 40, 20);
        // Both children are 30 tall, taller than the 20 tall root. The final check depends on
        // that: b's right edge, not its height, lines up with the root.
        Node a = node(graph, 0, 0, 10, 30);
        Node b = node(graph, 0, 0, 10, 30);
        graph.createEdge(root, a);
        graph.createEdge(root, b);
        DataMap positions = new DataMap();
        for (Node n : new Node[] {a, b}) {
            positions.put(n, new PlacementBox(LayoutConfig.DEFAULT, graph.getNodeShape(n)));
        }

        // Built without side placers and without a side map, so a goes left and b right by the
        // default split.
        new LeftRightPlacer(LayoutConfig.DEFAULT, null, null).placeNode(positions, new DataMap(), graph, root, (byte) 0);

        // without a map a goes left and b right; b's right side, not its height, meets the root's
        assertEquals(40.0, ((PlacementBox) positions.get(b)).getMaxX());
    }
}
