/*
 * Schedules one timed action for a data source's connection. launch asks the descriptor whether
 * the action is enabled and for its timeout, then schedules the descriptor's runnable once, that
 * many milliseconds later, on an executor shared by all launchers. Each further run needs another
 * launch call.
 */
package com.intellij.database.console;

import com.intellij.database.dataSource.DatabaseConnection;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/** Runs one timed action on a data source's connection: each launch schedules it once, after its timeout. */
public final class ConnectionTimerLauncher {
  /**
   * One daemon thread serves every launcher, so actions run one at a time and this thread never
   * keeps the JVM alive.
   */
  private static final ScheduledExecutorService ourExecutor = Executors.newSingleThreadScheduledExecutor(r -> {
    Thread thread = new Thread(r, "Database connection timer");
    thread.setDaemon(true);
    return thread;
  });

  private final Project myProject;
  private final LocalDataSource myDataSource;
  private final ConnectionTimer.ActionDescriptor myDescriptor;
  private final DatabaseConnection myConnection;

  public ConnectionTimerLauncher(@NotNull Project project,
                                 @NotNull LocalDataSource dataSource,
                                 @NotNull DatabaseConnection connection,
                                 @NotNull ConnectionTimer.ActionDescriptor descriptor) {
    myProject = project;
    myDataSource = dataSource;
    myConnection = connection;
    myDescriptor = descriptor;
  }

  public @NotNull Project getProject() {
    return myProject;
  }

  public @NotNull LocalDataSource getDataSource() {
    return myDataSource;
  }

  public @Nullable DatabaseConnection getConnection() {
    return myConnection;
  }

  /** Schedules the action once more, if the descriptor is on for the data source and the connection is open. */
  public synchronized void launch() {
    // isEnabled is called before getTimeout and action, and each receives this launcher, so the
    // descriptor can read the project, data source and connection through its getters.
    if (myConnection == null || !myDescriptor.isEnabled(this)) return;
    long timeout = myDescriptor.getTimeout(this);
    // A zero or negative timeout schedules nothing. A timeout of 30000, for example, runs the
    // action 30 seconds after this call.
    if (timeout <= 0) return;
    ourExecutor.schedule(myDescriptor.action(this), timeout, TimeUnit.MILLISECONDS);
  }
}
