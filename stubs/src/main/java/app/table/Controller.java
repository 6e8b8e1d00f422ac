// Stand-in for the host platform: only what the parts call.
package app.table;

import app.graph.Item;
import app.graph.ItemIterator;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.List;

/** The editor of one session: its selection, its listeners and the clipboard that copy fills. */
public class Controller {
  private final EditSession session;
  private final PropertyChangeSupport listeners = new PropertyChangeSupport(this);
  private final List<Item> clipboard = new ArrayList<>();

  public Controller(EditSession session) {
    this.session = session;
  }

  public EditSession getSession() {
    return session;
  }

  public boolean isSelectionEmpty() {
    return session.selection().isEmpty();
  }

  public void addPropertyChangeListener(PropertyChangeListener listener) {
    listeners.addPropertyChangeListener(listener);
  }

  /** Puts the items on the clipboard, in place of what it held. */
  public void copy(EditSession session, ItemIterator items) {
    clipboard.clear();
    for (; items.hasNext(); items.advance()) clipboard.add(items.next());
  }

  public List<Item> getClipboard() {
    return new ArrayList<>(clipboard);
  }
}
