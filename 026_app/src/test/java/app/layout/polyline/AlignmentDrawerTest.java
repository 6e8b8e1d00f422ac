package app.layout.polyline;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import app.base.Chain;
import app.base.DoubleProperty;
import app.base.GraphNode;
import app.layout.LayoutGraph;
import org.junit.jupiter.api.Test;

class AlignmentDrawerTest {

    private static GraphNode node(LayoutGraph graph, double width, double height) {
        GraphNode n = graph.createNode();
        graph.setSize(n, width, height);
        return n;
    }

    @Test
    void theNodesOfALayerShareOneAlignmentLineAndLaterLayersMoveByItsGrowth() {
        LayoutGraph graph = new LayoutGraph();
        GraphNode a = node(graph, 30, 20);
        GraphNode b = node(graph, 50, 40);
        GraphNode c = node(graph, 10, 10);
        graph.createEdge(a, c);
        graph.createEdge(b, c);
        DoubleProperty offsets = new DoubleProperty();
        offsets.setDouble(b, 15);
        graph.addDataProvider(AlignmentDrawer.NODE_ALIGNMENT_POINT_KEY, offsets);
        Chain upper = new Chain();
        upper.append(a);
        upper.append(b);
        Chain lower = new Chain();
        lower.append(c);

        PolylineLayout polyline = new PolylineLayout();
        AlignmentDrawer drawer = new AlignmentDrawer(polyline);
        drawer.setMinimumHorizontalDistance(5);
        drawer.runLayout(graph, new Chain[] {upper, lower}, null);

        // the polyline layout centers a and b in their row of height 40 and puts c 60 below;
        // then the reaches above the line are 10 for a and 20 + 15 for b, below it 10: the line is at 35
        assertEquals(25.0, graph.topOf(a));
        assertEquals(0.0, graph.topOf(b));
        // the upper layer grew from 40 to 45, so the lower one moves down by 5 from 100
        assertEquals(105.0, graph.topOf(c));
        assertEquals(40.0, graph.leftOf(c));
        assertEquals(5.0, polyline.getMargin());

        assertThrows(IllegalArgumentException.class, () -> drawer.setMinimumHorizontalDistance(-1));
        assertThrows(IllegalArgumentException.class, () -> new AlignmentDrawer(null));
    }
}
