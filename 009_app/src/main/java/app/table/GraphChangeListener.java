/*
 * Refreshes a NodeDecorator when a graph event of type 3 carries an item equal to the decorator's
 * id. All other events are ignored.
 */
package app.table;

import app.graph.GraphEvent;
import app.graph.GraphListener;

class GraphChangeListener implements GraphListener {
    private final NodeDecorator owner;

    GraphChangeListener(NodeDecorator owner) {
        this.owner = owner;
    }

    public void onGraphEvent(GraphEvent event) {
        if (event.getType() == 3) {
            if (event.getItem().equals(NodeDecorator.getId(this.owner))) {
                this.owner.refresh();
            }
        }

    }
}
