// Stand-in for the host platform: only what the parts call.
package graph.base;

import java.util.ArrayList;
import java.util.List;

/** A cursor over a snapshot of edges. */
public class EdgeCollection {
  private final List<z.x.D> edges;
  private int index;

  public EdgeCollection(List<? extends z.x.D> edges) { this.edges = new ArrayList<>(edges); }

  public boolean hasNext() { return index < edges.size(); }

  public Edge2 nextEdge() { return (Edge2)edges.get(index); }

  public void advance() { index++; }

  public int f_6() { return edges.size(); }
}
