/*
 * Accepts objects the graph contains; anything that is not a GraphElement fails with
 * ClassCastException.
 */
package app.table;

import b.util.Filter;

class GraphElementFilter implements Filter {

   private final Graph graph;

   GraphElementFilter(Graph graph) {
      this.graph = graph;
   }

   public boolean accept(Object object) {
      return this.graph.containsElement((GraphElement)object);
   }
}
