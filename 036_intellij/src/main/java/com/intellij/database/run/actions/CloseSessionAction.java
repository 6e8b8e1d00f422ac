package com.intellij.database.run.actions;

import com.intellij.database.console.session.DatabaseSession;
import com.intellij.database.console.session.DatabaseSessionManager;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;

/** Closing database sessions: a session not closed yet is closed by disposing it, with its clients. */
public final class CloseSessionAction {
  private CloseSessionAction() {
  }

  public static boolean canClose(DatabaseSession session) {
    return !session.getState().isFinalized();
  }

  public static void close(DatabaseSession session) {
    Disposer.dispose(session);
  }

  /** All of a data source's open sessions in the project. */
  public static final class CloseAll {
    private CloseAll() {
    }

    public static boolean canCloseAll(Project project, LocalDataSource dataSource) {
      return DatabaseSessionManager.getSessions(project, dataSource).stream().anyMatch(CloseSessionAction::canClose);
    }

    public static void closeAll(Project project, LocalDataSource dataSource) {
      for (DatabaseSession session : DatabaseSessionManager.getSessions(project, dataSource)) {
        if (canClose(session)) close(session);
      }
    }
  }
}
