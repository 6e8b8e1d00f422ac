/*
 * Passes point conversions straight through to the OrientationLayouter given at construction.
 * mapForward calls its transformForward and mapBackward calls its transformBackward, so every
 * result depends on that layouter's current state.
 */
package app.layout;

import app.geom.Point;

public final class EdgeMapper {
    //~ Instance fields --------------------------------------------------------

    private final OrientationLayouter outer;

    //~ Constructors -----------------------------------------------------------

    /**
     * Creates a new instance of EdgeMapper
     */
    EdgeMapper(OrientationLayouter outer) {
        this.outer = outer;
    }

    //~ Methods ----------------------------------------------------------------

    public Point mapForward(Point point) {
        return outer.transformForward(point);
    }

    public Point mapBackward(Point point) {
        return outer.transformBackward(point);
    }
}
