/*
 * Tests BalancedLayout.medianX on a graph whose node positions come from a plain map, and
 * EdgeRouter.hasEdges on a graph whose edge cursor walks a fixed list. Both graphs override
 * LayoutGraph methods, so the code under test sees only what position(...) and edges() return.
 */
package app.routing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import diagram.base.Edge;
import diagram.base.EdgeCursor;
import diagram.base.Node;
import diagram.base.NodeList;
import diagram.geom.Point;
import diagram.layout.LayoutGraph;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.Test;

class RoutingTest {

    /**
     * medianX reads x values from this override. A node that is not in the map gives null.
     */
    static class PositionedGraph extends LayoutGraph {
        final Map positions = new HashMap();

        public Point position(Node n) {
            return (Point) positions.get(n);
        }
    }

    @Test
    void medianOfAnEvenCountIsTheLowerOne() {
        PositionedGraph graph = new PositionedGraph();
        Node self = new Node();
        graph.positions.put(self, new Point(99, 0));
        // The neighbours sit at x = 10, 20, 30 and 40, while self sits at 99.
        Node[] neighbors = new Node[4];
        for (int i = 0; i < 4; i++) {
            neighbors[i] = new Node();
            graph.positions.put(neighbors[i], new Point(10 * (i + 1), 0));
        }
        BalancedLayout layout = new BalancedLayout();
        layout.info = graph;

        NodeList four = new NodeList();
        NodeList three = new NodeList();
        for (int i = 0; i < 4; i++) {
            four.add(neighbors[i]);
            if (i < 3) three.add(neighbors[i]);
        }

        // With four neighbours the lower middle value (index 1, x 20) is chosen, not the mean 25.
        // With three neighbours the middle value is also 20.
        assertEquals(20.0, layout.medianX(self, four.nodes()));
        assertEquals(20.0, layout.medianX(self, three.nodes()));
        // a node without neighbors keeps its own x
        assertEquals(99.0, layout.medianX(self, new NodeList().nodes()));
    }

    @Test
    void routerCollectsOnlySelfLoops() {
        // Only this edge says it is a self-loop; the plain Edge beside it keeps the inherited
        // isSelfLoop.
        Edge loop = new Edge() {
            public boolean isSelfLoop() {
                return true;
            }
        };
        List edges = List.of(new Edge(), loop);
        LayoutGraph graph = new LayoutGraph() {
            public EdgeCursor edges() {
                // The cursor follows the ok, edge, next protocol: ok is checked before edge, and
                // next moves to the following list entry.
                return new EdgeCursor() {
                    private int i;

                    public boolean ok() {
                        return i < edges.size();
                    }

                    public void next() {
                        i++;
                    }

                    public Edge edge() {
                        return (Edge) edges.get(i);
                    }
                };
            }
        };
        // One self-loop among two edges makes hasEdges true, and an empty graph makes it false.
        assertTrue(new EdgeRouter(graph, new RoutingHost()).hasEdges());
        assertFalse(new EdgeRouter(new LayoutGraph(), new RoutingHost()).hasEdges());
    }
}
