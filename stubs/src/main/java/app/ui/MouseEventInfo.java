// Stand-in for the host platform: only what the parts call.
package app.ui;

public class MouseEventInfo {
    public double x() {
        return 0;
    }

    public double y() {
        return 0;
    }

    public int button() {
        return 0;
    }
}
