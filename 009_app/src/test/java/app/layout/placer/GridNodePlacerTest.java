package app.layout.placer;

import static org.junit.jupiter.api.Assertions.assertEquals;

import app.graph.DataMap;
import app.graph.Edge;
import app.graph.Node;
import app.layout.GraphLayout;
import java.util.List;
import org.junit.jupiter.api.Test;

class GridNodePlacerTest {

    private static Node node(GraphLayout graph, double x, double y, double width, double height) {
        Node n = graph.createNode();
        graph.setNodeShape(n, new NodeShape(n, x, y, width, height));
        return n;
    }

    @Test
    void childrenWithALargerLineNumberStartANewLineBelow() {
        GraphLayout graph = new GraphLayout();
        Node root = node(graph, 0, 0, 40, 20);
        Node c = node(graph, 300, 300, 10, 10);
        Node a = node(graph, 100, 100, 30, 10);
        Node b = node(graph, 200, 50, 20, 10);
        Edge toC = graph.createEdge(root, c);
        graph.createEdge(root, a);
        graph.createEdge(root, b);
        DataMap lines = new DataMap();
        lines.put(a, 0);
        lines.put(b, 0);
        lines.put(c, 1);
        graph.addDataMap(GridNodePlacer.gridDpKey, lines);

        GridNodePlacer placer = new GridNodePlacer();
        PlacementBox box = placer.placeSubtree(graph, root);

        // c comes last although its edge is first; a and b share line 0, 20 (the spacing) below
        // the root's bottom at -20, and stand 20 apart
        assertEquals(20.0, placer.boxOf(a).getX());
        assertEquals(20.0, placer.boxOf(a).getY());
        assertEquals(70.0, placer.boxOf(b).getX());
        assertEquals(20.0, placer.boxOf(b).getY());
        // line 1 starts again at the left, 20 below the lowest child of line 0
        assertEquals(20.0, placer.boxOf(c).getX());
        assertEquals(50.0 + 20.0, placer.boxOf(c).getY());
        // the root is centered over 20..90 and its box spans all
        assertEquals(35.0, box.getX());
        assertEquals(-40.0, box.getY());
        assertEquals(90.0, box.getMaxX());
        assertEquals(80.0, box.getMaxY());
        // the edge into line 1 bends halfway between the lines
        List<app.geom.PointD> bends = graph.getEdgeInfo(toC).getPoints();
        assertEquals(50.0, bends.get(bends.size() - 1).getY());
    }
}
