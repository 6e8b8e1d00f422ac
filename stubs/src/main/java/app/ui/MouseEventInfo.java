// Stand-in for the host platform: only what the parts call.
package app.ui;

public class MouseEventInfo {
    private final double x;
    private final double y;
    private final int id;

    public MouseEventInfo() {
        this(0, 0, 0);
    }

    /** An event at the point (x, y) of the view, with its id. */
    public MouseEventInfo(double x, double y, int id) {
        this.x = x;
        this.y = y;
        this.id = id;
    }

    public double x() {
        return x;
    }

    public double y() {
        return y;
    }

    public int getId() {
        return id;
    }
}
