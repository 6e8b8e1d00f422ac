/*
 * Checks how a level of the level placer measures its reach above and below its reference line,
 * and how its total height adds the gap to the next level and that level's reach. The test fills
 * level 0 with one node, creates level 1 from it, and fills that with a box that has a child box.
 * The expected numbers follow from the node shapes and the spacing and offset set on level 0.
 */
package app.layout.placer;

import static org.junit.jupiter.api.Assertions.assertEquals;

import app.graph.Node;
import app.layout.GraphLayout;
import org.junit.jupiter.api.Test;

class LevelLayoutTest {

    /**
     * Creates a node with a shape of the given place and size, so reaches can be worked out from
     * these numbers.
     */
    private static Node node(GraphLayout graph, double x, double y, double width, double height) {
        Node n = graph.createNode();
        graph.setNodeShape(n, new NodeShape(n, x, y, width, height));
        return n;
    }

    @Test
    void levelsAreSpacedByTheirReachesAroundTheReferenceLines() {
        GraphLayout graph = new GraphLayout();
        Node upper = node(graph, 0, 10, 20, 40);
        Node lower = node(graph, 0, 100, 20, 20);
        Node above = node(graph, 0, 80, 10, 10);
        LevelPlacer placer = new LevelPlacer(graph);
        LevelLayout first = LevelPlacer.getLevel(placer, 0);
        // A spacing of 0.5 puts the reference line half way down a node. The offset set next is
        // the gap counted in level 0's total height.
        first.setSpacing(0.5);
        first.setOffset(15);
        // upper spans y 10 to 50, so a line at 30 leaves 20 above and 20 below, matching both
        // reaches checked next.
        first.addNode(upper, new PlacementBox(LayoutConfig.DEFAULT, graph.getNodeShape(upper)), LayoutConfig.DEFAULT);
        // the reference line of the upper level is at 30, half down its node
        assertEquals(20.0, first.maxTop());
        assertEquals(20.0, first.maxBottom());

        // nextLevel creates the level after level 0; it reports level number 1.
        LevelLayout second = first.nextLevel();
        PlacementBox lowerBox = new PlacementBox(LayoutConfig.DEFAULT, graph.getNodeShape(lower));
        // The box of lower also holds a box for the node above, so the second level measures a box
        // with a child in it.
        lowerBox.addChild(new PlacementBox(LayoutConfig.DEFAULT, graph.getNodeShape(above)));
        second.addNode(lower, lowerBox, LayoutConfig.DEFAULT);
        assertEquals(1, second.level());
        // Level 1's top reach of 20 enters level 0's total height: 20 bottom reach + 15 offset +
        // 20 = 55.
        assertEquals(20.0, second.maxTop());
        // own bottom reach, the gap and the next level's top reach
        assertEquals(55.0, first.totalHeight());
    }
}
