/*
 * Calls GraphHost.handleEdgeEvent with the stored host only for events of type 5 whose subject
 * equals the stored edge; every other event is ignored.
 */
package app.table;

import app.graph.Edge;
import app.graph.GraphEvent;
import app.graph.GraphListener;

class EdgeEventListener implements GraphListener {

    private final GraphHost ghost;
    private final Edge edge;

    EdgeEventListener(GraphHost ghost, Edge edge) {
        this.ghost = ghost;
        this.edge = edge;
    }

    public void onGraphEvent(final GraphEvent evt) {
        if (evt.getType() == 5) {
            // The comparison calls equals on the event's subject, so it relies on that subject's
            // own equals method.
            if (evt.getSubject().equals(this.edge)) {
                GraphHost.handleEdgeEvent(this.ghost);
            }
        }
    }
}
