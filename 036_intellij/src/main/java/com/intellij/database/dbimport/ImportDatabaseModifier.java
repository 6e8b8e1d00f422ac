/*
 * Plugs data import into the generic database-modifier flow. The outdated check is skipped, and an
 * executor is supplied that runs the import over a session connection. The executor picks an
 * ImportManager by DBMS and data source version once, when it is built, and creates an ImportHead
 * from the import info and reader input. On execute it runs asynchronously through the session
 * facade. There it wraps the connection in a DatabaseImportTarget and hands control to
 * ImportHead.start.
 */
package com.intellij.database.dbimport;

import com.intellij.database.DatabaseBundle;
import com.intellij.database.Dbms;
import com.intellij.database.console.session.DatabaseSessionManager;
import com.intellij.database.console.session.SessionsUtil;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.dataSource.connection.DGDepartment;
import com.intellij.database.model.DasDataSource;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.util.AsyncTask;
import com.intellij.database.util.ErrorHandler;
import com.intellij.database.util.SearchPath;
import com.intellij.database.view.AbstractDatabaseModifier;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ImportDatabaseModifier extends AbstractDatabaseModifier {

  private final AbstractDatabaseModifier.QueryExecutor myExecutor;

  public ImportDatabaseModifier(@NotNull Project project,
                                @NotNull LocalDataSource dataSource,
                                @NotNull ImportInfo info,
                                @NotNull Dbms dbms,
                                @NotNull ReaderTask.Input reader,
                                @Nullable SearchPath searchPath) {
    super(project, dataSource, searchPath, DGDepartment.DATA_IMPORT, DatabaseBundle.message("progress.title.importing.data"));
    myExecutor = new ImportQueryExecutor(project, info, dbms, dataSource, reader);
  }

  /**
   * Import never needs to check elements for being outdated, so this completes immediately with
   * false.
   */
  @Override
  protected AsyncTask<Boolean> checkOutdated(@NotNull Iterable<BasicElement> toCheck) {
    return AsyncTask.completed(false);
  }

  @Override
  @NotNull
  protected AbstractDatabaseModifier.QueryExecutor getExecutor() {
    return myExecutor;
  }

  private static class ImportQueryExecutor implements AbstractDatabaseModifier.QueryExecutor {
    private final ImportManager myManager;
    private final ImportHead myHead;

    ImportQueryExecutor(@NotNull Project project,
                        @NotNull ImportInfo info,
                        @NotNull Dbms dbms,
                        @NotNull DasDataSource system,
                        @NotNull ReaderTask.Input input) {
      // Chosen once per executor from the DBMS and the data source's version, then shared by every
      // target this executor creates.
      myManager = ImportManager.of(dbms, system.getVersion());
      myHead = new ImportHead(project, info, input);
    }

    @Override
    public AsyncTask<Boolean> execute(@NotNull ProgressIndicator indicator,
                                      @NotNull DatabaseSessionManager.Facade facade,
                                      @NotNull ErrorHandler errorHandler) {
      // Read before the async call and passed to the target, which receives it as its
      // single-connection flag.
      boolean isSingleConnection = facade.getDataSource().isSingleConnection();
      return AsyncTask.frame(DatabaseBundle.message("progress.title.import")).wrap(
        null, () -> facade.runAsync(SessionsUtil.function(connection -> {
          indicator.setText(DatabaseBundle.message("progress.text.updating.database"));
          DatabaseImportTarget target = new DatabaseImportTarget(connection, myManager, isSingleConnection);
          return execute(indicator, target, errorHandler);
        })));
    }

    /**
     * Synchronous form that accepts any ImportTarget; the outcome and any exception come straight
     * from ImportHead.start.
     */
    public boolean execute(@NotNull ProgressIndicator indicator,
                           @NotNull ImportTarget target,
                           @NotNull ErrorHandler errorHandler) throws Exception {
      return myHead.start(indicator, target, errorHandler);
    }
  }
}
