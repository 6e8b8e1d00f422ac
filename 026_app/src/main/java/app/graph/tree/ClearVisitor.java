/*
 * Detaches the listener GraphSelectionModel gives for the model from each visited graph, as graph
 * listener and, for a FigureBuilder, also as selection listener.
 */
package app.graph.tree;

import app.base.GraphEdge;
import app.table.FigureBuilder;

/**
 * Visitor that detaches the model's forwarder from each graph, undoing SelectionCollector.
 */
class ClearVisitor implements GraphVisitor {
    private final GraphSelectionModel model;

    ClearVisitor(GraphSelectionModel model) {
        this.model = model;
    }

    public void visit(GraphEdge graph) {
        graph.removeGraphListener(GraphSelectionModel.getGraphListener(model));
        if (graph instanceof FigureBuilder) {
            ((FigureBuilder) graph).removeSelectionListener(GraphSelectionModel.getGraphListener(model));
        }
    }
}
