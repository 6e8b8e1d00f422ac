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

  /** The same copy, for callers that hold the session as its index. */
  public void copy(NodeIndex graph, ItemIterator items) {
    clipboard.clear();
    for (; items.hasNext(); items.advance()) clipboard.add(items.next());
  }

  /** The session, under the name the copy action uses. */
  public NodeIndex getGraph() {
    return session;
  }

  /** Told of "selectionEmpty" changes, as property listeners are. */
  public void addSelectionListener(PropertyChangeListener listener) {
    listeners.addPropertyChangeListener(listener);
  }

  private final javax.swing.Action pasteAction = new javax.swing.AbstractAction("Paste") {
    @Override
    public void actionPerformed(java.awt.event.ActionEvent e) {
    }
  };

  /** The paste action, which keeps the values put on it. */
  public javax.swing.Action getPasteAction() {
    return pasteAction;
  }

  /** A place in the view's coordinates. */
  public Object createLocation(double x, double y) {
    return new java.awt.geom.Point2D.Double(x, y);
  }

  public List<Item> getClipboard() {
    return new ArrayList<>(clipboard);
  }
}
