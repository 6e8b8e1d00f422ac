/*
 * Holds the state shared by the table actions: an optional context fixed at construction, a node
 * listener that starts as a DefaultNodeListener, and a refresh-after flag that starts as true.
 * Subclasses resolve the context for each event through getTarget and wrap the tree model through
 * getModel. They notify the listener around structural changes through fireAdded and fireRemoved.
 */
package app.table;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import app.nodes.Node;
import app.table.tree.TreeOps;

/**
 * Base action that handles target management.
 *
 */
public abstract class BaseAction extends AbstractAction
{
    /**
     * Fallback context handed to TableActions.withContext with each event; the no-argument
     * subclass constructors pass null here.
     */
    protected final ActionContext target;
    private NodeListener listener;
    private boolean refreshAfter;

    protected BaseAction(String name, ActionContext target)
    {
        super(name);

        listener = new DefaultNodeListener();
        refreshAfter = true;
        this.target = target;
    }

    public NodeListener getListener()
    {
        return listener;
    }

    public void setListener(NodeListener listener)
    {
        this.listener = listener;
    }

    protected TreeOps getModel(TreeModel model)
    {
        return TreeOps.of(model);
    }

    protected ActionContext getTarget(ActionEvent evt)
    {
        return TableActions.withContext(evt, target);
    }

    public boolean getRefreshAfter()
    {
        return refreshAfter;
    }

    public void setRefreshAfter(boolean refreshAfter)
    {
        this.refreshAfter = refreshAfter;
    }

    /**
     * Reads the listener through getListener, so an overriding getter is honoured; after
     * setListener(null) this does nothing, and the model argument is not used.
     */
    protected void fireAdded(Node node, TreeModel model)
    {
        NodeListener listener = getListener();

        if (listener != null)
            listener.added(node);
    }

    protected void fireRemoved(Node node, TreeModel model)
    {
        NodeListener listener = getListener();

        if (listener != null)
            listener.removed(node);
    }
}
