// Stand-in for the host platform: only what the parts call.
package app.layout;

import app.geom.Coord;
import app.geom.PointD;
import app.graph.Edge;
import app.graph.Graph;
import app.graph.Node;
import app.layout.placer.NodeShape;
import java.util.HashMap;
import java.util.Map;

/** The graph a layout runs on: a graph that keeps each node's shape. */
public class DataProvider extends Graph {
  private final Map<Node, NodeShape> shapes = new HashMap<>();
  private final Map<Edge, EdgeInfo> edgeInfos = new HashMap<>();

  /** The path points kept for the edge. */
  public EdgeInfo getEdgeInfo(Edge edge) {
    return edgeInfos.computeIfAbsent(edge, e -> new EdgeInfo());
  }

  /** The centers of the edge's source and target. */
  public PointD[] getEdgePoints(Edge edge) {
    Coord s = getCenter(edge.source());
    Coord t = getCenter(edge.target());
    return new PointD[] {new PointD(s.x, s.y), new PointD(t.x, t.y)};
  }

  public NodeShape getNodeShape(Node node) {
    return shapes.computeIfAbsent(node, n -> new NodeShape(n, 0, 0, 0, 0));
  }

  public void setNodeShape(Node node, NodeShape shape) {
    shapes.put(node, shape);
  }

  public Coord getCenter(Node node) {
    NodeShape s = getNodeShape(node);
    return new Coord(s.getX() + s.getWidth() / 2, s.getY() + s.getHeight() / 2);
  }
}
