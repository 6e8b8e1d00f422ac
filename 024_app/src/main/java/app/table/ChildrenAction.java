/*
 * Works on selected nodes that have children. selectTree walks the tree from the root and gathers
 * those nodes, searching below unselected parents, and below selected ones too when addDescendants
 * is set. It pushes them and their resolved nodes to the model, then calls moveNode for each
 * expanded one. moveNode switches off the resolved node's toggle, removes the node through TreeOps
 * between fireAdded and fireRemoved, adjusts its cell through updateViewState, and restores the
 * toggle. The selection captured before editing is reapplied to nodes that are still expanded when
 * refreshAfter is set.
 */
package app.table;

import java.awt.event.ActionEvent;
import java.util.HashSet;
import java.util.Set;

import app.nodes.Node;
import app.nodes.NodeIterator;
import app.nodes.NodeList;
import app.table.tree.Toggle;
import app.table.tree.ToggleCell;
import app.table.tree.TreeOps;

/**
 * TableActions children action updates model.
 *
 */
public class ChildrenAction extends BaseAction
{
    /**
     * When true, updateViewState writes a composite cell's earlier open state back after its shown
     * cell is swapped.
     */
    private boolean recursive;
    /**
     * When true, collectDescendants also searches below selected nodes, so nested selected parents
     * are listed before their ancestor; false by default.
     */
    private boolean addDescendants;

    public boolean getAddDescendants()
    {
        return addDescendants;
    }

    public void setAddDescendants(boolean addDescendants)
    {
        this.addDescendants = addDescendants;
    }

    public ChildrenAction()
    {
        this(null);
    }

    public ChildrenAction(ActionContext target)
    {
        super(TableActions.CHILDREN.toString(), target);
        addDescendants = false;
    }

    public void actionPerformed(ActionEvent evt)
    {
        ActionContext context = getTarget(evt);

        if (context != null)
            selectTree(context);
    }

    /**
     * Collects the matching descendants of the root node and passes each expanded one to moveNode.
     */
    public void selectTree(ActionContext context)
    {
        TreeModel model = context.getModel();
        TreeOps source = getModel(model);

        if (source != null)
        {
            NodeList descendants = new NodeList();

            // Descendants are gathered before beginEdit, against the tree as it stands.
            collectDescendants(source, source.rootOf(model), descendants, model);

            // Copied before any edit, because moveNode changes the tree.
            NodeList selected = new NodeList(model.selectedNodes());

            model.beginEdit();

            try
            {
                // The set starts with every descendant, so a resolved node is appended only if it
                // is not itself collected and not yet added; e.g. descendants A, B, with A
                // resolving to B and B to C, gives A, B, C.
                Set<Node> ungrouped = new HashSet<Node>(descendants);
                NodeList groupedNodes = new NodeList(descendants);
                NodeIterator it = descendants.iterator();

                while (it.hasNext())
                {
                    Node node = source.resolve(it.next());

                    if (node != null && ungrouped.add(node))
                        groupedNodes.add(node);
                    it.moveNext();
                }

                model.updateNodes(groupedNodes.iterator());

                it = descendants.iterator();

                while (it.hasNext())
                {
                    Node node = it.next();

                    // Only expanded nodes are moved; collapsed ones are still passed to
                    // updateNodes above but stay in place.
                    if (model.isExpanded(node))
                        moveNode(node, model);
                    it.moveNext();
                }
            }
            finally
            {
                // endEdit runs even if a move throws, so the edit begun above is always closed.
                model.endEdit();
            }

            if (getRefreshAfter())
            {
                NodeIterator it = selected.iterator();

                while (it.hasNext())
                {
                    Node node = it.next();

                    if (model.isExpanded(node))
                        model.setSelected(node, true);
                    it.moveNext();
                }
            }
        }
    }

    /**
     * Depth-first search that lists a child only if canSelect accepts it; with addDescendants the
     * child's subtree is listed first. Leaves are never listed, because canSelect needs children.
     */
    private void collectDescendants(TreeOps source, Node parent, NodeList descendants, TreeModel model)
    {
        NodeIterator it = source.childrenOf(parent);

        while (it.hasNext())
        {
            Node child = it.next();

            if (canSelect(model, child))
            {
                if (addDescendants)
                {
                    if (source.hasChildren(child))
                        collectDescendants(source, child, descendants, model);
                }

                descendants.add(child);
            }
            else if (source.hasChildren(child))
            {
                collectDescendants(source, child, descendants, model);
            }

            it.moveNext();
        }
    }

    /**
     * Both conditions are needed: a selected leaf or an unselected parent is rejected.
     */
    protected boolean canSelect(TreeModel model, Node node)
    {
        TreeOps source = getModel(model);

        return model.isSelected(node) && source.hasChildren(node);
    }

    /**
     * Removes the given node through the tree operations while the toggle of its resolved node is switched off.
     */
    public void moveNode(Node node, TreeModel model)
    {
        // Opens its own edit, which nests inside selectTree's edit when called from there.
        model.beginEdit();

        try
        {
            Node parent = getModel(model).resolve(node);
            Toggle toggle = null;
            boolean remove = false;

            if (parent != null)
            {
                toggle = model.cellOf(parent).toggle();
                // remove records whether this method switched the toggle off, so the finally block
                // switches on only what was switched off here.
                remove = toggle != null && toggle.isOn();

                if (remove)
                    toggle.setOn(false);
            }

            try
            {
                fireAdded(node, model);
                refreshNode(model, node);
                fireRemoved(node, model);
            }
            finally
            {
                // Restored even if the listener or the removal throws.
                if (remove)
                    toggle.setOn(true);
            }
        }
        finally
        {
            model.endEdit();
        }

        // Runs after endEdit, once for each moveNode call.
        model.notifyChanged();
    }

    private void refreshNode(TreeModel model, Node node)
    {
        getModel(model).removeNode(node);

        TableCell cell = model.cellOf(node);

        updateViewState(cell);
    }

    /**
     * Overridable hook that adjusts composite cells after reassignment.
     */
    protected void updateViewState(TableCell cell)
    {
        // For a composite, the cell at index 1 becomes the shown cell and is moved to the position
        // of the cell at index 0. A toggle cell, inner or plain, ends up checked.
        if (cell instanceof CompositeCell)
        {
            CompositeCell compositeCell = (CompositeCell) cell;
            boolean open = compositeCell.isOpen();

            cell = compositeCell.cellAt(1);
            compositeCell.setCell(cell);

            // The open state read before setCell is written back only when recursive is set.
            if (getRecursive())
                compositeCell.setOpen(open);

            cell.setPosition(compositeCell.cellAt(0).getX(), compositeCell.cellAt(0).getY());

            if (cell instanceof ToggleCell)
            {
                if (!((ToggleCell) cell).isChecked())
                    ((ToggleCell) cell).setChecked(true);
            }
        }
        else if (cell instanceof ToggleCell)
        {
            if (!((ToggleCell) cell).isChecked())
                ((ToggleCell) cell).setChecked(true);
        }
    }

    public boolean getRecursive()
    {
        return recursive;
    }

    public void setRecursive(boolean recursive)
    {
        this.recursive = recursive;
    }
}
