/*
 * Tests grids with 10 by 10 cells that keep the count, mean and variance of the nodes in each
 * cell. Nodes are placed by the center of their bounds, and a cell is found from any point inside
 * it. A removal event takes a node out of its cell again. A weighted grid keeps the same numbers
 * for a value per node. An empty graph creates no cells.
 */
package app.spatial.grid;

import static org.junit.jupiter.api.Assertions.assertEquals;

import app.graph.GraphEvent;
import app.graph.Item;
import app.layout.Bounds;
import app.layout.GeometricGraph;
import java.util.Map;
import org.junit.jupiter.api.Test;

class StatisticsGridTest {

    @Test
    void cellsKeepTheMeanAndVarianceOfTheirNodes() {
        GeometricGraph graph = new GeometricGraph();
        Item a = new Item("a");
        Item b = new Item("b");
        Item far = new Item("far");
        graph.setBounds(a, new Bounds(0, 0, 2, 2));   // center (1, 1)
        graph.setBounds(b, new Bounds(2, 0, 2, 4));   // center (3, 2)
        graph.setBounds(far, new Bounds(48, 48, 4, 4)); // center (50, 50)

        // Cells are 10 by 10, so the centers (1, 1) and (3, 2) share the first cell and (50, 50)
        // falls in another.
        StatisticsGrid grid = new StatisticsGrid(10, 10);
        grid.addAll(graph);
        // Any point inside the cell finds it; (2, 2) is one such point.
        StatisticsCell cell = grid.getStatCell(2, 2);
        assertEquals(2, cell.getNodeCount());
        assertEquals(2.0, cell.getMeanX());
        assertEquals(1.5, cell.getMeanY());
        // With x values 1 and 3 the mean is 2, and the variance is ((1 - 2)^2 + (3 - 2)^2) / 2 =
        // 1, so it divides by the count, not the count minus one.
        assertEquals(1.0, cell.getVarianceX());
        assertEquals(1, grid.getStatCell(50, 50).getNodeCount());

        // a removal event takes the node out of its cell, by its bounds in the graph
        new GridEventListener(grid).onGraphEvent(new GraphEvent(2, b));
        // Once b is removed only a's center (1, 1) is left, so the mean x is 1 and the variance is
        // 0.
        assertEquals(1, cell.getNodeCount());
        assertEquals(1.0, cell.getMeanX());
        assertEquals(0.0, cell.getVarianceX());
    }

    @Test
    void aFarNodeHasNoVariance() {
        GeometricGraph graph = new GeometricGraph();
        graph.setBounds(new Item("far"), new Bounds(49998, 49998, 4, 4)); // center (50000, 50000)
        StatisticsGrid grid = new StatisticsGrid(10, 10);
        grid.addAll(graph);
        // A single node in a far cell has variance 0, just as a lone node has in a near one.
        assertEquals(0.0, grid.getStatCell(50000, 50000).getVarianceX());
    }

    @Test
    void weightedCellsKeepTheMeanAndVarianceOfFractionalValues() {
        Item a = new Item("a");
        Item b = new Item("b");
        Map<Item, Double> weights = Map.of(a, 0.5, b, 0.25);
        // The weight of each node is looked up in the map when the node is added.
        WeightedGrid grid = new WeightedGrid(10, 10, weights::get);
        grid.addNode(a, 1, 1);
        grid.addNode(b, 3, 2);
        StatisticsCell3D cell = grid.getCell3D(2, 2);
        // The weights 0.5 and 0.25 give a mean of 0.375. Each is 0.125 from the mean, so the
        // variance is 0.125^2 = 0.015625.
        assertEquals(0.375, cell.getMeanZ());
        assertEquals(0.015625, cell.getVarianceZ());
    }

    @Test
    void anEmptyGraphLeavesTheGridWithoutCells() {
        StatisticsGrid grid = new StatisticsGrid(10, 10);
        grid.addAll(new GeometricGraph());
        assertEquals(0, grid.getCellCount());
    }
}
