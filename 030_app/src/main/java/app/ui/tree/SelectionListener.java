/*
 * Carries JTree selection changes over to SelectableNode groups. Each added path selects its node
 * in that node's group and each removed path deselects it, and every group that changed is
 * refreshed once at the end.
 */
package app.ui.tree;

import app.graph.EdgeIterator;
import app.graph.Node;
import app.ui.SelectableNode;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

class SelectionListener implements TreeSelectionListener {

    private final GraphSelectionModel model;

    SelectionListener(GraphSelectionModel model) {
        this.model = model;
    }

    public void valueChanged(TreeSelectionEvent event) {
        TreePath[] paths = event.getPaths();
        // A set, so each group is refreshed once however many of its nodes changed.
        Set toRefresh = new HashSet();

        for (int i = 0; i < paths.length; i++) {
            TreePath path = paths[i];
            Object last = path.getLastPathComponent();
            if (!(last instanceof Node)) continue;
            Node node = (Node) last;
            // The node's group must be a SelectableNode or null; a null group is skipped.
            SelectableNode selectable = (SelectableNode) node.group();

            if (selectable != null) {
                if (event.isAddedPath(path)) {
                    // Only a real change counts: an added node already selected, or a removed one
                    // not selected, leaves its group off the refresh set.
                    if (!(selectable.isSelected(node))) {
                        // clear the current selection first unless suppressed
                        if (!(model.isSuppressed())) {
                            // Only selected edges are cleared here; nodes selected earlier stay
                            // selected.
                            EdgeIterator iter = selectable.selectedEdges();
                            while (iter.hasNext()) {
                                selectable.setEdgeSelected(iter.edge(), false);
                                iter.advance();
                            }
                        }
                        selectable.setSelected(node, true);
                        toRefresh.add(selectable);
                    }
                } else if (selectable.isSelected(node)) {
                    selectable.setSelected(node, false);
                    toRefresh.add(selectable);
                }
            }
        }

        if (toRefresh.size() > 0) {
            Iterator iter = toRefresh.iterator();
            while (iter.hasNext()) {
                SelectableNode group = (SelectableNode) iter.next();
                group.refresh();
            }
        }
    }
}
