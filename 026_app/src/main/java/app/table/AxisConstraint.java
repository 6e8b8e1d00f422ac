package app.table;

import java.awt.geom.Point2D;

/**
 * A constraint that fixes one coordinate of a point to a given value.
 */
class AxisConstraint
        extends SnapConstraint
{

    /**
     * Selects the fixed coordinate: <code>true</code> for x,
     * <code>false</code> for y.
     */
    private final boolean horizontal;

    /**
     * The value the fixed coordinate snaps to.
     */
    private final double value;

    /**
     * Creates a new constraint.
     * @param horizontal <code>true</code> to fix the x coordinate,
     *                  <code>false</code> to fix the y coordinate
     * @param value the value the fixed coordinate snaps to
     */
    public AxisConstraint(
                double priority,
                Drawable validator,
                boolean horizontal,
                double value,
                Object edge)
    {
        // Priority, validator and edge are passed to the superclass unchanged.
        super(priority, validator, edge);
        this.horizontal = horizontal;
        this.value = value;
    }

    /**
     * Snaps the fixed coordinate of the end point and adds its flag
     * (1 for x, 2 for y) to the given flags.
     */
    public byte adjustPoint(app.geom.Coordinate segmentStart,
                            Point2D.Double segmentEnd,
                            byte which)
    {
        // Only one coordinate of segmentEnd changes, and segmentStart is not used. The flag is
        // ORed into which so several constraints can accumulate. Example: which = 1 with a y
        // constraint returns 3.
        if(horizontal) {
            // snap the x coordinate of the endpoint
            segmentEnd.x = value;
            return (byte)(1 | which);
        } else {
            // snap the y coordinate of the endpoint
            segmentEnd.y = value;
            return (byte)(2 | which);
        }
    }

    /**
     * Tests whether the fixed coordinate of the end point still has the value.
     */
    public boolean isValid(app.geom.Coordinate segmentStart, app.geom.Coordinate segmentEnd, byte which) {
        if(horizontal) {
            // Exact double comparison: the value written by adjustPoint passes, but any later
            // shift, however small, fails.
            return segmentEnd.x == value;
        } else {
            return segmentEnd.y == value;
        }
    }
}
