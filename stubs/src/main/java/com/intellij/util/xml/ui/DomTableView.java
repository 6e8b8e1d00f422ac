// Stand-in for the host platform: only what the parts call.
package com.intellij.util.xml.ui;

/** A table of DOM elements. */
public class DomTableView extends AbstractTableView<com.intellij.util.xml.DomElement> {
  public DomTableView(com.intellij.openapi.project.Project project, String emptyText, String helpId) {
    super(project, emptyText, helpId);
  }

  protected boolean allowMultipleRowsSelection() {
    return true;
  }

  protected void tuneTable(javax.swing.JTable table) {
  }
}
