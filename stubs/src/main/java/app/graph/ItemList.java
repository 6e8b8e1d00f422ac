// Stand-in for the host platform: only what the parts call.
package app.graph;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** A list whose entries are cells that can be taken out directly. */
public class ItemList {
  private final List<ListCell> cells = new ArrayList<>();

  public void clear() {
    cells.clear();
  }

  public ListCell addLast(Object value) {
    ListCell cell = new ListCell(value);
    cells.add(cell);
    return cell;
  }

  public void removeCell(ListCell cell) {
    cells.remove(cell);
  }

  public Iterator<Object> iterator() {
    return cells.stream().map(c -> c.value).iterator();
  }
}
