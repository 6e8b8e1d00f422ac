// Stand-in for the host platform: only what the parts call.
package app.table;

import java.util.ArrayList;
import java.util.List;

/** A cursor over a snapshot of bends. */
public class BendCursor {
  private final List<Bend> items;
  private int index;

  public BendCursor(List<Bend> items) {
    this.items = new ArrayList<>(items);
  }

  public void toFirst() {
    index = 0;
  }

  public boolean ok() {
    return index < items.size();
  }

  public void next() {
    index++;
  }

  public Bend bend() {
    return items.get(index);
  }
}
