// Stand-in for the host platform: only what the parts call.
package app.table;

import app.graph.Item;
import app.graph.ItemIterator;

/** An editable view's items and selection: the index, under the names the edit actions use. */
public class EditSession extends NodeIndex {
  public void beginUpdate() {
    beginEdit();
  }

  public void endUpdate() {
    endEdit();
  }

  public ItemIterator selectedItems() {
    return new ItemIterator(selection());
  }

  public void removeItem(Item item) {
    remove(item);
  }

  public void updateViews() {
    fireChanged();
  }
}
