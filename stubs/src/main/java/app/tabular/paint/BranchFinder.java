// Stand-in for the host platform: only what the parts call.
package app.tabular.paint;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/** An attribute kind that refers to a branch of a table, by its id. */
public class BranchFinder extends app.types.Kind {
  /** The table's branch with the id, at any depth, or null. */
  public static Branch find(Table table, Object id) {
    List<Branch> open = new ArrayList<>(table.getRows().branches());
    while (!open.isEmpty()) {
      Branch next = open.remove(open.size() - 1);
      if (Objects.equals(next.getId(), id)) return next;
      open.addAll(next.children());
    }
    return null;
  }
}
