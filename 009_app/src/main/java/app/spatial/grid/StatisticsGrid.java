package app.spatial.grid;

import app.layout.Bounds;
import app.graph.Item;

/**
 * Grid which uses {@link StatisticsCell} cells.
 */
public class StatisticsGrid extends Grid {

    /**
     * Constructor for a grid with nodesize cell sizes.
     *
     * @param cellWidth the cell's width.
     * @param cellHeight the cell's height.
     */
    public StatisticsGrid(double cellWidth, double cellHeight) {
        super(cellWidth, cellHeight);
    }

    /**
     * Adds a new node to the grid, the node's center x and y mapping is used.
     *
     * @param node the element to add.
     * @param rect node's x and y mapping range.
     */
    @Override
	public void addNode(Item node, Bounds rect) {
        // The grid files the node by the center of its bounds; x 10 and width 4 give 12.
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
        // The center must match the one used on addition so the node is removed from the same
        // cell.
        removeNode(node, rect.getX() + (rect.getWidth() / 2), rect.getY() + (rect.getHeight() / 2));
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
        // A missing cell is created here as on addition, so removing an unknown location still
        // grows the grid.
        getStatCell(x, y).removeNode(node, x, y);
    }

    /**
     * Adds a node from the cell at the specified location. If no cell exists at that location then one will be created.
     *
     * @param node the element to add.
     * @param x center x axis location in the grid's unit.
     * @param y center y axis location in the grid's unit.
     */
    public void addNode(Item node, double x, double y) {
        getStatCell(x, y).addNode(node, x, y);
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
    public StatisticsCell getStatCell(double x, double y) {
        // The cast holds only because createCell below makes every cell, including padding cells,
        // a StatisticsCell.
        return (StatisticsCell) cellAt(x, y);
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
        // Every cell this grid creates goes through this method, including the first cell and all
        // cells added by growth.
        return new StatisticsCell(x, y, cellWidth, cellHeight);
    }
}
