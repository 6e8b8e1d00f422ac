// Stand-in for the host platform: only what the parts call.
package app.layout;

import app.base.DoubleProperty;
import app.base.EdgeCursor;
import app.base.GraphNode;
import app.base.NodeCursor;
import app.base.Port;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The graph a layout runs on. */
public class LayoutGraph {
  public static boolean done;
  private final List<GraphNode> nodes = new ArrayList<>();
  private final List<Port> edges = new ArrayList<>();
  private final Map<Object, DoubleProperty> providers = new HashMap<>();

  public GraphNode createNode() {
    GraphNode node = new GraphNode(nodes.size());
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

  public DoubleProperty getDataProvider(Object key) {
    return providers.get(key);
  }

  public void addDataProvider(Object key, DoubleProperty provider) {
    providers.put(key, provider);
  }
}
