// Stand-in for the host platform: only what the parts call.
package app.algo;

import app.base.Chain;
import app.base.GraphNode;
import app.base.NodeCursor;
import app.base.Port;
import app.layout.LayoutGraph;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Connected components, edge directions ignored. */
public class Components {
  public static Chain[] connectedComponents(LayoutGraph graph) {
    List<Chain> result = new ArrayList<>();
    Set<GraphNode> seen = new HashSet<>();
    for (NodeCursor c = graph.nodes(); c.valid(); c.next()) {
      GraphNode start = c.node();
      if (!seen.add(start)) continue;
      Chain component = new Chain();
      component.add(start);
      for (int i = 0; i < component.size(); i++) {
        for (Port e : component.get(i).edges()) {
          GraphNode other = e.source() == component.get(i) ? e.target() : e.source();
          if (seen.add(other)) component.add(other);
        }
      }
      result.add(component);
    }
    return result.toArray(new Chain[0]);
  }
}
