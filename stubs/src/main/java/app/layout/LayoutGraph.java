// Stand-in for the host platform: only what the parts call.
package app.layout;

import app.base.DoubleProperty;
import app.base.EdgeCursor;
import app.base.EdgeList;
import app.base.GraphEdge;
import app.base.GraphNode;
import app.base.NodeCursor;
import app.base.NodeSet;
import app.base.Port;
import app.geom.Point;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The graph a layout runs on. */
public class LayoutGraph extends GraphEdge {
  public static boolean done;
  private final List<GraphNode> nodes = new ArrayList<>();
  private final List<Port> edges = new ArrayList<>();
  private final Map<Object, DoubleProperty> providers = new HashMap<>();
  private final Map<GraphNode, double[]> boxes = new HashMap<>();
  private final Map<Port, Point> sourcePoints = new HashMap<>();
  private final Map<Port, Point> targetPoints = new HashMap<>();
  private final Map<Port, List<Point>> bends = new HashMap<>();

  public GraphNode createNode() {
    GraphNode node = new GraphNode(nodes.size(), this);
    nodes.add(node);
    return node;
  }

  public Port createEdge(GraphNode source, GraphNode target) {
    Port edge = new Port(source, target, edges.size());
    edges.add(edge);
    source.attach(edge);
    if (target != source) target.attach(edge);
    return edge;
  }

  public boolean isEmpty() {
    return nodes.isEmpty();
  }

  public NodeCursor nodes() {
    return new NodeCursor(nodes);
  }

  public EdgeCursor edges() {
    return new EdgeCursor(edges);
  }

  public void reverseEdge(Port edge) {
    edge.reverse();
  }

  /** A cursor over the graph's edges. */
  public app.graph.Link links() {
    return new app.graph.Link(edges);
  }

  /** The graph's edges, as a list of their own. */
  public EdgeList edgeList() {
    return new EdgeList(edges);
  }

  public boolean contains(Port edge) {
    return edges.contains(edge);
  }

  /** Takes the edge out of the graph; {@link #reinsertEdge} puts it back. */
  public void removeEdge(Port edge) {
    edges.remove(edge);
    edge.source().edges().remove(edge);
    edge.target().edges().remove(edge);
  }

  public void reinsertEdge(Port edge) {
    edges.add(edge);
    edge.source().attach(edge);
    if (edge.target() != edge.source()) edge.target().attach(edge);
  }

  /** Takes the node and its edges out of the graph. */
  public void removeNode(GraphNode node) {
    for (Port e : new ArrayList<>(node.edges())) removeEdge(e);
    nodes.remove(node);
    boxes.remove(node);
  }

  private double[] box(GraphNode node) {
    return boxes.computeIfAbsent(node, n -> new double[4]);
  }

  public void setSize(GraphNode node, double width, double height) {
    box(node)[2] = width;
    box(node)[3] = height;
  }

  /** Moves the node's upper left corner to the point. */
  public void setLocation(GraphNode node, Point p) {
    box(node)[0] = p.getX();
    box(node)[1] = p.getY();
  }

  public int nodeCount() {
    return nodes.size();
  }

  /** One more than the largest index of the graph's nodes. */
  public int nodeSlots() {
    int slots = 0;
    for (GraphNode n : nodes) slots = Math.max(slots, n.index() + 1);
    return slots;
  }

  public double leftOf(GraphNode node) {
    return box(node)[0];
  }

  public double topOf(GraphNode node) {
    return box(node)[1];
  }

  public double widthOf(GraphNode node) {
    return box(node)[2];
  }

  public double heightOf(GraphNode node) {
    return box(node)[3];
  }

  /** The node's box; its size is {@link NodeBox#width()} by {@link NodeBox#height()}. */
  public NodeBox sizeOf(GraphNode node) {
    return getBox(node);
  }

  /** The node's upper left corner. */
  public Point positionOf(GraphNode node) {
    return new Point(box(node)[0], box(node)[1]);
  }

  public Point centerOf(GraphNode node) {
    return center(node);
  }

  /** The node's box: its upper left corner and its size. */
  public NodeBox getBox(GraphNode node) {
    double[] b = box(node);
    return new NodeBox(b[0], b[1], b[2], b[3]);
  }

  public double getCenterX(GraphNode node) {
    return center(node).getX();
  }

  /** Moves the node so that its center lies at (x, y). */
  public void setCenter(GraphNode node, double x, double y) {
    box(node)[0] = x - box(node)[2] / 2;
    box(node)[1] = y - box(node)[3] / 2;
  }

  private Point center(GraphNode node) {
    double[] b = box(node);
    return new Point(b[0] + b[2] / 2, b[1] + b[3] / 2);
  }

  /** Where the edge leaves its source, relative to the source's center. */
  public Point getSourcePoint(Port edge) {
    return sourcePoints.getOrDefault(edge, Point.ORIGIN);
  }

  public void setSourcePoint(Port edge, Point p) {
    sourcePoints.put(edge, p);
  }

  /** Where the edge reaches its target, relative to the target's center. */
  public Point getTargetPoint(Port edge) {
    return targetPoints.getOrDefault(edge, Point.ORIGIN);
  }

  public void setTargetPoint(Port edge, Point p) {
    targetPoints.put(edge, p);
  }

  public Point getSourcePointAbs(Port edge) {
    Point c = center(edge.source());
    Point p = getSourcePoint(edge);
    return new Point(c.getX() + p.getX(), c.getY() + p.getY());
  }

  public Point getTargetPointAbs(Port edge) {
    Point c = center(edge.target());
    Point p = getTargetPoint(edge);
    return new Point(c.getX() + p.getX(), c.getY() + p.getY());
  }

  /** The edge's bends, in absolute coordinates. */
  public List<Point> getBendPoints(Port edge) {
    return bends.getOrDefault(edge, new ArrayList<>());
  }

  /** Gives the edge a path of absolute points: its first point and last are its ends, the rest its bends. */
  public void setPoints(Port edge, NodeSet path) {
    Point first = (Point) path.get(0);
    Point last = (Point) path.get(path.size() - 1);
    Point s = center(edge.source());
    Point t = center(edge.target());
    setSourcePoint(edge, new Point(first.getX() - s.getX(), first.getY() - s.getY()));
    setTargetPoint(edge, new Point(last.getX() - t.getX(), last.getY() - t.getY()));
    List<Point> inner = new ArrayList<>();
    for (int i = 1; i < path.size() - 1; i++) inner.add((Point) path.get(i));
    bends.put(edge, inner);
  }

  public DoubleProperty getDataProvider(Object key) {
    return providers.get(key);
  }

  public void addDataProvider(Object key, DoubleProperty provider) {
    providers.put(key, provider);
  }

  public void removeDataProvider(Object key) {
    providers.remove(key);
  }

  public app.base.NodeMap createNodeMap() {
    return new app.base.NodeMap();
  }

  public void disposeNodeMap(app.base.NodeMap map) {
  }

  /** An edge from source to target; the stand-in keeps no port order, so the reference ports and directions are not used. */
  public Port connect(GraphNode source, Port sourceRef, GraphNode target, Port targetRef, int sourceDir, int targetDir) {
    return createEdge(source, target);
  }
}
