/*
 * Declares how to obtain the bounds of a Binding.
 */
package app.table;

import app.geom.Bounds;

public interface ItemBoundsProvider {
    Bounds getBounds(Binding binding);
}
