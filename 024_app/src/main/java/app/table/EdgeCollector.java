/*
 * Brings the target graph's counterparts of this task's edges into line with their endpoints. Each
 * counterpart is rerouted to the mapped source and target nodes, or removed when either endpoint
 * has no counterpart, and edges without a counterpart are skipped. createFor also records the
 * rerouted edges in a new collector bound to the target graph, while clearFor only changes the
 * graph.
 */
package app.table;

import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.Graph;
import app.graph.Node;

final class EdgeCollector extends AbstractTableTask {

    EdgeCollector(final TableBuilder owner, Graph graph) {
        super(graph);
        this.builder = owner;
    }

    EdgeCollector(final TableBuilder owner, Graph graph, Edge mapKey) {
        super(graph, mapKey);
        this.builder = owner;
    }

    @Override
    public void clearFor(Graph items) {
        this.buildEdges(items, null);
    }

    @Override
    public TableTask createFor(Graph items) {
        EdgeCollector retValue = 
            new EdgeCollector(builder, items);
        this.buildEdges(items, retValue);
        return retValue;
    }

    private void buildEdges(Graph items, EdgeCollector edgeCollector) {
        final boolean traceFlag = GraphView.TRACE;

        final EdgeCursor iter = this.items.edges();
        while (iter.isValid()) {
            final Edge otherEdge = iter.edge();
            // The lookup goes through the builder with this task's map key; null means the target
            // holds no counterpart, so the edge is left alone.
            final Edge mapEdge = 
                TableBuilder.edgeFor(builder, mapKey, otherEdge, items);
            if (null != mapEdge) {
                final Node srcNode = 
                    TableBuilder.mappedNode(builder, mapKey, otherEdge.source(), items);
                final Node tgtNode =
                    TableBuilder.mappedNode(builder, mapKey, otherEdge.target(), items);
                if (null != srcNode && null != tgtNode) {
                    items.changeEdge(mapEdge, srcNode, tgtNode);
                    if (null != edgeCollector) {
                        edgeCollector.add(mapEdge);
                        if (traceFlag) {
                            items.removeEdge(mapEdge);
                        }
                    }
                } else {
                    // Removing the edge keeps the target free of an edge whose ends have no
                    // counterpart there.
                    items.removeEdge(mapEdge);
                }
            }
            iter.next();
            if (traceFlag) {
                break;
            }
        } //end while
    }

    private final TableBuilder builder;
}
