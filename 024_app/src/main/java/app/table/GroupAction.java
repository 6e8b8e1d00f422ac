/*
 * Gathers the nodes that canGroup accepts, the selected ones by default, and builds one group node
 * for them inside a single edit. A non-empty list goes through createNodeFromGroup, which creates
 * a node for the list, wraps it in a group and appends the nodes to that group. An empty list
 * yields a node at the context point only when createOnEmpty is set, and null otherwise. The new
 * node is labelled, and the earlier selection is reapplied when refreshAfter is set. fireAdded and
 * fireRemoved are overridden as empty hooks, so the inherited listener is not called here.
 */
package app.table;

import java.awt.event.ActionEvent;

import app.nodes.Node;
import app.nodes.NodeIterator;
import app.nodes.NodeList;

/**
 * TableActions group action updates model.
 *
 */
public class GroupAction extends BaseAction
{
    /**
     * False by default, so grouping with nothing selected creates no node.
     */
    private boolean createOnEmpty;

    public GroupAction()
    {
        this(null);
    }

    public GroupAction(ActionContext target)
    {
        super(TableActions.GROUP.toString(), target);
        createOnEmpty = false;
    }

    public void actionPerformed(ActionEvent evt)
    {
        ActionContext context = getTarget(evt);

        if (context != null)
        {
            groupSelected(context);
            // Runs after groupSelected, outside the edit that createGroupNode opens and closes.
            context.getModel().notifyChanged();
        }
    }

    /**
     * Creates a group node for the selected nodes.
     */
    public void groupSelected(ActionContext context)
    {
        TreeModel model = context.getModel();

        if (getModel(model) != null)
        {
            NodeList nodes = new NodeList();
            NodeIterator it = model.nodes();

            while (it.hasNext())
            {
                Node node = it.next();

                if (canGroup(model, node))
                    nodes.add(node);

                it.moveNext();
            }

            // Copied before the group is built, so it can be reapplied afterwards.
            NodeList selected = new NodeList(model.selectedNodes());
            createGroupNode(nodes, context);
            it = selected.iterator();

            while (it.hasNext())
            {
                Node node = it.next();

                // The flag is read for each node; when it is false the loop only walks the list.
                if (getRefreshAfter())
                    model.setSelected(node, true);

                it.moveNext();
            }
        }
    }

    protected Node createGroupNode(NodeList nodes, ActionContext context)
    {
        TreeModel model = context.getModel();
        Node parent = null;

        model.beginEdit();

        try
        {
            if (nodes.isEmpty())
            {
                if (getCreateOnEmpty())
                    parent = createNodeAtTarget(context);
            }
            else
            {
                parent = createNodeFromGroup(nodes, context);
            }

            // Labels are applied only when a node was created, still inside the edit.
            if (parent != null)
                applyLabels(parent, context);

            // Returns null when the list is empty and createOnEmpty is false; the finally block
            // still ends the edit.
            return parent;
        }
        finally
        {
            model.endEdit();
        }
    }

    protected void applyLabels(Node parent, ActionContext context)
    {
        TableCell parentCell = context.getModel().cellOf(parent);

        // A composite gets the group label on its cell at index 0 and the folder label on its cell
        // at index 1; any other cell gets only the group label.
        if (parentCell instanceof CompositeCell)
        {
            CompositeCell composite = (CompositeCell) parentCell;
            TableCell group = composite.cellAt(0);

            group.setLabel(groupLabel(parent, context));

            TableCell folder = composite.cellAt(1);

            folder.setLabel(folderLabel(parent, context));
        }
        else
        {
            parentCell.setLabel(groupLabel(parent, context));
        }
    }

    protected String folderLabel(Node parent, ActionContext context)
    {
        return "Folder";
    }

    protected String groupLabel(Node parent, ActionContext context)
    {
        return "Group";
    }

    protected Node createNodeAtTarget(ActionContext context)
    {
        TreeModel model = context.getModel();
        Node parent = null;

        parent = getModel(model).createNode(model);
        // Places the new node at the x and y of the context point.
        model.setLocation(parent, context.getPoint().getX(), context.getPoint().getY());

        return parent;
    }

    protected Node createNodeFromGroup(NodeList nodes, ActionContext context)
    {
        TreeModel model = context.getModel();
        Node parent = getModel(model).createNodeFor(nodes);
        // The node returned is this wrapper from wrapInGroup, not the node made by createNodeFor.
        Node group = getModel(model).wrapInGroup(parent);

        // The hooks bracket appendTo, so subclasses see the group before and after the nodes move
        // into it.
        fireAdded(group, model);
        getModel(model).appendTo(nodes, group);
        fireRemoved(group, model);

        return group;
    }

    protected boolean canGroup(TreeModel model, Node node)
    {
        return model.isSelected(node);
    }

    /**
     * Overridable hook invoked before the new group node is populated.
     */
    @Override
    protected void fireAdded(Node node, TreeModel model)
    {
        // Hook intentionally left blank for subclasses.
    }

    /**
     * Overridable hook invoked after grouped nodes have been reparented.
     */
    @Override
    protected void fireRemoved(Node node, TreeModel model)
    {
        // Hook intentionally left blank for subclasses.
    }

    public boolean getCreateOnEmpty()
    {
        return createOnEmpty;
    }

    public void setCreateOnEmpty(boolean createOnEmpty)
    {
        this.createOnEmpty = createOnEmpty;
    }
}
