package app.spatial.grid;

import app.graph.Insertion;
import app.graph.Item;

/**
 * Basic grid cell containing many nodes.
 */
public class Cell {
    // all nodes in this cell
    protected Insertion nodes = new Insertion();
    // location in 2D space of the cell's center
    protected final double centerX;
    protected final double centerY;
    // cell sizes
    protected final double width;
    protected final double height;

    /**
     * Constructor which creates a cell at the specified location.
     *
     * @param centerX center location along the x axis.
     * @param centerY center location along the y axis.
     * @param width the cell's width.
     * @param height the cell's height.
     */
    public Cell(double centerX, double centerY, double width, double height) {
        this.width = width;
        this.centerY = centerY;
        this.centerX = centerX;
        this.height = height;
    }

    /**
     * Adds a node to the cell.
     *
     * @param node the element to add.
     */
    public void addNode(Item node) {
        nodes.add(node);
    }

    /**
     * Removes a node from the cell.
     *
     * @param node the element to remove.
     */
    public void removeNode(Item node) {
        nodes.remove(node);
    }

    /**
     * Returns all nodes within the cell.
     *
     * @return all nodes within the cell.
     */
    public Insertion getNodes() {
        // This is the cell's own collection, not a copy, so changes made through it skip any
        // bookkeeping a subclass does in addNode or removeNode.
        return nodes;
    }

    /**
     * Returns the upper x bound for the cell.
     *
     * @return the upper x bound for the cell.
     */
    public double getMaxX() {
        // Bounds are derived from the center and half the size; with center 10 and width 4 the
        // cell spans 8 to 12 on x.
        return centerX + width / 2.0;
    }

    /**
     * Returns the upper y bound for the cell.
     *
     * @return the upper y bound for the cell.
     */
    public double getMaxY() {
        return centerY + height / 2.0;
    }

    /**
     * Returns the lower x bound for the cell.
     *
     * @return the lower x bound for the cell.
     */
    public double getMinX() {
        return centerX - width / 2.0;
    }

    /**
     * Returns the lower y bound for the cell.
     *
     * @return the lower y bound for the cell.
     */
    public double getMinY() {
        return centerY - height / 2.0;
    }

    /**
     * Returns the center location of the element on the y axis.
     *
     * @return the center location of the element on the y axis.
     */
    public double getCenterY() {
        return centerY;
    }

    /**
     * Returns the center location of the element on the x axis.
     *
     * @return the center location of the element on the x axis.
     */
    public double getCenterX() {
        return centerX;
    }

    /**
     * Returns the cell's width.
     *
     * @return the cell's width.
     */
    public double getWidth() {
        return width;
    }

    /**
     * Returns the cell's height.
     *
     * @return the cell's height.
     */
    public double getHeight() {
        return height;
    }

    /**
     * Returns the node count in this grid cell.
     *
     * @return the node count in this grid cell.
     */
    public int getNodeCount() {
        // The count comes from the node collection, so empty cells report 0 even though the cell
        // keeps its bounds.
        return nodes.size();
    }
}
