/*
 * A log view whose target is a session and whose data source is the session's own target. Its
 * controller selects the session's node in the services view through the contributor. It widens
 * the base activation test so that requests from clients of this session are shown here too.
 */
package com.intellij.database.console.session;

import com.intellij.database.DatabaseBundle;
import com.intellij.database.console.DatabaseServiceViewContributor;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.execution.console.LanguageConsoleView;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.concurrency.Promise;

/** The log view of a session: what every client of the session sends, in one console. */
public class DatabaseSessionLogView extends DatabaseLogView<DatabaseSession> {
  public DatabaseSessionLogView(@NotNull LanguageConsoleView consoleView, @NotNull DatabaseSession session) {
    // The placeholder, which becomes the text of the output tab, is built from the session title
    // at construction and does not follow later renames.
    super(consoleView, session, new SessionLogViewController(session), DatabaseBundle.message("jdbc.console.tab.title.output", session.getTitle()));
  }

  @Override
  protected @NotNull LocalDataSource getDataSource() {
    return getTarget().getTarget();
  }

  /** Every request of the session is shown here, whichever client sent it. */
  @Override
  public boolean shouldActivateFor(com.intellij.database.datagrid.DataRequest.@NotNull Owner owner) {
    // A client counts only when its session is this exact instance; clients of another session on
    // the same data source do not.
    return super.shouldActivateFor(owner) ||
           owner instanceof com.intellij.database.console.client.DatabaseSessionClient client && client.getSession() == getTarget();
  }

  private static class SessionLogViewController extends DatabaseServiceViewController<DatabaseSession> {
    SessionLogViewController(@NotNull DatabaseSession session) {
      super(session);
    }

    @Override
    protected @NotNull Promise<Void> selectNode(@NotNull Project project, @NotNull DatabaseSession owner, boolean activate, boolean requestFocus) {
      return DatabaseServiceViewContributor.selectNode(project, owner, activate, requestFocus);
    }
  }
}
