/*
 * A Swing CellEditor that also supplies the component used to edit a node value in a view.
 */
package app.table;

import javax.swing.CellEditor;
import javax.swing.JComponent;

public interface NodeCellEditor extends CellEditor {
    JComponent getNodeCellEditorComponent(ActionContext view, Parent realizer, Object value, boolean selected);
}
