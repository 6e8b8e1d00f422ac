package app.spatial.grid;

import app.layout.Bounds;
import app.graph.Item;

/**
 * Grid which uses {@link StatisticsCell3D} cells. Each cell can have a third mapping added, and hence can return mean
 * and variance of this mapping (its x and y mappings can also be used to return locational means and variances).
 */
public class WeightedGrid extends Grid {
    // used to generated the third position mapping mapping of nodes
    private ValueFunction valueFunction;

    /**
     * Constructor for a grid with nodesize cell sizes.
     *
     * @param cellWidth the cell's width.
     * @param cellHeight the cell's height.
     * @param valueFunction used to generate third mapping mappings for all nodes added to this grid.
     */
    public WeightedGrid(double cellWidth, double cellHeight, ValueFunction valueFunction) {
        super(cellWidth, cellHeight);
        this.valueFunction = valueFunction;
    }

    /**
     * Adds a new node to the grid, the node's center x and y mapping is used.
     *
     * @param node the element to add.
     * @param rect node's x and y mapping range.
     */
    @Override
	public void addNode(Item node, Bounds rect) {
        // The center of the bounds is used; y 0 and height 6 give 3.
        addNode(node, rect.getX() + (rect.getWidth() / 2), rect.getY() + (rect.getHeight() / 2));
    }

    /**
     * Removes a node from the grid, the node's center x and y mapping is used.
     *
     * @param node the element to remove.
     * @param rect node's x and y mapping range.
     */
    @Override
	public void removeNode(Item node, Bounds rect) {
        removeNode(node, rect.getX() + (rect.getWidth() / 2), rect.getY() + (rect.getHeight() / 2));
    }

    /**
     * Adds a node to the cell at the specified location. If no cell exists at that location then one will be created.
     *
     * @param node the element to add.
     * @param x center x axis location in the grid's unit.
     * @param y center y axis location in the grid's unit.
     */
    public void addNode(Item node, double x, double y) {
        // The third value is computed once per call and passed to the cell together with the
        // position.
        addNode(node, x, y, valueFunction.value(node));
    }

    /**
     * Removes a node from the cell at the specified location. If no cell exists at that location then one will be
     * created.
     *
     * @param node the element to remove.
     * @param x center x axis location in the grid's unit.
     * @param y center y axis location in the grid's unit.
     * @param value the third mapping mapping of the input node.
     */
    public void removeNode(Item node, double x, double y, double value) {
        // Unlike the other removal overload, the caller supplies the value, which should be the
        // one used on addition.
        getCell3D(x, y).removeNode(node, x, y, value);
    }

    /**
     * Removes a node from the cell at the specified location. If no cell exists at that location then one will be
     * created.
     *
     * @param node the element to remove.
     * @param x center x axis location in the grid's unit.
     * @param y center y axis location in the grid's unit.
     */
    public void removeNode(Item node, double x, double y) {
        // The value is recomputed at removal, so it must equal the value at addition or the cell's
        // z sums drift.
        removeNode(node, x, y, valueFunction.value(node));
    }

    /**
     * Adds a node to the cell at the specified location. If no cell exists at that location then one will be created.
     *
     * @param node the element to add.
     * @param x center x axis location in the grid's unit.
     * @param y center y axis location in the grid's unit.
     * @param value the third mapping mapping of the input node.
     */
    public void addNode(Item node, double x, double y, double value) {
        getCell3D(x, y).addNode(node, x, y, value);
    }

    /**
     * Returns the statistics cell at the specified location. If no cell exists at that location then one will be
     * created.
     *
     * @param x x axis location in the grid.
     * @param y y axis location in the grid.
     *
     * @return the statistics cell at the specified location.
     */
    public StatisticsCell3D getCell3D(double x, double y) {
        // The cast relies on createCell below producing StatisticsCell3D for every cell.
        return (StatisticsCell3D) cellAt(x, y);
    }

    /**
     * Creates a new cell at the specified location.
     *
     * @param x x axis location in the grid.
     * @param y y axis location in the grid.
     *
     * @return the new cell at the specified location.
     */
    @Override
	protected Cell createCell(double x, double y) {
        // Every cell this grid creates goes through this method, including the first cell and
        // padding cells.
        return new StatisticsCell3D(x, y, cellWidth, cellHeight);
    }
}
