// Stand-in for the host platform: only what the parts call.
package diagram.layout;

import diagram.base.DataProvider;
import diagram.base.Edge;
import diagram.base.EdgeCursor;
import diagram.base.Graph;
import diagram.base.Node;
import diagram.geom.Point;

public class LayoutGraph extends Graph {
    public EdgeCursor edges() {
        return new EdgeCursor();
    }

    public void hide(Edge e) {
    }

    public void unhide(Edge e) {
    }

    public Bends edgeBends(Object edge) {
        return new Bends();
    }

    public NodeLayout nodeLayout(Node n) {
        return new NodeLayout();
    }

    public void setSourcePoint(Edge e, Point p) {
    }

    public void setTargetPoint(Edge e, Point p) {
    }

    public Point sourceBendPoint(Edge e) {
        return new Point(0, 0);
    }

    public Point targetBendPoint(Edge e) {
        return new Point(0, 0);
    }

    public DataProvider getDataProvider(Object key) {
        return null;
    }

    public double width(Node n) {
        return 0;
    }

    public double centerY(Node n) {
        return 0;
    }

    public void setCenter(Node n, double x, double y) {
    }

    public Point position(Node n) {
        return new Point(0, 0);
    }

    public double x(Node n) {
        return 0;
    }

    public double y(Node n) {
        return 0;
    }

    public void setPosition(Node n, Point p) {
    }
}
