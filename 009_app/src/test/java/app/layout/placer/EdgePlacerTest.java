/*
 * Checks where EdgePlacer puts edge ports on the parent and on the children for two pairs of side
 * settings. All shapes start at the origin, and each asserted point reads as an offset from its
 * node's center.
 */
package app.layout.placer;

import static org.junit.jupiter.api.Assertions.assertEquals;

import app.geom.PointD;
import app.graph.DataMap;
import app.graph.Edge;
import app.graph.Node;
import app.layout.GraphLayout;
import org.junit.jupiter.api.Test;

class EdgePlacerTest {

    /**
     * Adds a node with a shape at the origin of the given size.
     */
    private static Node node(GraphLayout graph, double width, double height) {
        Node n = graph.createNode();
        graph.setNodeShape(n, new NodeShape(n, 0, 0, width, height));
        return n;
    }

    /**
     * Compares both coordinates with a tolerance of 1e-9.
     */
    private static void assertPoint(double x, double y, PointD p) {
        assertEquals(x, p.getX(), 1e-9);
        assertEquals(y, p.getY(), 1e-9);
    }

    @Test
    void alternatingSidesSpreadChildPortsFromBothEndsAndAlternateParentPorts() {
        GraphLayout graph = new GraphLayout();
        Node root = node(graph, 100, 40);
        Edge[] out = new Edge[4];
        for (int i = 0; i < 4; i++) {
            out[i] = graph.createEdge(root, node(graph, 30, 10));
        }
        DataMap placers = new DataMap();
        placers.put(root, new SimpleNodePlacer());
        // The root's SimpleNodePlacer is registered under the tree core's node-placer key.
        graph.addDataMap(TreeLayoutCore.NODE_PLACER_KEY, placers);

        EdgePlacer placer = new EdgePlacer(EdgePlacer.EDGE_ALTERNATE, EdgePlacer.EDGE_ALTERNATE);
        // Four ports on the root's bottom (y 20, half of 40) are filled from both ends, -30 then
        // 30, then -10 then 10, each 20 apart.
        placer.placeEdges(graph, root);
        assertPoint(-30, 20, graph.getSourcePoint(out[0]));
        assertPoint(30, 20, graph.getSourcePoint(out[1]));
        assertPoint(-10, 20, graph.getSourcePoint(out[2]));
        assertPoint(10, 20, graph.getSourcePoint(out[3]));

        // siblings alternate: the first child's edge enters at its right side, the second's at its left
        placer.placeEdges(graph, out[0].target());
        placer.placeEdges(graph, out[1].target());
        // 15 is half the child's width of 30, so the first edge enters at the right side, at mid
        // height.
        assertPoint(15, 0, graph.getTargetPoint(out[0]));
        assertPoint(-15, 0, graph.getTargetPoint(out[1]));
    }

    @Test
    void plainSidesSpreadChildPortsInOrderAndEnterAtTheTop() {
        GraphLayout graph = new GraphLayout();
        Node root = node(graph, 90, 40);
        Edge first = graph.createEdge(root, node(graph, 30, 10));
        Edge second = graph.createEdge(root, node(graph, 30, 10));
        // This time the node-placer map is registered but empty, so the root has no placer.
        graph.addDataMap(TreeLayoutCore.NODE_PLACER_KEY, new DataMap());

        EdgePlacer placer = new EdgePlacer(EdgePlacer.EDGE_NONE, EdgePlacer.EDGE_SECOND);
        placer.placeEdges(graph, root);
        placer.placeEdges(graph, second.target());
        // side 2 mirrors the spread: it starts from the right
        assertPoint(15, 20, graph.getSourcePoint(first));
        // Two ports sit on the 90-wide root's bottom, 30 apart, and the first edge takes the right
        // one.
        assertPoint(-15, 20, graph.getSourcePoint(second));
        // -5 is half the child's height of 10, so the edge enters at the top center.
        assertPoint(0, -5, graph.getTargetPoint(second));
    }
}
