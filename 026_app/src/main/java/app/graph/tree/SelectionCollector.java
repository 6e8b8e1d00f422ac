/*
 * Graph visitor that registers the model's forwarder as a graph listener on each graph it visits.
 * For FigureBuilder graphs it also registers the forwarder as a selection listener and appends the
 * nodes that are currently selected to the caller's list.
 */
package app.graph.tree;

import java.util.ArrayList;

import app.table.FigureBuilder;
import app.table.SelectionListener;
import app.base.GraphEdge;
import app.base.NodeCursor;

class SelectionCollector implements GraphVisitor {
    private final GraphSelectionModel model;
    private final ArrayList selected;

    SelectionCollector(GraphSelectionModel model, ArrayList selected) {
        this.model = model;
        this.selected = selected;
    }

    public void visit(GraphEdge graph) {
        graph.addGraphListener(GraphSelectionModel.getGraphListener(model));

        // Plain graphs get only the graph listener, and selection state is read only from
        // FigureBuilder graphs.
        if (graph instanceof FigureBuilder) {
            FigureBuilder hGraph = (FigureBuilder) graph;
            hGraph.addSelectionListener(GraphSelectionModel.getGraphListener(model));

            NodeCursor cursor = hGraph.nodes();

            while (cursor.hasNext()) {
                if (hGraph.isSelected(cursor.current())) {
                    selected.add(cursor.current());
                }
                cursor.next();
                if (HierarchyManager.flag != 0)
					break;
            }
        }
    }
}
