package app.table;

import java.awt.Graphics2D;

/**
 * Provides basic painting support for layout items.
 */
public interface ItemRenderer {

    /**
     * Paints the given item with the renderer.
     *
     * @param item The item.
     * @param gr   The graphics context.
     */
    void paintItem(LayoutItem item, Graphics2D gr);

    /**
     * Paints the selection for a given item.
     *
     * @param item The item.
     * @param gr   The graphic context.
     * @param x    The x coordinate of the top-left corner.
     * @param y    The y coordinate of the top-left corner.
     * @param w    The width.
     * @param h    The height.
     */
    void paintSelection(LayoutItem item, Graphics2D gr, double x, double y, double w, double h);

    /**
     * Paints the outline of a given item.
     *
     * @param item The item.
     * @param gr   The graphic context.
     * @param x    The x coordinate of the top-left corner.
     * @param y    The y coordinate of the top-left corner.
     * @param w    The width.
     * @param h    The height.
     */
    void paintOutline(LayoutItem item, Graphics2D gr, double x, double y, double w, double h);

    /**
     * Returns the external size of an item.
     *
     * @see #getItemBounds(LayoutItem)
     * @param item The item to measure.
     * @return The item's measurements.
     */
    app.geom.Extent measureItem(LayoutItem item);

    /**
     * Returns bounds of a given item.
     *
     * @param item The item to get the bounds from.
     * @return The bounds.
     */
    app.geom.Extent getItemBounds(LayoutItem item);
}
