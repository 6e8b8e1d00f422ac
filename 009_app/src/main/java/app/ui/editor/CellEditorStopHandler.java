/*
 * Forwards a cell editor's cancel and stop notifications to static handlers on the table editor
 * view, passing the view it was built with.
 */
package app.ui.editor;

import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

class CellEditorStopHandler implements CellEditorListener {

	private final TableEditorView outer;

	CellEditorStopHandler(TableEditorView lcv) {
		this.outer = lcv;
	}

	public void editingCanceled(ChangeEvent ev) {
		TableEditorView.onEditingCanceled(outer);
	}

	public void editingStopped(ChangeEvent ev) {
		TableEditorView.onEditingStopped(outer);
	}

}
