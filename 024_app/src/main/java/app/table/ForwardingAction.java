/*
 * Action whose events all go to TableActions.perform, with a fixed code of 0 and the context that
 * TableActions finds for the event.
 */
package app.table;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ForwardingAction extends AbstractAction
{
    private final TableActions actions;

    ForwardingAction(TableActions actions, String label)
    {
        super(label);
        this.actions = actions;
    }

    @Override
    public void actionPerformed(ActionEvent evt)
    {
        actions.perform((byte) 0, actions.contextOf(evt));
    }
}
