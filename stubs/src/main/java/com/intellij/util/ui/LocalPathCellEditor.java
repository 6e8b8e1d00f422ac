// Stand-in for the host platform: only what the parts call.
package com.intellij.util.ui;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.TextFieldWithBrowseButton;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;
import java.awt.Component;
import java.awt.event.ActionListener;

/** A table cell editor of a local path: a text field with a browse button. */
public class LocalPathCellEditor extends DefaultCellEditor {
  protected TextFieldWithBrowseButton myComponent;

  public LocalPathCellEditor(Project project) {
    super(new JTextField());
    myComponent = new TextFieldWithBrowseButton((JTextField)getComponent());
  }

  public LocalPathCellEditor(String title, Project project) {
    this(project);
  }

  /** What the browse button does; the stand-in's chooser chooses nothing. */
  protected ActionListener createActionListener(JTable table) {
    return e -> {
    };
  }

  @Override
  public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
    super.getTableCellEditorComponent(table, value, isSelected, row, column);
    for (ActionListener listener : myComponent.getButton().getActionListeners()) {
      myComponent.getButton().removeActionListener(listener);
    }
    myComponent.getButton().addActionListener(createActionListener(table));
    return myComponent;
  }
}
