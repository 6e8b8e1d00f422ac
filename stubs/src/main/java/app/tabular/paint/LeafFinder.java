// Stand-in for the host platform: only what the parts call.
package app.tabular.paint;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/** An attribute kind that refers to a leaf of a table, by its id. */
public class LeafFinder extends app.types.Kind {
  /** The table's leaf with the id, at any depth, or null. */
  public static Leaf find(Table table, Object id) {
    List<Leaf> open = new ArrayList<>(table.getRows().leaves());
    while (!open.isEmpty()) {
      Leaf next = open.remove(open.size() - 1);
      if (Objects.equals(next.getId(), id)) return next;
      open.addAll(next.children());
    }
    return null;
  }
}
