/*
 * Point with two low flag bits that say which axes may move; a clear bit fixes that axis.
 * offsetPoint shifts only the free axes. For example, flags 1 with offset (5, 5) from (10, 10)
 * gives (15, 10).
 */
package app.table;

import app.geom.Point;

public abstract class PortPoint {
    final byte flags;
    final Point point;

    protected PortPoint(Point point, byte flags) {
        this.point = point;
        this.flags = flags;
    }

    public final Point getPoint() {
        return this.point;
    }

    public final boolean isFullyFixed() {
        // The point is fully fixed only when both low bits are clear.
        return (this.flags & 3) == 0;
    }

    public final boolean isYFixed() {
        return (this.flags & 2) == 0;
    }

    public final boolean isXFixed() {
        return (this.flags & 1) == 0;
    }

    public abstract void moveTo(double x, double y);

    final Point offsetPoint(double x, double y) {
        return new Point(this.offsetX(x), this.offsetY(y));
    }

    final double offsetX(double x) {
        return (this.flags & 1) == 0 ? this.point.x : this.point.x + x;
    }

    final double offsetY(double y) {
        return (this.flags & 2) == 0 ? this.point.y : this.point.y + y;
    }
}
