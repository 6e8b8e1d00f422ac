// Stand-in for the host platform: only what the parts call.
package app.routing;

import diagram.base.EdgeList;
import diagram.geom.Point;

public class SideInfo {
    public EdgeList edges = new EdgeList();
    public double x;
    public double y;

    public double nextDistance() {
        return 0;
    }

    public void addDistance(double distance) {
    }

    public double position() {
        return 0;
    }

    public Point pointAt(double position, double offset) {
        return new Point(0, 0);
    }

    public double xAt(double position, double offset) {
        return 0;
    }

    public double yAt(double position, double offset) {
        return 0;
    }
}
