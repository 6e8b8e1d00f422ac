package app.spatial.grid;

import app.layout.GeometricGraph;
import app.graph.GraphEvent;
import app.graph.GraphListener;
import app.graph.Item;

/**
 * Listener for graph events implementation which forwards item changes to a grid.
 */
public class GridEventListener implements GraphListener {
    // grid to forward all item events to
    private Grid grid;

    /**
     * Constructor specifying a {@link Grid} to listen to.
     *
     * @param grid the grid to listen to.
     */
    public GridEventListener(Grid grid) {
        this.grid = grid;
    }

    /**
     * Forwards all item additions and removals in the graph to the grid.
     *
     * @param event the event which can either add or remove an element from the grid.
     */
    @Override
	public void onGraphEvent(GraphEvent event) {
        // Event types 0 and 6 add the item, type 2 removes it, and all other types are ignored.
        if (event.getType() == 0 || event.getType() == 6) {
            Item n = (Item) event.getData();
            // The item's graph must be a GeometricGraph, or the cast throws ClassCastException.
            GeometricGraph g = (GeometricGraph) n.getGraph();
            grid.addNode(n, g.getBounds(n));
        }
        if (event.getType() == 2) {
            Item n = (Item) event.getData();
            GeometricGraph g = (GeometricGraph) n.getGraph();

            // Removal locates cells from the bounds current at event time, so they must match the
            // bounds used when the item was added.
            grid.removeNode(n, g.getBounds(n));
        }
    }
}
