/*
 * Re-creates in a target graph the connections for this task's edges by handing them to a
 * ConnectionBuilder. The builder is set up with the owner's copy handler and edge filter for that
 * graph. createFor records the built edges in a new task bound to the target, and clearFor builds
 * them without recording anything.
 */
package app.table;

import app.graph.Edge;
import app.graph.EdgeList;
import app.graph.Graph;
import app.util.CopyHandler;

final class ConnectTask extends AbstractTableTask {

    ConnectTask(final TableBuilder owner, Graph items) {
        super(items);
        this.builder = owner;
    }

    ConnectTask(final TableBuilder owner, Graph srcItems, Edge mapKey) {
        super(srcItems, mapKey);
        this.builder = owner;
    }

    @Override
    public TableTask createFor(Graph items) {
        ConnectTask retValue = new ConnectTask(builder, items);
        connect(items, retValue);
        return retValue;
    }

    @Override
    public void clearFor(Graph items) {
        this.connect(items, null);
    }

    private void connect(Graph items, ConnectTask task) {
        final CopyHandler delegate = TableBuilder.delegateFor(builder, items);
        final NodeEdgeFilter edgeFilter = TableBuilder.edgeFilterFor(builder, items);
        final ConnectionBuilder connBuilder = 
            new ConnectionBuilder(builder, delegate, edgeFilter);
        // A null task means the built edges are not recorded anywhere.
        final EdgeList taskItems = null == task ? null : task.items;
        connBuilder.build(mapKey, this.items.edges(), items, taskItems);
    }
    
    private final TableBuilder builder;
}
