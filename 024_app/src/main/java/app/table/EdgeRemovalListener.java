package app.table;

import app.graph.Edge;
import app.graph.GraphEvent;
import app.graph.GraphListener;

/**
 * Notifies an {@link EdgeEditor} when a graph event of type 5
 * concerns the watched edge.
 */
class EdgeRemovalListener implements GraphListener {

  /** The editor this listener works for. */
  private final EdgeEditor descriptor;

  /** The edge this listener works for. */
  private final Edge edge;

  /**
   * Creates a new listener for the given editor and edge.
   */
  EdgeRemovalListener(EdgeEditor descriptor, Edge edge) {
    this.descriptor = descriptor;
    this.edge = edge;
  }
  
  public void onGraphEvent(GraphEvent gce) {
    // Only type-5 events whose data equals the watched edge reach the editor; all other events are
    // ignored.
    if (gce.getType() == 5 &&
        gce.getData().equals(edge)) {
      EdgeEditor.handleEdgeEvent(descriptor);
    }
  }
}
