/*
 * Walks one node's edges step by step for a traversal. It passes on each edge whose target is
 * unvisited or that is flagged, and pauses whenever the traversal has pending work.
 */
package app.table;

import b.graph.Edge;
import b.graph.EdgeCursor;
import b.graph.Node;

final class PendingNodeIterator implements Executable {

   private final EdgeCursor cursor;
   private final GraphTraversal owner;

   PendingNodeIterator(GraphTraversal owner, Node node) {
      this.owner = owner;
      this.cursor = node.edgeCursor();
      this.cursor.rewind();
   }

   // Handles edges while nothing is pending; returns true once the cursor is exhausted.
   public boolean hasMore() {
      while(this.cursor.valid() && this.owner.pending.isEmpty()) {
         Edge edge = this.cursor.current();
         if(!this.owner.visited.get(edge.target().id()) || edge.isFlagged()) {
            this.owner.handleEdge(edge);
         }

         this.cursor.advance();
      }

      // False means the loop paused on pending work with edges still left.
      return !this.cursor.valid();
   }
}
