/*
 * Removes from a target graph the counterparts of the task's edges that the edge filter selects.
 * The filter is the one looked up for the task's own items, and when none exists every counterpart
 * is removed. createFor also records each removed edge in a new collector bound to the target,
 * while clearFor only removes.
 */
package app.table;

import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.Graph;

final class NodeFilterCollector extends AbstractTableTask {

    NodeFilterCollector(TableBuilder owner, Graph items) {
        super(items);
        this.builder = owner;
    }

    NodeFilterCollector(TableBuilder owner, Graph items, Edge mapKey) {
        super(items, mapKey);
        this.builder = owner;
    }

    @Override
    public TableTask createFor(Graph items) {
        NodeFilterCollector retValue = new NodeFilterCollector(builder, items);
        filterNodes(items, retValue);
        return retValue;
    }

    @Override
    public void clearFor(Graph items) {
        this.filterNodes(items, null);
    }

    private void filterNodes(Graph items, NodeFilterCollector nodeFilterCollector) {
        final boolean traceFlag = GraphView.TRACE;

        final NodeEdgeFilter edgeFilter =
            TableBuilder.edgeFilterFor(builder, this.items);

        final EdgeCursor iter = this.items.edges();
        while (iter.isValid()) {
            final Edge otherEdge = iter.edge();
            // A null filter selects every edge.
            if (null == edgeFilter
                || edgeFilter.isEdgeSelected(otherEdge)) {
                final Edge thisEdge =
                    TableBuilder.edgeFor(builder, mapKey, otherEdge, items);
                // Edges without a counterpart in the target are skipped.
                if (null != thisEdge) {
                    items.removeEdge(thisEdge);
                    if (null != nodeFilterCollector) {
                        nodeFilterCollector.add(thisEdge);
                    }
                }
            }
            iter.next();
            if (traceFlag) {
                break;
            }
        }
    }

    private final TableBuilder builder;
}
