/*
 * Checks where each Alignment puts a parent PlacementBox relative to its children's boxes. Every
 * node shape is 20 high and starts at a given x.
 */
package app.layout.placer;

import static org.junit.jupiter.api.Assertions.assertEquals;

import app.graph.Node;
import app.layout.GraphLayout;
import java.util.List;
import org.junit.jupiter.api.Test;

class AlignmentTest {

    /**
     * Creates a shape at x with the given width, registers it on the graph and wraps it in a box
     * with the default config.
     */
    private static PlacementBox box(GraphLayout graph, Node node, double x, double width) {
        NodeShape shape = new NodeShape(node, x, 0, width, 20);
        graph.setNodeShape(node, shape);
        return new PlacementBox(LayoutConfig.DEFAULT, shape);
    }

    @Test
    void parentIsCenteredOverItsChildren() {
        GraphLayout graph = new GraphLayout();
        Node root = graph.createNode();
        Node a = graph.createNode();
        Node b = graph.createNode();
        Node c = graph.createNode();
        graph.createEdge(root, a);
        graph.createEdge(root, b);
        graph.createEdge(root, c);
        PlacementBox parent = box(graph, root, 500, 40);
        List<PlacementBox> children = List.of(box(graph, a, 0, 40), box(graph, b, 60, 20), box(graph, c, 160, 40));

        // The children's shapes cover 0..200 (0+40, 60+20, 160+40), and the 40-wide parent
        // centered on 100 spans 80..120.
        Alignment.CENTER.alignAll(parent, children, 0);
        assertEquals(80.0, parent.getMinX());
        assertEquals(120.0, parent.getMaxX());

        // the span of the child nodes' shapes (0..200), not their boxes, and the measure's width
        Alignment.SPAN_CENTER.alignAll(parent, children, 0);
        assertEquals(80.0, parent.getMinX());

        // the middle child's anchor
        Alignment.MEDIAN.alignAll(parent, children, 0);
        // With three children, b is the middle one, and its shape starts at 60.
        assertEquals(60.0, parent.getX());

        Alignment.RIGHT_EDGE.alignAll(parent, children, 0);
        // The parent's right edge meets the last child's right edge, 160 + 40.
        assertEquals(200.0, parent.getMaxX());
    }

    @Test
    void aLeafIsCenteredOnTheOrigin() {
        GraphLayout graph = new GraphLayout();
        Node leaf = graph.createNode();
        PlacementBox box = box(graph, leaf, 500, 40);

        // no out-edges: the span's two ends cancel
        Alignment.SPAN_CENTER.alignAll(box, List.of(), 0);
        // With no children, the 40-wide leaf spans -20..20, and its earlier x of 500 is dropped.
        assertEquals(-20.0, box.getMinX());
    }
}
