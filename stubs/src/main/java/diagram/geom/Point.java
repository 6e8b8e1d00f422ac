// Stand-in for the host platform: only what the parts call.
package diagram.geom;

public class Point {
    public final double x;
    public final double y;

    public Point(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public double getX() {
        return x;
    }
}
