// Stand-in for the host platform: only what the parts call.
package app.layout;

import app.geom.Coord;
import app.graph.Graph;
import app.graph.Node;
import app.layout.placer.NodeShape;
import java.util.HashMap;
import java.util.Map;

/** The graph a layout runs on: a graph that keeps each node's shape. */
public class DataProvider extends Graph {
  private final Map<Node, NodeShape> shapes = new HashMap<>();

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
