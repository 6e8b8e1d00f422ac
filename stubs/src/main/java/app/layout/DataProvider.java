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
  private final Map<Edge, PointD> sourcePoints = new HashMap<>();
  private final Map<Edge, PointD> targetPoints = new HashMap<>();

  /** The edge's port at its source, relative to the source's center; the center where none is set. */
  public PointD getSourcePoint(Edge edge) {
    return sourcePoints.getOrDefault(edge, PointD.ORIGIN);
  }

  public void setSourcePoint(Edge edge, PointD point) {
    sourcePoints.put(edge, point);
  }

  /** The edge's port at its target, relative to the target's center; the center where none is set. */
  public PointD getTargetPoint(Edge edge) {
    return targetPoints.getOrDefault(edge, PointD.ORIGIN);
  }

  public void setTargetPoint(Edge edge, PointD point) {
    targetPoints.put(edge, point);
  }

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

  public double getCenterX(Node node) {
    return getCenter(node).x;
  }

  public double getCenterY(Node node) {
    return getCenter(node).y;
  }

  public Coord getCenter(Node node) {
    NodeShape s = getNodeShape(node);
    return new Coord(s.getX() + s.getWidth() / 2, s.getY() + s.getHeight() / 2);
  }
}
