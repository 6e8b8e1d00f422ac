// Stand-in for the host platform: only what the parts call.
package diagram.layout;

public class Bends {
    public void addPoint(double x, double y) {
    }

    public void clear() {
    }
}
