// Stand-in for the host platform: only what the parts call.
package app.ui;

public class EdgeEditor {
    public void reset() {
    }

    public void setSourcePoint(Object style) {
    }

    public void setTargetPoint(Object style) {
    }
}
