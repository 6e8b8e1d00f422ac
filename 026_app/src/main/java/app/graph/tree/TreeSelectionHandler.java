/*
 * Copies selection changes from a Swing tree onto the graph selection, for tree rows whose last
 * path component is a GraphNode in a FigureBuilder. Each changed path is applied on its own, and
 * afterwards every view that changed is refreshed once through updateViews.
 */
package app.graph.tree;

import app.base.GraphNode;
import app.base.GraphNodeCursor;
import app.table.FigureBuilder;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

/**
 * We use this handler to implement hierarchic selection.
 */
class TreeSelectionHandler implements TreeSelectionListener
{
    private final GraphSelectionModel selectionModel;

    private TreeSelectionHandler(final GraphSelectionModel selectionModel)
    {
        this.selectionModel = selectionModel;
    }

    public void valueChanged(final TreeSelectionEvent event)
    {
        final TreePath[] paths = event.getPaths();
        // A set, so a view touched by several paths is updated only once.
        final Set updatedViews = new HashSet();
        for (int i = 0; i < paths.length; i++)
        {
            final TreePath path = paths[i];
            final Object userObject = path.getLastPathComponent();
            if (userObject instanceof GraphNode)
            {
                final GraphNode node = (GraphNode)userObject;
                final FigureBuilder view = (FigureBuilder)node.getGraph();
                if (view != null)
                {
                    if (event.isAddedPath(path))
                    {
                        // Nodes that are already selected are skipped, so their view isn't counted
                        // as changed.
                        if (view.isSelected(node))
                        {
                            continue;
                        }

                        // unless the selection model is adjusting, the current selection is cleared first
                        if (!GraphSelectionModel.isAdjusting(selectionModel))
                        {
                            // This clearing runs for each added path, so two paths added to one
                            // view in a single non-adjusting event leave only the second node
                            // selected.
                            for (GraphNodeCursor c = view.selectedNodes(); c.ok(); c.next())
                            {
                                view.setSelected(c.current(), false);
                            }
                        }
                        view.setSelected(node, true);
                        updatedViews.add(view);
                        continue;
                    }

                    // A removed path deselects the node only if it is still selected.
                    if (view.isSelected(node))
                    {
                        view.setSelected(node, false);
                        updatedViews.add(view);
                    }
                }
            }
        }

        if (updatedViews.size() > 0)
        {
            for (Iterator it = updatedViews.iterator(); it.hasNext(); )
            {
                final FigureBuilder view = (FigureBuilder)it.next();
                view.updateViews();
            }
        }
    }

    /**
     * The only way to build the handler from outside the class. The selection model's adjusting
     * flag is read again on each event rather than captured here.
     */
    TreeSelectionHandler(final GraphSelectionModel selectionModel, final AccessMarker marker)
    {
        this(selectionModel);
    }
}
