package com.intellij.sql.completion.options;

import com.intellij.lang.Language;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.project.Project;
import com.intellij.ui.EditorTextField;
import com.intellij.ui.EditorTextFieldCellRenderer;
import com.intellij.ui.table.JBTable;
import com.intellij.util.ui.AbstractTableCellEditor;
import com.intellij.util.ui.StatusText;

import javax.swing.Icon;
import javax.swing.JTable;
import java.awt.Component;
import java.util.function.Supplier;

// The option panel's inner classes, each named as its callers name it.

/** The aliases table's empty text, shown while it has no rows. */
final class AliasesTableEmptyText extends StatusText {
  private final JBTable myTable;

  AliasesTableEmptyText(JBTable table) {
    super(table);
    myTable = table;
  }

  @Override
  protected boolean isStatusVisible() {
    return myTable.getRowCount() == 0;
  }
}

/** The rules table's empty text, shown while it has no rows. */
final class RulesTableEmptyText extends StatusText {
  private final JBTable myTable;

  RulesTableEmptyText(JBTable table) {
    super(table);
    myTable = table;
  }

  @Override
  protected boolean isStatusVisible() {
    return myTable.getRowCount() == 0;
  }
}

/** Shows a rule's column pattern as a regular expression. */
final class ColumnPatternRenderer extends EditorTextFieldCellRenderer {
  ColumnPatternRenderer(SqlCodeCompletionOptionPanel panel, Project project, Language language, Disposable parent) {
    super(project, language, parent);
  }

  @Override
  protected String getText(JTable table, int row) {
    Object value = table.getModel().getValueAt(row, 0);
    return value == null ? "" : value.toString();
  }
}

/** Edits a rule's column pattern in a text field. */
final class ColumnPatternEditor extends AbstractTableCellEditor {
  private final EditorTextField myField;

  ColumnPatternEditor(SqlCodeCompletionOptionPanel panel, Project project) {
    myField = new EditorTextField("", project, null);
  }

  @Override
  public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
    myField.setText(value == null ? "" : value.toString());
    return myField;
  }

  @Override
  public Object getCellEditorValue() {
    return myField.getText();
  }
}

/** Tries the selected rule on a column name (enabled where one row is selected). */
final class CheckRuleAction extends AnAction {
  private final SqlCodeCompletionOptionPanel myPanel;

  CheckRuleAction(SqlCodeCompletionOptionPanel panel, Supplier<String> text, Supplier<String> description, Icon icon) {
    super(text, description, icon);
    myPanel = panel;
  }

  @Override
  public void update(AnActionEvent e) {
    e.getPresentation().setEnabled(myPanel.myForeignKeysJBTable.getSelectedRowCount() == 1);
  }

  @Override
  public void actionPerformed(AnActionEvent e) {
    int row = myPanel.myForeignKeysJBTable.getSelectedRow();
    if (row >= 0) myPanel.checkRule(row);
  }
}
