// Stand-in for the host platform: only what the parts call.
package app.table;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** The order in which a renderer draws a graph's elements: its nodes, then its edges. */
public class RenderOrder {
  /** The elements of the kinds in the mask (1 nodes, 2 edges; -1 all), in drawing order. */
  public Iterator elements(Graph graph, int types) {
    List<Object> elements = new ArrayList<>();
    if ((types & 1) != 0) {
      for (app.base.NodeCursor c = graph.nodes(); c.ok(); c.next()) elements.add(c.node());
    }
    if ((types & 2) != 0) {
      for (app.base.EdgeCursor c = graph.edges(); c.ok(); c.next()) elements.add(c.edge());
    }
    return elements.iterator();
  }
}
