/*
 * Copies the editor's selection into the diagram's transaction and stores a paste location derived
 * from the top-left corner of the copied selection's bounds. The action stays enabled only while
 * the editor reports a non-empty selection.
 */
package app.table;

import app.graph.Transaction;
import app.layout.SelectionBounds;

import java.awt.event.ActionEvent;
import java.awt.geom.Rectangle2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;

final class CopyAction extends AbstractAction implements PropertyChangeListener {

  private final DiagramEditor editor;

  CopyAction(DiagramEditor editor) {
    super("Copy");
    this.editor = editor;
    // Sets the starting state from the current selection, because the listener reacts only to
    // later changes.
    setEnabled(!editor.isSelectionEmpty());
    editor.addListener(this);
  }

  public void actionPerformed(ActionEvent e) {
    Diagram diagram = editor.getDiagram();
    diagram.beginUpdate();
    Transaction t = diagram.getTransaction();
    editor.prepareCopy(diagram, t);
    t.reset();
    Rectangle2D bounds = SelectionBounds.compute(diagram, t);
    editor.getActionState().putValue(
        "PASTE_LOCATION",
        editor.toPasteLocation(bounds.getX(), bounds.getY()));
    diagram.endUpdate();
    diagram.commit();
  }

  public void propertyChange(PropertyChangeEvent evt) {
    String prop = evt.getPropertyName();
    if (prop.equals("selectionEmpty")) {
      // Only the "selectionEmpty" property is handled, and a new value of FALSE enables the
      // action.
      setEnabled(evt.getNewValue().equals(Boolean.FALSE));
    }
  }
}
