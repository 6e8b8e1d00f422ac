package com.intellij.database.dataSource;

import com.intellij.database.view.ui.DatabaseConfigEditor;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

import javax.swing.JComponent;

/** A page of the data sources and drivers dialog: it edits a copy of its object and writes it back on apply. */
public abstract class AbstractDatabaseConfigurable<T> implements Configurable, Disposable {
  protected final Project myProject;
  private final T myTarget;
  protected DatabaseConfigEditor myController;

  protected AbstractDatabaseConfigurable(@NotNull Project project, @NotNull T target) {
    myProject = project;
    myTarget = target;
  }

  public @NotNull Project getProject() {
    return myProject;
  }

  /** The object as saved. */
  public @NotNull T getTarget() {
    return myTarget;
  }

  /** The copy being edited, with the page's values. */
  public abstract @NotNull T getTempTarget();

  public void setController(@NotNull DatabaseConfigEditor controller) {
    myController = controller;
  }

  public DatabaseConfigEditor getController() {
    return myController;
  }

  /** Called once the page's component is made. */
  public void init() {
  }

  /** The page is about to be shown. */
  public void beforeShowNotify() {
  }

  /** The user changed something on the page. */
  public void onUserActivity() {
  }

  public JComponent getPreferredFocusedComponent() {
    return null;
  }

  /** Shows the object's values on the page. */
  protected abstract void reset(@NotNull T target);

  @Override
  public void reset() {
    reset(getTarget());
  }

  /** Shows the edited copy's values again. */
  public void resetFromTemp() {
    reset(getTempTarget());
  }

  /** The page's panels live until the page goes. */
  @Override
  public void dispose() {
  }
}
