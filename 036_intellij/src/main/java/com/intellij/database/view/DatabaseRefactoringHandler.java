package com.intellij.database.view;

import com.intellij.database.console.session.DatabaseSessionManager;
import com.intellij.database.dataSource.AsyncUtil;
import com.intellij.database.dataSource.DataSourceSyncManager;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.dataSource.connection.DGDepartment;
import com.intellij.database.dataSource.connection.statements.SmartStatements;
import com.intellij.database.util.AsyncTask;
import com.intellij.database.util.ErrorHandler;
import com.intellij.database.util.LoaderContext;
import com.intellij.database.util.SearchPath;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import java.sql.SQLException;
import java.util.concurrent.CompletionException;

/**
 * Runs the statements of a change to a data source's objects (a rename, a drop, an edit in an object editor) on the
 * data source, then loads the changed objects again: the ones that the caller includes in the handler's context.
 */
public class DatabaseRefactoringHandler {
  private final Project myProject;
  private final LocalDataSource myDataSource;
  private final SearchPath mySearchPath;
  private final LoaderContext myContext;
  private String myStatement = "";
  private volatile boolean myAbortedByUser;

  public DatabaseRefactoringHandler(@NotNull Project project, @NotNull LocalDataSource dataSource, @Nullable SearchPath searchPath) {
    myProject = project;
    myDataSource = dataSource;
    mySearchPath = searchPath;
    myContext = new LoaderContext(project, dataSource);
  }

  public @NotNull DatabaseRefactoringHandler setStatement(@NotNull String statement) {
    myStatement = statement;
    return this;
  }

  public @NotNull String getStatement() {
    return myStatement;
  }

  public @NotNull Project getProject() {
    return myProject;
  }

  public @NotNull LocalDataSource getDataSource() {
    return myDataSource;
  }

  /** What is loaded again once the statements ran. */
  public @NotNull LoaderContext getContext() {
    return myContext;
  }

  public @NotNull ErrorHandler getErrorHandler() {
    return myContext.getErrorHandler();
  }

  /** Whether the run was cancelled rather than failed. */
  public boolean isAbortedByUser() {
    return myAbortedByUser;
  }

  /**
   * Runs the statements in the search path on a connection of the data source; when {@code refresh} is set and they
   * ran, loads the context's objects again. The task gives true when the statements ran.
   */
  public @NotNull AsyncTask<Boolean> runStatements(boolean refresh) {
    String statement = myStatement;
    DatabaseSessionManager.Facade facade = DatabaseSessionManager.facade(
      myProject, myDataSource, myContext.getCredentialsStore(), mySearchPath, false, getErrorHandler(), DGDepartment.CODE_GENERATION);
    AsyncTask<Boolean> run = AsyncTask.currentFrame().wrap(facade.runAsync(connection -> {
      try {
        SmartStatements.poweredBy(connection).simple().barren().execute(statement);
      }
      catch (SQLException e) {
        // the task fails with the statement's error
        throw new CompletionException(e);
      }
      return Boolean.TRUE;
    }));
    run = run.whenComplete(null, (ok, error) -> {
      if (error != null && AsyncUtil.isCancellation(error)) myAbortedByUser = true;
    });
    if (!refresh) return run;
    return run.applyAsync(null, ok -> {
      AsyncTask<DataSourceSyncManager.SyncResult> sync = DataSourceSyncManager.getInstance().tryPerform(myContext, false, true);
      return sync == null ? AsyncTask.completed(ok) : sync.apply(null, result -> ok);
    });
  }
}
