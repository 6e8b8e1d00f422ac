package app.spatial.grid;

import app.graph.Item;

/**
 * Value function for an item within a grid. Item positions are 2D, but value adds a third dimension.
 */
public interface ValueFunction {
    /**
     * Evaluates the value for the element x, y position.
     *
     * @param item the element
     * @return a mapping for the node x, y position
     */
    double value(Item item);
}
