// Stand-in for the host platform: only what the parts call.
package com.intellij.util.ui;

import com.intellij.openapi.project.Project;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;

/** A table cell editor of a local path (a text field; the host adds a browse button). */
public class LocalPathCellEditor extends DefaultCellEditor {
  public LocalPathCellEditor(Project project) {
    super(new JTextField());
  }
}
