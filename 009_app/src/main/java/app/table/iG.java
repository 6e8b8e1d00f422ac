/*
 * Declares one check, isPathClear, over a layer, items, an area, its bounds and an expand flag.
 */
package app.table;

import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;

public interface iG
{

    public boolean isPathClear(Layer con, ItemList items, GeneralPath testArea, Rectangle2D pathBoundsIn, boolean expand);

}
