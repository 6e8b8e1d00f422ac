/*
 * Swing "Copy" action tied to a controller's selection: it is enabled only while the selection is
 * non-empty and follows "selectionEmpty" property changes. When run, it copies the selected nodes
 * inside one graph update. It then stores the top-left corner of their bounds as the paste
 * action's PASTE_LOCATION value, and finally updates the views.
 */
package app.table;

import app.graph.ItemIterator;
import app.layout.CellMover;

import java.awt.event.ActionEvent;
import java.awt.geom.Rectangle2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;

final class CopyAction extends AbstractAction implements PropertyChangeListener {
    private final Controller controller;
    private static final long SERIAL_KEY;

    CopyAction(Controller controller) {
        super("Copy");
        long serialKey = SERIAL_KEY ^ 0x3b20f8a559b5L;
        this.controller = controller;
        // The enabled state starts from the current selection; the listener keeps it current after
        // that.
        this.setEnabled(!controller.isSelectionEmpty());
        controller.addSelectionListener(this);
    }

    public void actionPerformed(ActionEvent e) {
        long serialKey = SERIAL_KEY ^ 0x639d2674a286L;
        NodeIndex graph = this.controller.getGraph();
        graph.beginUpdate();
        ItemIterator iter = graph.selectedNodes();
        this.controller.copy(graph, iter);
        // The iterator is rewound before it is read again to compute the bounds.
        iter.toFirst();
        Rectangle2D rect = CellMover.boundsOf(graph, iter);
        // The paste location is the x and y of the copied nodes' bounding box, which is its
        // top-left corner.
        this.controller.getPasteAction().putValue("PASTE_LOCATION", this.controller.createLocation(rect.getX(), rect.getY()));
        graph.endUpdate();
        graph.updateViews();
    }

    public void propertyChange(PropertyChangeEvent evt) {
        long serialKey = SERIAL_KEY ^ 0x1bf15a80bc33L;
        if (evt.getPropertyName().equals("selectionEmpty")) {
            // Any new value other than FALSE, such as TRUE, disables the action.
            this.setEnabled(evt.getNewValue().equals(Boolean.FALSE));
        }

    }

    static {
        SERIAL_KEY = CodeTable.combine(-3471860805807077649L, 3930592145643880185L, null).advance(26982686520550L);
    }
}
