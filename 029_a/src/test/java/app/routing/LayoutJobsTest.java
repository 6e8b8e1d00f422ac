/*
 * Drives BalancedLayout.placeNodes and EdgeRouter on small LayoutGraphs made of 20 by 20 nodes.
 * Rows are passed twice: as NodeLists in left-to-right order and as a node map of row indices.
 * Before placeNodes, the layout gets the graph in info and a gap. The router test calls
 * classifyEdges before computeEdgePositions and then reads the bends of a self-loop.
 */
package app.routing;

import static org.junit.jupiter.api.Assertions.assertEquals;

import diagram.base.Edge;
import diagram.base.Node;
import diagram.base.NodeList;
import diagram.base.NodeMap;
import diagram.geom.Point;
import diagram.layout.LayoutGraph;
import java.util.List;
import org.junit.jupiter.api.Test;

class LayoutJobsTest {

    /**
     * Every node starts at x 0 with width 20, so each expected x is a sum of widths of 20 and gaps
     * of 10.
     */
    private static Node node(LayoutGraph graph, double y) {
        Node n = graph.newNode();
        graph.nodeLayout(n).setLocation(0, y);
        graph.nodeLayout(n).setSize(20, 20);
        return n;
    }

    @Test
    void balancedPlacementPacksRowsAndCentersAChildUnderItsParent() {
        LayoutGraph graph = new LayoutGraph();
        Node a = node(graph, 0);
        Node b = node(graph, 0);
        Node c = node(graph, 50);
        graph.newEdge(b, c);
        NodeList top = new NodeList();
        top.add(a);
        top.add(b);
        NodeList bottom = new NodeList();
        bottom.add(c);
        NodeMap rows = graph.createNodeMap();
        rows.set(a, 0);
        rows.set(b, 0);
        rows.set(c, 1);

        BalancedLayout layout = new BalancedLayout();
        layout.info = graph;
        layout.gap = 10;
        layout.placeNodes(new NodeList[]{top, bottom}, rows);

        // Packing row 0 from the left puts a at 0 and b at 0 + 20 + 10 = 30.
        assertEquals(0.0, graph.x(a));
        assertEquals(30.0, graph.x(b));
        // packed at the left first, then moved right under its only parent
        assertEquals(30.0, graph.x(c));
        // y is left as node() set it, 50; placement here changes only x.
        assertEquals(50.0, graph.y(c));
    }

    @Test
    void balancingKeepsTheGapBetweenNodesOfARow() {
        LayoutGraph graph = new LayoutGraph();
        Node a = node(graph, 0);
        Node b = node(graph, 0);
        Node c = node(graph, 50);
        Node d = node(graph, 50);
        Node e = node(graph, 50);
        // e has two parents, a and b, so both are drawn toward the same spot above e.
        graph.newEdge(a, e);
        graph.newEdge(b, e);
        NodeList top = new NodeList();
        top.add(a);
        top.add(b);
        NodeList bottom = new NodeList();
        bottom.add(c);
        bottom.add(d);
        bottom.add(e);
        NodeMap rows = graph.createNodeMap();
        rows.set(a, 0);
        rows.set(b, 0);
        rows.set(c, 1);
        rows.set(d, 1);
        rows.set(e, 1);

        BalancedLayout layout = new BalancedLayout();
        layout.info = graph;
        layout.gap = 10;
        layout.placeNodes(new NodeList[]{top, bottom}, rows);

        // both want to stand over e; a stops a gap short of b
        assertEquals(10.0, graph.x(b) - (graph.x(a) + 20));
    }

    @Test
    void unconstrainedSelfLoopRunsAroundTheNorthWestCorner() {
        LayoutGraph graph = new LayoutGraph();
        Node n = graph.newNode();
        graph.nodeLayout(n).setSize(40, 40);
        // The loop is the only edge, on a 40 by 40 node at the origin, and no port constraints are
        // set on it.
        Edge loop = graph.newEdge(n, n);

        EdgeRouter router = new EdgeRouter(graph, new RoutingHost());
        router.classifyEdges();
        router.computeEdgePositions();

        // leaves the north side and enters the west side, a quarter of the side from the corner,
        // one spacing (20) away from the node
        List<Point> bends = graph.edgeBends(loop).points();
        // A quarter of the 40 side is 10 and the spacing is 20. The loop leaves at (10, -20),
        // turns at the corner (-20, -20) and comes in at (-20, 10).
        assertEquals(3, bends.size());
        assertPoint(10, -20, bends.get(0));
        assertPoint(-20, -20, bends.get(1));
        assertPoint(-20, 10, bends.get(2));
    }

    /**
     * Compares doubles exactly with no tolerance, so the routing must produce these values
     * exactly.
     */
    private static void assertPoint(double x, double y, Point p) {
        assertEquals(x, p.x);
        assertEquals(y, p.y);
    }
}
