/*
 * Listens for model events and calls refresh on the given NodeIndex only when an event's type is
 * 4. Every other type is ignored.
 */
package app.table;

import b.event.ModelEvent;
import b.event.ModelListener;

/**
 * Refreshes the graph on model events of type 4.
 */
class GraphRefreshListener
    implements ModelListener
{

    GraphRefreshListener(GraphHost host, NodeIndex graph)
    {
        this.host = host;
        this.graph = graph;
    }

    public void modelChanged(ModelEvent modelEvent)
    {
        if(modelEvent.getType() == 4)
        {
            graph.refresh();
        }
    }

    private final GraphHost host;
    private final NodeIndex graph;
}
