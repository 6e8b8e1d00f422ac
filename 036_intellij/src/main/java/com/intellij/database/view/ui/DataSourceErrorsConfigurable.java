/*
 * Shows the titles of all problems reported by a DataSourceProblemsCollector as a read-only list
 * page. On each problemsChanged call the list is rebuilt from scratch and the owner's callback
 * runs, so the page name and getErrorsCount keep up with the list.
 */
package com.intellij.database.view.ui;

import com.intellij.database.DatabaseBundle;
import com.intellij.database.dataSource.validation.DataSourceProblem;
import com.intellij.database.dataSource.validation.DataSourceProblemsCollector;
import com.intellij.openapi.options.Configurable;
import org.jetbrains.annotations.NotNull;

import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JScrollPane;

/** The dialog's page of problems: every item's problems, listed again whenever they change. */
public class DataSourceErrorsConfigurable implements Configurable, DataSourceProblemsCollector.Listener {
  private final DatabaseConfigEditorImpl myEditor;
  private final Runnable myOnUpdate;
  private final DefaultListModel<String> myModel = new DefaultListModel<>();
  private JComponent myComponent;

  public DataSourceErrorsConfigurable(@NotNull DatabaseConfigEditorImpl editor, @NotNull Runnable onUpdate) {
    myEditor = editor;
    myOnUpdate = onUpdate;
  }

  @Override
  public String getDisplayName() {
    // The display name carries the current problem count, so it changes with each rebuild.
    return DatabaseBundle.message("configurable.DataSourceErrorsConfigurable.display.name", myModel.size());
  }

  @Override
  public JComponent createComponent() {
    // Made once and reused until disposeUIResources clears it; it always shows the same list
    // model.
    if (myComponent == null) myComponent = new JScrollPane(new JList<>(myModel));
    return myComponent;
  }

  @Override
  public boolean isModified() {
    // The page only displays problems, so it is never modified and apply has nothing to do.
    return false;
  }

  @Override
  public void apply() {
  }

  @Override
  public void problemsChanged(@NotNull DataSourceProblemsCollector<?> collector) {
    // Clearing first stops titles from an earlier report from being kept; an empty report leaves
    // an empty list.
    myModel.clear();
    for (DataSourceProblem problem : collector.getAllProblems()) myModel.addElement(problem.getText().getTitle());
    myOnUpdate.run();
  }

  /** How many problems the data sources have. */
  public int getErrorsCount() {
    return myModel.size();
  }

  @Override
  public void disposeUIResources() {
    myComponent = null;
  }
}
