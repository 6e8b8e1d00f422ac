// Stand-in for the host platform: only what the parts call.
package app.algo;

import app.base.Chain;
import app.base.GraphNode;
import app.base.NodeMap;
import app.base.Port;
import app.layout.LayoutGraph;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Breadth-first search, edge directions ignored. */
public class BreadthFirstSearch {
  /** The layers of the search from the start nodes (layer 0); each reached node's layer is put in the map. */
  public static Chain[] layers(LayoutGraph graph, Chain start, NodeMap layerMap) {
    List<Chain> layers = new ArrayList<>();
    Set<GraphNode> seen = new HashSet<>();
    Chain current = new Chain();
    for (GraphNode n : start) {
      if (seen.add(n)) current.add(n);
    }
    while (!current.isEmpty()) {
      int layer = layers.size();
      layers.add(current);
      Chain next = new Chain();
      for (GraphNode n : current) {
        layerMap.setInt(n, layer);
        for (Port e : n.edges()) {
          GraphNode other = e.source() == n ? e.target() : e.source();
          if (seen.add(other)) next.add(other);
        }
      }
      current = next;
    }
    return layers.toArray(new Chain[0]);
  }
}
