/*
 * Checks EdgeSides on 20 by 20 boxes made by the node helper. It covers the side most of a node's
 * edges come from, the neighbours along a side, the free region towards a neighbour, and the side
 * code of a point.
 */
package graph.layout.sweep;

import static org.junit.jupiter.api.Assertions.assertEquals;

import graph.base.Node;
import graph.base.NodeList;
import graph.base.Path;
import graph.geom.PointD;
import graph.layout.DataProvider;
import java.awt.geom.Rectangle2D;
import java.util.List;
import org.junit.jupiter.api.Test;

class EdgeSidesTest {

    private static Node node(DataProvider graph, double x, double y) {
        Node n = graph.createNode();
        graph.setBox(n, x, y, 20, 20);
        return n;
    }

    private static NodeList list(Node... nodes) {
        NodeList l = new NodeList();
        l.addAll(List.of(nodes));
        return l;
    }

    @Test
    void sidesOfANodeAgainstItsNeighbours() {
        DataProvider graph = new DataProvider();
        Node n = node(graph, 100, 100);
        Node north = node(graph, 100, 0);
        Node west = node(graph, 0, 100);
        Node southWest = node(graph, 0, 150);
        Path path = new Path();
        path.add(graph.createEdge(north, n));
        path.add(graph.createEdge(west, n));
        path.add(graph.createEdge(southWest, n));

        // two of three sources lie wholly west of the node
        assertEquals(8, EdgeSides.dominantSide(graph, n, path, true));
        // With side code 8, both west and southWest are kept, since their boxes end at x 20, left
        // of n's box at 100. The northern node is dropped.
        assertEquals(list(west, southWest), EdgeSides.nodesAlongSide(graph, n, list(north, west, southWest), (byte)8, 0));
        // the gap between the node and the northern neighbour
        assertEquals(new Rectangle2D.Double(100, 20, 20, 80), EdgeSides.computeSideRegion(graph, n, list(north), (byte)1));
        // beyond a corner, the horizontal test wins
        assertEquals(4, EdgeSides.sideOfPoint(graph, n, new PointD(130, 90)));
        // (110,110) lies inside n's box, which spans 100 to 120 on both axes, and gets 15.
        assertEquals(15, EdgeSides.sideOfPoint(graph, n, new PointD(110, 110)));
    }

    @Test
    void anEmptyPathVotesNorth() {
        DataProvider graph = new DataProvider();
        Node n = node(graph, 0, 0);
        // With no edges to weigh, the result is 1, the same code used for the northern region
        // above.
        assertEquals(1, EdgeSides.dominantSide(graph, n, new Path(), false));
    }
}
