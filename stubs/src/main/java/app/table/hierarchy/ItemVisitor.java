// Stand-in for the host platform: only what the parts call.
package app.table.hierarchy;

import app.graph.Item;

/** Visits the items of a hierarchy. */
public interface ItemVisitor {
  void visit(Item item);
}
