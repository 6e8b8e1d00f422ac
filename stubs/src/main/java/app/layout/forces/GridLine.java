// Stand-in for the host platform: only what the parts call.
package app.layout.forces;

public class GridLine {
    public int getIndex() {
        return 0;
    }

    public double getCenter() {
        return 0;
    }
}
