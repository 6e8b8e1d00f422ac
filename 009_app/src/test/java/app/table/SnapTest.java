/*
 * Checks the grid snapper's offsets, distances and snapped points for a free grid and for one with
 * y locked, and how a snapped point moves its control point.
 */
package app.table;

import static org.junit.jupiter.api.Assertions.assertEquals;

import app.geom.PointD;
import app.geom.Vector2D;
import java.awt.geom.Point2D;
import org.junit.jupiter.api.Test;

class SnapTest {

    @Test
    void theGridSnapperMeasuresEachOffsetsDistanceToTheGridAndALockedOffGridAxisNeverSnaps() {
        GridSnapper free = new GridSnapper(new PointD(3, 0), 10, 10);
        Vector2D d = free.snapPair(10, 14, -16);
        assertEquals(3, d.getDx(), 1e-9);
        assertEquals(-4, d.getDy(), 1e-9);
        // The maximum distance is 4, the larger size of the two offsets 3 and -4.
        assertEquals(4, free.maxSnapDistance(10, 14, -16), 1e-9);
        assertEquals(17, free.snapPoint(14, -16).x);

        GridSnapper lockedY = new GridSnapper(new PointD(3, 7), false, true, 10, 10);
        // The locked y axis reports Double.MAX_VALUE as its offset, so the minimum distance falls
        // to the x offset of 3 and the snapped y stays at the origin's 7.
        assertEquals(Double.MAX_VALUE, lockedY.snapPair(10, 14, 50).getDy());
        assertEquals(3, lockedY.minSnapDistance(10, 14, 50), 1e-9);
        assertEquals(7, lockedY.snapPoint(14, 50).y);
    }

    @Test
    void aSnappedPointMovesItsControlPointToTheMappedPlace() {
        ControlPoint point = new ControlPoint();
        SnappedPoint anchor = new SnappedPoint(point, new PointD(5, 5), (byte) 1);
        // The control point lands at (8, 5): the anchor's x of 5 plus 3, and the anchor's y
        // unchanged, with 40 left out.
        anchor.moveTo(3, 40);
        assertEquals(new Point2D.Double(8, 5), point);
    }
}
