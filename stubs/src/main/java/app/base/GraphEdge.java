// Stand-in for the host platform: only what the parts call.
package app.base;

import java.util.ArrayList;
import java.util.List;

/** A graph: its nodes and the listeners told of its changes. */
public class GraphEdge implements Graph {
  private final List<app.graph.GraphListener> listeners = new ArrayList<>();

  /** The graph's nodes; the plain graph has none. */
  public NodeCursor nodes() {
    return new NodeCursor(new ArrayList<>());
  }

  public void addGraphListener(app.graph.GraphListener listener) {
    listeners.add(listener);
  }

  public void removeGraphListener(app.graph.GraphListener listener) {
    listeners.remove(listener);
  }
}
