/*
 * Adapts the color field editor to a table cell: the popup or color dialog is anchored on the
 * table that the cell editor references, and each choice or cancel ends the cell edit through the
 * owning cell editor. The popup-shown flag is set before the menu appears and cleared once a value
 * is chosen.
 */
package app.ui.editor;

import java.awt.Color;
import java.awt.Rectangle;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JTable;

class TableCellPopupEditor extends ColorFieldEditor {

	private final ColorCellEditor outer;

	TableCellPopupEditor(ColorCellEditor editor, GridItem gi, ResourceProvider rp, Map map, MainGui mainGui) {
		super(gi, rp, map, mainGui);
		this.outer = editor;
	}

	public void valueChosen(JPopupMenu applied, Object typedColor) {
		super.valueChosen(applied, typedColor);

		ColorCellEditor.setPopupShown(outer, false);
		outer.stopCellEditing();
		outer.finishEditing();
	}

	public void cancelEdit() {
		outer.cancelCellEditing();
		outer.finishEditing();
	}

	void initialize(GridContext gi, Map map) {
		super.initialize(gi, map);
		menu = new ColorMenu(popupAnchor);
	}

	void bindTable() {
		JTable focusedTable = (JTable) ColorCellEditor.getTableReference(outer).get();
		applyComponent(focusedTable);
	}

	void applyComponent(JComponent component) {
		attachClientProperty(component);
		Color picked = ColorDialogs.chooseColor(component, "", (Color) getValue(), owner);
		// A null dialog result leaves the color unchanged, but editing still stops.
		if (picked != null) {
			setColor(picked);
		}

		outer.stopCellEditing();
		outer.finishEditing();
	}

	void showEditorPopup(boolean leftAlignedPopup) {
		JComponent comp = (JTable) ColorCellEditor.getTableReference(outer).get();
		showPopupAt(comp, leftAlignedPopup);
	}

	void showPopupAt(JComponent comp, boolean leftAlignedPopup) {
		attachClientProperty(comp);

		ColorCellEditor.setPopupShown(outer, true);

		JPopupMenu popupMenu = getColorMenu(comp).getPopupMenu();
		JTable table = (JTable) comp;
		Rectangle popupRect = table.getCellRect(ColorCellEditor.getRow(outer), ColorCellEditor.getColumn(outer), true);
		// Right alignment lines the popup's right edge up with the cell's, so a 120-pixel cell and
		// a 90-pixel menu give offset 30.
		int offset = leftAlignedPopup ? 0 : popupRect.width - popupMenu.getPreferredSize().width;

		popupMenu.show(comp, popupRect.x + offset, popupRect.y + popupRect.height);
	}

	private void attachClientProperty(JComponent comp) {
		comp.putClientProperty(ColorDialogs.DATA_BINDING_KEY, new DataBinding(owner, comp)); // ensures data updates
	}

}
