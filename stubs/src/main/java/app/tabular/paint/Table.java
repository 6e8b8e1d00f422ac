// Stand-in for the host platform: only what the parts call.
package app.tabular.paint;

import app.graph.Item;
import app.table.Graph;
import app.table.NodeIndex;

/** A table node's cell: its rows and columns. */
public class Table extends Graph {
  private final Rows rows = new Rows();

  public Table(NodeIndex index, Item item) {
    super(index, item);
  }

  public Rows getRows() {
    return rows;
  }
}
