// Stand-in for the host platform: only what the parts call.
package com.intellij.util.xml.ui;

/** A table cell editor of a class's qualified name (the stand-in: a text field). */
public class PsiClassTableCellEditor extends javax.swing.DefaultCellEditor {
  public PsiClassTableCellEditor(com.intellij.openapi.project.Project project, com.intellij.psi.search.GlobalSearchScope scope) {
    super(new javax.swing.JTextField());
  }
}
