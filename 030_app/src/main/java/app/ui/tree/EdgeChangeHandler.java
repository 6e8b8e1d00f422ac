/*
 * Reacts to an edge whose ends or selection changed inside a SelectableNode group. It applies an
 * EdgeDelta for the edge to the group, may reset the edge editor, and sets each end that moved
 * back to Styles.DEFAULT.
 */
package app.ui.tree;

import app.core.Styles;
import app.graph.Edge;
import app.graph.EdgeDelta;
import app.graph.Group;
import app.graph.Node;
import app.ui.EdgeEditor;
import app.ui.SelectableNode;

public class EdgeChangeHandler implements EdgeListener {

    public void onEdgeChanged(Edge edge, boolean selected, Node oldSource, Node oldTarget) {
        Group group = edge.group();
        if ((group == null) || !(group instanceof SelectableNode))
            return;

        TreeBridge model = TreeBridge.bridgeOf(group);
        boolean detachable = (model != null) && model.isDetachable(edge);
        boolean sourceChanged = (oldSource != edge.source());
        boolean targetChanged = (oldTarget != edge.target());

        SelectableNode selectable = (SelectableNode) group;
        // The editor is fetched before the delta is applied, and this same instance receives the
        // reset and endpoint updates below.
        EdgeEditor editor = selectable.edgeEditor(edge);

        selectable.accept (new EdgeDelta(edge).apply());
        // A full reset needs three things: the bridge must not report the edge as detachable, the
        // edge must be selected, and its old source and old target must differ.
        if (!detachable && selected && (oldSource != oldTarget)) {
            editor.reset();
        }
        if (sourceChanged) {
            editor.setSourcePoint(Styles.DEFAULT);
        }
        if (targetChanged) {
            editor.setTargetPoint(Styles.DEFAULT);
        }
    }
}
