/*
 * Accepts nodes the graph contains; a non-Node argument fails with ClassCastException.
 */
package app.table;

import b.graph.Node;
import b.util.Filter;

class GraphNodeFilter implements Filter {

   private final Graph graph;

   GraphNodeFilter(Graph graph) {
      this.graph = graph;
   }

   public boolean accept(Object object) {
      return this.graph.containsNode((Node)object);
   }
}
