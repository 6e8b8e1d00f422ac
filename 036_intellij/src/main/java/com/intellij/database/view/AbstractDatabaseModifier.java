package com.intellij.database.view;

import com.intellij.database.console.session.DatabaseSessionManager;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.dataSource.connection.DatabaseDepartment;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.util.AsyncTask;
import com.intellij.database.util.ErrorHandler;
import com.intellij.database.util.SearchPath;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A change made in a data source's database: the elements it touches are checked to be up to date,
 * then its executor runs on a session of the data source.
 */
public abstract class AbstractDatabaseModifier {
  protected final Project myProject;
  protected final LocalDataSource myDataSource;
  protected final @Nullable SearchPath mySearchPath;
  protected final DatabaseDepartment myDepartment;
  protected final @Nls String myTitle;

  protected AbstractDatabaseModifier(@NotNull Project project,
                                     @NotNull LocalDataSource dataSource,
                                     @Nullable SearchPath searchPath,
                                     @NotNull DatabaseDepartment department,
                                     @NotNull @Nls String title) {
    myProject = project;
    myDataSource = dataSource;
    mySearchPath = searchPath;
    myDepartment = department;
    myTitle = title;
  }

  /** Completes with true when one of the elements changed in the database since it was loaded. */
  protected abstract AsyncTask<Boolean> checkOutdated(@NotNull Iterable<BasicElement> toCheck);

  protected abstract @NotNull QueryExecutor getExecutor();

  public @NotNull @Nls String getTitle() {
    return myTitle;
  }

  /** Runs the change unless an element is outdated; completes with whether it ran and succeeded. */
  public @NotNull AsyncTask<Boolean> perform(@NotNull ProgressIndicator indicator,
                                             @NotNull Iterable<BasicElement> toCheck,
                                             @NotNull ErrorHandler errorHandler) {
    DatabaseSessionManager.Facade facade =
      DatabaseSessionManager.facade(myProject, myDataSource, null, mySearchPath, errorHandler, myDepartment);
    return checkOutdated(toCheck).applyAsync(null, outdated -> Boolean.TRUE.equals(outdated)
                                                               ? AsyncTask.completed(false)
                                                               : getExecutor().execute(indicator, facade, errorHandler));
  }

  /** Runs the change's statements on the facade's connection. */
  public interface QueryExecutor {
    AsyncTask<Boolean> execute(@NotNull ProgressIndicator indicator,
                               @NotNull DatabaseSessionManager.Facade facade,
                               @NotNull ErrorHandler errorHandler);
  }
}
