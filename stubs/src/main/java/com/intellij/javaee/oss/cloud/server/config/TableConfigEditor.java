// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.oss.cloud.server.config;

import com.intellij.javaee.oss.util.Column;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.project.Project;

import javax.swing.JPanel;
import java.util.ArrayList;
import java.util.List;

/**
 * A settings editor that shows model M as a table of rows R in the given columns; items I added through an
 * item editor E (made from domain D) become rows.
 */
public class TableConfigEditor<M, D, R, C extends Column<R>, I, E extends TableItemEditor<I>> extends CloudConfigEditor<M, D> {
  private final C[] columns;
  private final List<R> rows = new ArrayList<>();

  public TableConfigEditor(C[] columns) {
    this.columns = columns;
  }

  public C[] getColumns() {
    return columns;
  }

  @Override
  protected void resetEditorFrom(M model) {
    rows.clear();
    doResetEditorFrom(model, rows);
  }

  @Override
  protected void applyEditorTo(M model) throws ConfigurationException {
    doApplyEditorTo(model, rows);
  }

  protected void doResetEditorFrom(M model, List<R> rows) {
  }

  protected void doApplyEditorTo(M model, List<R> rows) throws ConfigurationException {
  }

  protected JPanel createTablePanel() {
    return new JPanel();
  }

  protected E createItemEditor(D domain) {
    return null;
  }

  protected R wrapItem2Row(I item) {
    return null;
  }

  protected boolean isAddRemoveAllowed() {
    return true;
  }
}
