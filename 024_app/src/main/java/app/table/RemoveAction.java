/*
 * Collects the nodes that canRemove accepts, the selected ones by default. Unless the list is
 * empty or TreeOps reports the model frozen, it removes them inside one edit, with the
 * createRemovalBatch and finishRemoval hooks around the removal. The selection captured beforehand
 * is reapplied when refreshAfter is set, and actionPerformed then notifies the model of the
 * change.
 */
package app.table;

import java.awt.event.ActionEvent;

import app.nodes.Node;
import app.nodes.NodeGroup;
import app.nodes.NodeIterator;
import app.nodes.NodeList;
import app.table.tree.TreeOps;

/**
 * TableActions remove action updates table model.
 *
 */
public class RemoveAction extends BaseAction
{
    public RemoveAction()
    {
        this(null);
    }

    public RemoveAction(ActionContext target)
    {
        super(TableActions.REMOVE.toString(), target);
    }

    public void actionPerformed(ActionEvent evt)
    {
        ActionContext context = getTarget(evt);

        if (context != null)
        {
            removeSelected(context);
            context.getModel().notifyChanged();
        }
    }

    public void removeSelected(ActionContext context)
    {
        TreeModel model = context.getModel();
        TreeOps source = getModel(model);

        if (source != null)
        {
            NodeList nodes = new NodeList();
            NodeIterator it = model.nodes();

            while (it.hasNext())
            {
                Node node = it.next();

                if (canRemove(model, node))
                    nodes.add(node);

                it.moveNext();
            }

            // Captured before removal, so the earlier selection can be reapplied afterwards.
            NodeList selected = new NodeList(model.selectedNodes());

            // When the list is empty or the model is frozen, no edit is opened and nothing is
            // removed, but the reselection below still runs.
            if (!nodes.isEmpty() && !source.isFrozen(model))
            {
                model.beginEdit();

                try
                {
                    // The batch is created before removeNodes and passed to finishRemoval
                    // afterwards; by default it is an empty NodeGroup and finishRemoval does
                    // nothing.
                    NodeGroup nodeObjects = createRemovalBatch(nodes, model);

                    source.removeNodes(model, nodes);
                    finishRemoval(nodeObjects, model);
                }
                finally
                {
                    model.endEdit();
                }
            }

            it = selected.iterator();

            while (it.hasNext())
            {
                Node node = it.next();

                if (getRefreshAfter())
                    model.setSelected(node, true);

                it.moveNext();
            }
        }
    }

    protected boolean canRemove(TreeModel model, Node node)
    {
        return model.isSelected(node);
    }

    protected NodeGroup createRemovalBatch(NodeList nodes, TreeModel model)
    {
        return new NodeGroup();
    }

    protected void finishRemoval(NodeGroup nodeObjects, TreeModel model)
    {
        // Hook intentionally left blank for subclasses.
    }
}
