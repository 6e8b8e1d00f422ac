// Stand-in for the host platform: only what the parts call.
package app.table;

import app.graph.Node;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/** A diagram of items: each item stands for a node, and some are selected. */
public class Diagram {
  private final Map<Node, TableItem> items = new HashMap<>();
  private final Set<TableItem> selected = new LinkedHashSet<>();

  public void clearSelection() {
    selected.clear();
  }

  /** The node the item stands for in the diagram; the item is added where it is new. */
  public Node getObject(TableItem item) {
    for (Map.Entry<Node, TableItem> e : items.entrySet()) {
      if (e.getValue() == item) return e.getKey();
    }
    Node node = new Node();
    items.put(node, item);
    return node;
  }

  public TableItem findItem(Node node) {
    return items.get(node);
  }
}
