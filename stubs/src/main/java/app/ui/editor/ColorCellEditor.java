// Stand-in for the host platform: only what the parts call.
package app.ui.editor;

import java.lang.ref.WeakReference;
import javax.swing.AbstractCellEditor;
import javax.swing.JTable;

/** A table's colour cell editor: the cell it edits, and whether its popup is shown. */
public class ColorCellEditor extends AbstractCellEditor {
  private final WeakReference<JTable> table;
  private final int row;
  private final int column;
  private boolean popupShown;
  private Object value;

  public ColorCellEditor(JTable table, int row, int column) {
    this.table = new WeakReference<>(table);
    this.row = row;
    this.column = column;
  }

  public static void setPopupShown(ColorCellEditor editor, boolean shown) {
    editor.popupShown = shown;
  }

  public static boolean isPopupShown(ColorCellEditor editor) {
    return editor.popupShown;
  }

  public static WeakReference<JTable> getTableReference(ColorCellEditor editor) {
    return editor.table;
  }

  public static int getRow(ColorCellEditor editor) {
    return editor.row;
  }

  public static int getColumn(ColorCellEditor editor) {
    return editor.column;
  }

  public Object getCellEditorValue() {
    return value;
  }

  /** Ends the edit: the stand-in keeps nothing more. */
  public void finishEditing() {
  }
}
