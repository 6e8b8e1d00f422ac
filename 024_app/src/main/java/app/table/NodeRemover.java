/*
 * Repairs a target graph's counterparts of this task's edges in two passes. The first pass keeps
 * counterparts already in the target and reinserts detached ones whose endpoints both still belong
 * to it. It collects the rest, together with edges that lack any counterpart, for a
 * ConnectionBuilder to rebuild in the target. The second pass runs only when a new remover is
 * given: it walks the edges again and records every counterpart found. clearFor runs only the
 * first pass.
 */
package app.table;

import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.EdgeList;
import app.graph.Graph;
import app.graph.Node;
import app.util.CopyHandler;

final class NodeRemover extends AbstractTableTask {

    NodeRemover(TableBuilder owner, Graph containerItems) {
        super(containerItems);
        this.builder = owner;
    }

    NodeRemover(TableBuilder owner, Graph containerItems, Edge nodeMap) {
        super(containerItems, nodeMap);
        this.builder = owner;
    }

    @Override
    public TableTask createFor(Graph items) {
        NodeRemover retValue = new NodeRemover(builder, items);
        removeNodes(items, retValue);
        return retValue;
    }

    @Override
    public void clearFor(Graph items) {
        this.removeNodes(items, null);
    }

    private void removeNodes(Graph items, NodeRemover remover) {
        final boolean traceFlag = GraphView.TRACE;

        final EdgeList removeEdges =
            new EdgeList();
        EdgeCursor iter = this.items.edges();
        Edge otherOrThisEdge = null;
        Edge edge = null;
        // an edge was fetched but not yet handed to the remover
        boolean pending = false;
        enum0:
        while (iter.isValid()) {
            otherOrThisEdge = iter.edge();
            // The counterpart may live outside the target, so the block below sorts it by the
            // graph it belongs to.
            edge =
                TableBuilder.mappedEdge(builder, mapKey, otherOrThisEdge, items);

            if (traceFlag) {
                pending = true;
                break enum0;
            }

            block: {

                if (null != edge) {

                    // A null graph marks a detached edge. Reinsertion needs both endpoints present
                    // in items; otherwise the edge goes to the rebuild list.
                    if (edge.getGraph() == null) {
                        final Node srcNodeOrig = edge.source();
                        final Node tgtNodeOrig = edge.target();
                        if (null != srcNodeOrig && srcNodeOrig.getGraph() == items
                            && null != tgtNodeOrig && tgtNodeOrig.getGraph() == items) {
                            items.reInsertEdge(edge);
                            if (!traceFlag) {
                                break block;
                            }
                        }
                        removeEdges.add(otherOrThisEdge);
                        if (!traceFlag) {
                            break block;
                        }
                    }
                    // A counterpart that lives in another graph is rebuilt as well.
                    if (edge.getGraph() != items) {
                        removeEdges.add(otherOrThisEdge);
                        if (traceFlag) {
                            removeEdges.add(otherOrThisEdge);
                        }
                    }
                } else {
                    // An edge with no counterpart at all is rebuilt.
                    removeEdges.add(otherOrThisEdge);
                }
            } //end block

            iter.next();

            if (traceFlag) {

                break enum0;
            }
        }

        if (!pending) {
            if (!removeEdges.isEmpty()) {
                final CopyHandler delegate =
                    TableBuilder.delegateFor(builder, items);
                final NodeEdgeFilter edgeFilter =
                    TableBuilder.edgeFilterFor(builder, items);
                // The rebuild passes no record list, so only the second pass fills the remover.
                new ConnectionBuilder(builder, delegate, edgeFilter).build(mapKey, removeEdges.edges(), items, null);
            }

            if (null == remover) {

                return;
            }
            // A fresh cursor is needed because the first pass used up the old one.
            iter = this.items.edges();
        }

        while (true) {
            if (!pending) {
                if (!iter.isValid()) {
                    break;
                }
                // Counterparts are looked up again with edgeFor, now after the rebuild.
                edge =
                    TableBuilder.edgeFor(builder, mapKey, iter.edge(), items);
                otherOrThisEdge = edge;
            }
            if (null != edge) {
                remover.add(otherOrThisEdge);
            }

            iter.next();
            if (traceFlag) {

                break;
            }
            pending = false;
        }
    }

    private final TableBuilder builder;

}
