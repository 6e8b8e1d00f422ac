/*
 * Named Swing action that calls the toolbar controller's applyStyle with style byte 0 on the view
 * that controller finds for the event.
 */
package app.table;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class StyleAction
extends AbstractAction {
    private final ToolbarController host;

    StyleAction(ToolbarController h, String text) {
        super(text);
        this.host = h;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        this.host.applyStyle((byte) 0, this.host.findView(e));
    }
}
