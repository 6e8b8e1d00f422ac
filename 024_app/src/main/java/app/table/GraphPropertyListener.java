/*
 * When the property named "Graph2D" changes, moves the owning view factory's registration from the
 * old graph to the new one and then refreshes the owner; other properties are ignored.
 */
package app.table;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class GraphPropertyListener implements PropertyChangeListener {

  private final ViewFactory owner;
  private static final long KEY = LookupEntry.create(7724932072000986499L, 3237164855524308942L, null).derive(205023901962307L);

  GraphPropertyListener( ViewFactory owner ) {
    this.owner = owner;
  }

  @Override
  public void propertyChange(final PropertyChangeEvent event) {
    final long key = KEY ^ 0x33c146b840cbL;
    if ("Graph2D".equals(event.getPropertyName())) {
        // A null old value skips unregistering; the new value is registered even when null.
        final Graph lastGraph = (Graph) event.getOldValue();
        final Graph graph = (Graph) event.getNewValue();
        if (lastGraph != null) {
          this.owner.unregisterGraph(lastGraph);
        }
        this.owner.registerGraph(graph);
        this.owner.refresh();
      }
  }
}
