/*
 * Swing action that copies the selected items through the controller and then removes them from
 * the session, inside one session update. It is enabled only while the controller's selection is
 * non-empty, reading that state in the constructor and tracking the selectionEmpty property
 * afterward.
 */
package app.table;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;

import app.graph.ItemIterator;

final class CutAction extends AbstractAction implements PropertyChangeListener {
    private final Controller controller;
    private static final long keyBits =
        CodeTable.combine(
            5985942567198309381L, -279696691464263011L, null)
         .advance(50900479498211L);
    
    CutAction(Controller controller) {
        super("Cut");
		  long mask = (keyBits
				       ^ 0x2a0368548315L);
		  this.controller = controller;
        setEnabled(!controller.isSelectionEmpty());
        controller.addPropertyChangeListener(this);
    }

    public void actionPerformed(ActionEvent e) {
        EditSession session = controller.getSession();
        session.beginUpdate();
        // The copy is taken before any removal, so it sees the whole selection.
        controller.copy(session, session.selectedItems());
        ItemIterator i = session.selectedItems();

        while (i.valid()) {
            session.removeItem(i.current());
            i.advance();

            if (Graph.guard)
                return;
        }

        session.endUpdate();
        session.updateViews();
    }

    public void propertyChange(PropertyChangeEvent e) {
		  long mask = (keyBits
				       ^ 0x579ea3ee0de6L);
		  // The action turns enabled exactly when the new value of selectionEmpty is false.
		  if (e.getPropertyName().equals("selectionEmpty"))
            setEnabled(e.getNewValue().equals(Boolean.FALSE));
    }
}
