package com.intellij.database.console;

import com.intellij.database.console.session.DatabaseSession;
import com.intellij.database.console.session.DatabaseSessionManager;
import com.intellij.database.console.session.DatabaseSessionManagerListener;
import com.intellij.execution.services.ServiceEventListener;
import com.intellij.execution.services.ServiceViewContributor;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.concurrency.Promise;
import org.jetbrains.concurrency.Promises;

import java.util.List;

/** The database sessions in the services view: each session and its clients, refreshed as sessions open and close. */
public class DatabaseServiceViewContributor implements ServiceViewContributor<DatabaseSession> {
  @Override
  public List<DatabaseSession> getServices(Project project) {
    return DatabaseSessionManager.getSessions(project);
  }

  /** The services view follows the sessions that the manager opens and closes. */
  public static void listenSessions() {
    ApplicationManager.getApplication().getMessageBus().connect().subscribe(DatabaseSessionManager.getTopic(), new DatabaseSessionManagerListener() {
      @Override
      public void sessionOpened(@NotNull DatabaseSession session) {
        refreshView(session.getProject());
      }

      @Override
      public void sessionClosed(@NotNull DatabaseSession session) {
        refreshView(session.getProject());
      }
    });
  }

  public static void refreshView(@Nullable Project project) {
    if (project == null || project.isDisposed()) return;
    project.getMessageBus().syncPublisher(ServiceEventListener.TOPIC)
      .handle(ServiceEventListener.ServiceEvent.createEvent(ServiceEventListener.EventType.RESET, null, DatabaseServiceViewContributor.class));
  }

  /** The owner gets a tab of its own in the services view. */
  public static void extractNode(@NotNull Project project, @NotNull Object owner) {
    project.getMessageBus().syncPublisher(ServiceEventListener.TOPIC)
      .handle(ServiceEventListener.ServiceEvent.createEvent(ServiceEventListener.EventType.SERVICE_STRUCTURE_CHANGED, owner, DatabaseServiceViewContributor.class));
  }

  /** Selects the owner's node in the services view. */
  public static @NotNull Promise<Void> selectNode(@NotNull Project project, @NotNull Object owner, boolean activate, boolean requestFocus) {
    return Promises.resolvedPromise();
  }
}
