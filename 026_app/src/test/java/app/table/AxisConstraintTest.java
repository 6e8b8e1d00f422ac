/*
 * Tests AxisConstraint: adjustPoint snaps one coordinate of the end point in place and returns the
 * running byte with that constraint's flag added. isValid checks a point against the fixed value.
 */
package app.table;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.geom.Coordinate;
import java.awt.geom.Point2D;
import org.junit.jupiter.api.Test;

class AxisConstraintTest {

    @Test
    void snapsTheFixedCoordinateAndAddsItsFlag() {
        Coordinate start = new Coordinate(0, 0);
        // The true flag gives a constraint on x at 40, while false gives one on y at 25.
        AxisConstraint onX = new AxisConstraint(1, null, true, 40, null);
        AxisConstraint onY = new AxisConstraint(1, null, false, 25, null);
        Point2D.Double end = new Point2D.Double(37, 12);

        // Chaining the returned byte through both calls collects both flags, which ends at 3, and
        // end moves from (37, 12) to (40, 25).
        byte which = onX.adjustPoint(start, end, (byte) 0);
        which = onY.adjustPoint(start, end, which);

        assertEquals(new Point2D.Double(40, 25), end);
        assertEquals(3, which);
        assertTrue(onX.isValid(start, new Coordinate(40, 0), (byte) 0));
        // 25.5 is off the fixed y of 25, so this point is rejected.
        assertFalse(onY.isValid(start, new Coordinate(40, 25.5), (byte) 0));
    }
}
