// Stand-in for the host platform: only what the parts call.
package graph.layout;

import graph.base.Edge;
import graph.base.EdgeList;
import graph.base.Graph;
import graph.base.Node;
import java.util.HashMap;
import java.util.Map;

/** A layout graph: a graph that keeps each node's box. */
public class DataProvider extends Graph {
  private final Map<Node, NodeBox> boxes = new HashMap<>();
  private final Map<Edge, EdgeList> routes = new HashMap<>();

  /** A copy of the edge's route points. */
  public EdgeList getEdgeList(Edge e) {
    EdgeList copy = new EdgeList();
    copy.addAll(routes.getOrDefault(e, new EdgeList()));
    return copy;
  }

  public void setEdgeList(Edge e, EdgeList points) {
    EdgeList copy = new EdgeList();
    copy.addAll(points);
    routes.put(e, copy);
  }

  public NodeBox getBox(Node n) {
    return boxes.computeIfAbsent(n, k -> new NodeBox(0, 0, 0, 0));
  }

  public void setBox(Node n, double x, double y, double width, double height) {
    boxes.put(n, new NodeBox(x, y, width, height));
  }

  public double getX(Node n) {
    return getBox(n).getX();
  }

  public double getY(Node n) {
    return getBox(n).getY();
  }

  public double getWidth(Node n) {
    return getBox(n).getWidth();
  }

  public double getHeight(Node n) {
    return getBox(n).getHeight();
  }

  public double getCenterX(Node n) {
    return getX(n) + getWidth(n) / 2;
  }

  public double getCenterY(Node n) {
    return getY(n) + getHeight(n) / 2;
  }
}
