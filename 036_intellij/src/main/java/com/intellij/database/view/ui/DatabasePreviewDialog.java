/*
 * Shows a titled preview of generated statements under a label, with the errors passed in listed
 * below them, and keeps OK disabled while there are any errors. After the dialog closes, the
 * caller reads getStatement for the text as the user left it and getErrors for the list given to
 * the constructor.
 */
package com.intellij.database.view.ui;

import com.intellij.database.psi.DbDataSource;
import com.intellij.database.util.SearchPath;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.ui.components.JBLabel;
import com.intellij.util.ui.components.BorderLayoutPanel;

import java.util.List;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Shows the statements a change comes to, with the errors met making them, before they run on OK.
 */
public class DatabasePreviewDialog extends DialogWrapper {
  private final SqlPreviewPanel myPreview;
  private final String myLabel;
  private final List<String> myErrors;

  public DatabasePreviewDialog(@NotNull Project project,
                               @NotNull DbDataSource dataSource,
                               @Nullable SearchPath searchPath,
                               @NotNull String title,
                               @NotNull String label,
                               @NotNull String statements,
                               @NotNull List<String> errors,
                               boolean editable) {
    super(project);
    setTitle(title);
    myLabel = label;
    myErrors = errors;
    // Closing from the preview panel ends the dialog with the cancel code, not OK. The class name
    // is the toolbar's place.
    myPreview = new SqlPreviewPanel(project, dataSource, searchPath, statements, getClass().getName(), editable, () -> close(CANCEL_EXIT_CODE));
    // A single error blocks running: OK is enabled only for an empty list.
    setOKActionEnabled(errors.isEmpty());
    init();
  }

  /** The statements as they stand (the user may have edited them). */
  public @NotNull String getStatement() {
    return myPreview.getQuery();
  }

  public @NotNull List<String> getErrors() {
    return myErrors;
  }

  @Override
  protected @Nullable JComponent createCenterPanel() {
    BorderLayoutPanel panel = new BorderLayoutPanel().addToTop(new JBLabel(myLabel)).addToCenter(myPreview);
    // The bottom label is added only when there are errors, and it holds all of them joined with
    // newlines.
    if (!myErrors.isEmpty()) panel.addToBottom(new JBLabel(String.join("\n", myErrors)));
    return panel;
  }
}
