// Stand-in for the host platform: only what the parts call.
package app.ui;

import app.graph.Edge;
import app.graph.EdgeIterator;
import app.graph.Group;
import app.graph.Node;

public class SelectableNode extends Group {
    public void clearSelection() {
    }

    public void setSelected(Node node, boolean selected) {
    }

    public boolean isSelected(Node node) {
        return false;
    }

    public EdgeIterator selectedEdges() {
        return new EdgeIterator();
    }

    public void setEdgeSelected(Edge edge, boolean selected) {
    }

    public void refresh() {
    }

    public EdgeEditor edgeEditor(Edge edge) {
        return new EdgeEditor();
    }

    public void accept(Object change) {
    }
}
