// Stand-in for the host platform: only what the parts call.
package com.intellij.util.ui.table;

import com.intellij.lang.Language;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.project.Project;
import com.intellij.ui.EditorTextFieldCellRenderer;

import javax.swing.JComponent;
import javax.swing.JTable;

/** A list table's row drawn as an editor's text. */
public abstract class EditorTextFieldJBTableRowRenderer extends EditorTextFieldCellRenderer implements JBTableRowRenderer {
  protected EditorTextFieldJBTableRowRenderer(Project project, Language language, Disposable parent) {
    super(project, language, parent);
  }

  @Override
  public JComponent getRowRendererComponent(JTable table, int row, boolean selected, boolean focused) {
    return (JComponent)getTableCellRendererComponent(table, null, selected, focused, row, 0);
  }
}
