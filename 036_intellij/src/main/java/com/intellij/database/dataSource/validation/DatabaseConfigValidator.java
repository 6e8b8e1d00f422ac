package com.intellij.database.dataSource.validation;

import com.intellij.database.view.ui.DatabaseConfigEditor;
import com.intellij.openapi.project.Project;
import com.intellij.util.Consumer;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Finds the problems of one kind of settings (a driver's) shown on the data sources dialog. */
public abstract class DatabaseConfigValidator<T> {
  /** The class of the settings it checks. */
  public abstract Class<T> getTargetClass();

  public abstract void collectProblems(@NotNull Project project,
                                       @NotNull T target,
                                       @NotNull Consumer<? super DataSourceProblem> problems,
                                       @Nullable DatabaseConfigEditor editor);
}
