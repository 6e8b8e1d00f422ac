// Stand-in for the host platform: only what the parts call.
package app.layout.radial;

import app.layout.EdgeBundles;
import app.layout.LayoutGraph;
import app.layout.Layouter;
import app.base.GraphNode;
import app.base.NodeCursor;
import java.util.*;

/** The radial layouter and its settings: the nodes stand in circles around the root, one circle a depth. */
public class RadialSettings implements Layouter {
  private byte centerStrategy;
  private byte layeringStrategy;
  private double minimalLayerDistance;
  private double minimalNodeDistance;
  private double maximalChildSectorSize;
  private byte edgeRoutingStrategy;
  private int edgeSmoothingValue;
  private boolean considerNodeLabels;
  private final EdgeBundles edgeBundling = new EdgeBundles();

  public byte getCenterStrategy() {
    return centerStrategy;
  }

  public void setCenterStrategy(byte value) {
    centerStrategy = value;
  }

  public byte getLayeringStrategy() {
    return layeringStrategy;
  }

  public void setLayeringStrategy(byte value) {
    layeringStrategy = value;
  }

  public double getMinimalLayerDistance() {
    return minimalLayerDistance;
  }

  public void setMinimalLayerDistance(double value) {
    minimalLayerDistance = value;
  }

  public double getMinimalNodeDistance() {
    return minimalNodeDistance;
  }

  public void setMinimalNodeDistance(double value) {
    minimalNodeDistance = value;
  }

  public double getMaximalChildSectorSize() {
    return maximalChildSectorSize;
  }

  public void setMaximalChildSectorSize(double value) {
    maximalChildSectorSize = value;
  }

  public byte getEdgeRoutingStrategy() {
    return edgeRoutingStrategy;
  }

  public void setEdgeRoutingStrategy(byte value) {
    edgeRoutingStrategy = value;
  }

  public int getEdgeSmoothingValue() {
    return edgeSmoothingValue;
  }

  public void setEdgeSmoothingValue(int value) {
    edgeSmoothingValue = value;
  }

  public boolean isConsiderNodeLabels() {
    return considerNodeLabels;
  }

  public void setConsiderNodeLabels(boolean value) {
    considerNodeLabels = value;
  }

  public EdgeBundles getEdgeBundling() {
    return edgeBundling;
  }

  /**
   * The root (the selected node for strategy 3, the node nearest to all others for 1 and 2, else the first without
   * incoming edges) keeps its center; the nodes of each breadth-first depth from it are spread evenly over a circle
   * around it, at least the layer distance plus the largest node outside the circle before, and wide enough to keep
   * the largest node plus the node distance between neighbours. Nodes not reached stand on one more circle.
   */
  public void doLayout(LayoutGraph graph) {
    List<GraphNode> all = new ArrayList<>();
    for (NodeCursor c = graph.nodes(); c.valid(); c.next()) all.add(c.current());
    if (all.isEmpty()) return;
    GraphNode root = all.stream().filter(n -> n.inDegree() == 0).findFirst().orElse(all.get(0));
    if (centerStrategy == 1 || centerStrategy == 2) root = Collections.min(all, Comparator.comparingInt(n -> Collections.max(depths(n).values())));
    if (centerStrategy == 3 && graph instanceof app.table.FigureBuilder f && f.selectedNodes().ok()) root = f.selectedNodes().current();
    Map<GraphNode, Integer> depth = depths(root);
    int outer = Collections.max(depth.values()) + 1;
    TreeMap<Integer, List<GraphNode>> circles = new TreeMap<>();
    double size = 0, radius = 0;
    for (GraphNode n : all) {
      circles.computeIfAbsent(depth.getOrDefault(n, outer), d -> new ArrayList<>()).add(n);
      size = Math.max(size, Math.max(graph.widthOf(n), graph.heightOf(n)));
    }
    app.geom.Point center = graph.centerOf(root);
    for (List<GraphNode> circle : circles.tailMap(1).values()) {
      radius = Math.max(radius + size + minimalLayerDistance, circle.size() * (size + minimalNodeDistance) / (2 * Math.PI));
      for (int i = 0; i < circle.size(); i++) {
        double angle = 2 * Math.PI * i / circle.size();
        graph.setCenter(circle.get(i), center.getX() + radius * Math.cos(angle), center.getY() + radius * Math.sin(angle));
      }
    }
  }

  private static Map<GraphNode, Integer> depths(GraphNode root) {
    Map<GraphNode, Integer> depth = new LinkedHashMap<>(Map.of(root, 0));
    Deque<GraphNode> queue = new ArrayDeque<>(List.of(root));
    while (!queue.isEmpty()) {
      GraphNode n = queue.poll();
      for (NodeCursor c = n.neighbours(); c.valid(); c.next()) {
        if (depth.putIfAbsent(c.current(), depth.get(n) + 1) == null) queue.add(c.current());
      }
    }
    return depth;
  }
}
