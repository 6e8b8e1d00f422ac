// Stand-in for the host platform: only what the parts call.
package diagram.layout;

import diagram.geom.Point;

import java.util.ArrayList;
import java.util.List;

/** The bend points of an edge, from source to target. */
public class Bends {
    private final List<Point> points = new ArrayList<>();

    public void addPoint(double x, double y) {
        points.add(new Point(x, y));
    }

    public void clear() {
        points.clear();
    }

    public List<Point> points() {
        return new ArrayList<>(points);
    }
}
