/*
 * Swing action that, when fired, fetches the view behind the event from its controller and has the
 * controller align that view using the axis flag and mode fixed at construction.
 */
package app.table;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class AlignAction extends AbstractAction {

    private final boolean vertical;
    private final byte mode;
    private final ToolbarController controller;

    AlignAction( ToolbarController controller, String text, boolean vertical, byte mode ) {
        super(text);
        this.controller = controller;
        this.vertical = vertical;
        this.mode = mode;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        final GraphView view = controller.getView(e);
        controller.align(view, vertical, mode);
    }
}
