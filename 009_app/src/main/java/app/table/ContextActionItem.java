package app.table;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action that hands its event to the controller with code 2.
 */
class ContextActionItem
    extends AbstractAction
{

    ContextActionItem(ActionController target, String actionCommand)
    {
        super(actionCommand);
        controller = target;
    }

    public void actionPerformed(ActionEvent e)
    {
        // The byte 2 selects which action the controller performs.
        controller.perform((byte)2, controller.sourceOf(e));
    }

    private final ActionController controller;
}
