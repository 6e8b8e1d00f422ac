/*
 * Calls the owner's removal handler when a graph event of type 3 carries data equal to the element
 * the owner currently observes.
 */
package app.table;

import app.graph.GraphEvent;
import app.graph.GraphListener;

class NodeRemovalListener implements GraphListener {

  private final GraphHost owner;

  NodeRemovalListener( GraphHost owner ) {
    this.owner = owner;
  }

  public void onGraphEvent( GraphEvent event ) {
    if ( event.getType() == 3 && event.getData().equals(
        GraphHost.getObserved(this.owner))) {
      this.owner.handleRemoval();
    }
  }
}
