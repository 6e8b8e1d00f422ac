// Stand-in for the host platform: only what the parts call.
package diagram.layout;

import diagram.base.DataProvider;
import diagram.base.Edge;
import diagram.base.Graph;
import diagram.base.Node;
import diagram.geom.Point;

import java.util.HashMap;
import java.util.Map;

/** A graph with a box for each node and bends and end points for each edge. */
public class LayoutGraph extends Graph {
    private final Map<Node, NodeLayout> layouts = new HashMap<>();
    private final Map<Object, Bends> bends = new HashMap<>();
    private final Map<Edge, Point> sourcePoints = new HashMap<>();
    private final Map<Edge, Point> targetPoints = new HashMap<>();

    public Bends edgeBends(Object edge) {
        return bends.computeIfAbsent(edge, e -> new Bends());
    }

    public NodeLayout nodeLayout(Node n) {
        return layouts.computeIfAbsent(n, k -> new NodeLayout());
    }

    public void setSourcePoint(Edge e, Point p) {
        sourcePoints.put(e, p);
    }

    public void setTargetPoint(Edge e, Point p) {
        targetPoints.put(e, p);
    }

    /** The point set for the edge's source end, else the source node's center. */
    public Point sourceBendPoint(Edge e) {
        Point p = sourcePoints.get(e);
        return p != null ? p : center(e.source());
    }

    public Point targetBendPoint(Edge e) {
        Point p = targetPoints.get(e);
        return p != null ? p : center(e.target());
    }

    private Point center(Node n) {
        NodeLayout l = nodeLayout(n);
        return new Point(l.getX() + l.getWidth() / 2, l.getY() + l.getHeight() / 2);
    }

    public DataProvider getDataProvider(Object key) {
        return null;
    }

    public double width(Node n) {
        return nodeLayout(n).getWidth();
    }

    public double centerY(Node n) {
        return center(n).y;
    }

    public void setCenter(Node n, double x, double y) {
        NodeLayout l = nodeLayout(n);
        l.setLocation(x - l.getWidth() / 2, y - l.getHeight() / 2);
    }

    /** The center. */
    public Point position(Node n) {
        return center(n);
    }

    /** The left side. */
    public double x(Node n) {
        return nodeLayout(n).getX();
    }

    /** The top side. */
    public double y(Node n) {
        return nodeLayout(n).getY();
    }

    /** Moves the upper left corner to the point. */
    public void setPosition(Node n, Point p) {
        nodeLayout(n).setLocation(p.x, p.y);
    }
}
