package app.table;

import java.awt.geom.Rectangle2D;

/**
 * Callback that receives an item together with a rectangle.
 */
public interface BoundsConsumer {

    /**
     * Records the bounds for a configurable item.
     *
     * @param item   the item whose bounds are being recorded
     * @param bounds the rectangular region of the item
     */
    void accept(ConfigurableItem item, Rectangle2D bounds);
}
