package com.intellij.database.datagrid;

import com.intellij.database.run.AbstractQueryLanguageConsole;

import com.intellij.database.DatabaseDataKeys;
import com.intellij.database.console.JdbcConsole;
import com.intellij.database.console.client.DatabaseSessionClient;
import com.intellij.database.console.client.DatabaseSessionClientWithFile;
import com.intellij.database.console.session.DatabaseSession;
import com.intellij.database.console.session.DatabaseSessionManager;
import com.intellij.database.dataSource.DataSourceStorage;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.dataSource.connection.DGDepartment;
import com.intellij.database.dataSource.connection.DatabaseDepartment;
import com.intellij.database.vfs.DatabaseElementVirtualFileImpl;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Makes a project's grid hook-ups: a table's data editor hook-up, one a table file and session, shared by the
 * editors that show it while any of them is open; lightweight ones that live with their user; and the hook-ups of
 * the results a console shows.
 */
public final class GridDataHookUpManager {
  private final Project myProject;
  private final Map<VirtualFile, List<DataGridSessionClient>> myHookUps = new ConcurrentHashMap<>();

  public GridDataHookUpManager(@NotNull Project project) {
    myProject = project;
  }

  public static @NotNull GridDataHookUpManager getInstance(@NotNull Project project) {
    return project.getService(GridDataHookUpManager.class);
  }

  /** Who sent a grid's requests, as a handle that keeps the hook-up for another user (a diff). */
  public static final class HookUpHandle {
    private final GridDataHookUp<DataConsumer.Row, DataConsumer.Column> myHookUp;

    private HookUpHandle(@NotNull GridDataHookUp<DataConsumer.Row, DataConsumer.Column> hookUp) {
      myHookUp = hookUp;
    }

    public @NotNull GridDataHookUp<DataConsumer.Row, DataConsumer.Column> getHookUp() {
      return myHookUp;
    }

    @Override
    public boolean equals(Object o) {
      return o instanceof HookUpHandle && ((HookUpHandle)o).myHookUp == myHookUp;
    }

    @Override
    public int hashCode() {
      return System.identityHashCode(myHookUp);
    }
  }

  public @NotNull HookUpHandle getHandle(@NotNull GridDataHookUp<DataConsumer.Row, DataConsumer.Column> hookUp) {
    return new HookUpHandle(hookUp);
  }

  /**
   * The table file's data hook-up in the session of that title (the data source's default session when none is
   * given); made when no open editor shares one yet, and kept while the disposable lives.
   */
  public @NotNull GridDataHookUp<DataConsumer.Row, DataConsumer.Column> getHookUp(@NotNull VirtualFile file,
                                                                                 @NotNull Disposable disposable,
                                                                                 @Nullable String sessionName) {
    LocalDataSource dataSource = findDataSource(file);
    DatabaseSession session = sessionName == null ? DatabaseSessionManager.getSession(myProject, dataSource)
                                                  : DatabaseSessionManager.getSession(myProject, dataSource, sessionName);
    List<DataGridSessionClient> list = myHookUps.computeIfAbsent(file, f -> new ArrayList<>());
    synchronized (list) {
      for (DataGridSessionClient hookUp : list) {
        if (hookUp.getSession() == session) {
          hookUp.retain(disposable);
          return hookUp;
        }
      }
      DataGridSessionClient hookUp = new DataGridSessionClient(myProject, session, file,
                                                               new DGDepartment.DataEditor(JdbcConsole.getTitle(myProject, file)));
      list.add(hookUp);
      session.attach(hookUp);
      Disposer.register(hookUp, () -> {
        synchronized (list) {
          list.remove(hookUp);
        }
        hookUp.getSession().detach(hookUp);
      });
      hookUp.retain(disposable);
      return hookUp;
    }
  }

  /** A hook-up of the table file's data for one job, in the data source's default session, disposed with the disposable. */
  public @NotNull DatabaseTableGridDataHookUp getOrCreateLightweight(@NotNull VirtualFile file,
                                                                     @NotNull Disposable disposable,
                                                                     @NotNull DatabaseDepartment department) {
    DatabaseSession session = DatabaseSessionManager.getSession(myProject, findDataSource(file));
    DatabaseTableGridDataHookUp hookUp = new DatabaseTableGridDataHookUp(myProject, session, file, department);
    Disposer.register(disposable, hookUp);
    return hookUp;
  }

  /** The hook-up of a console's result: its requests are the console's, in the console's search path. */
  public @NotNull ConsoleGridDataHookUp createDatabaseHookUp(@NotNull Disposable disposable,
                                                            @NotNull DatabaseSession session,
                                                            @NotNull JdbcConsole.SearchPathSender sender,
                                                            @NotNull DatabaseDepartment department,
                                                            @NotNull DataRequest.Owner parent) {
    ConsoleGridDataHookUp hookUp = new ConsoleGridDataHookUp(myProject, session, department, parent, sender, false);
    Disposer.register(disposable, hookUp);
    return hookUp;
  }

  /** The hook-up of a query-language console's result (the JPA console's): its rows come on the console's bus; no edits. */
  public @NotNull GridDataHookUp<DataConsumer.Row, DataConsumer.Column> createJpaHookUp(@NotNull AbstractQueryLanguageConsole<?> console,
                                                                                      @NotNull Disposable parent) {
    DataBusGridDataHookUp hookUp = new DataBusGridDataHookUp(myProject, console.getMessageBus()) {
    };
    Disposer.register(parent, hookUp);
    return hookUp;
  }

  /** A result's hook-up that shows the rows and takes no edits. */
  public @NotNull ConsoleGridDataHookUp createReadOnlyDatabaseHookUp(@NotNull Disposable disposable,
                                                                    @NotNull String query,
                                                                    @NotNull DatabaseDepartment department,
                                                                    @NotNull DatabaseSession session) {
    ConsoleGridDataHookUp hookUp = new ConsoleGridDataHookUp(myProject, session, department, null, null, true);
    Disposer.register(disposable, hookUp);
    return hookUp;
  }

  /** The client of the grid in the event's context. */
  public @Nullable DatabaseSessionClient getClient(@NotNull AnActionEvent e) {
    DataGrid grid = e.getData(DatabaseDataKeys.DATA_GRID_KEY);
    GridDataHookUp<?, ?> hookUp = grid == null ? null : grid.getDataHookup();
    return hookUp instanceof DatabaseSessionClient client ? client : null;
  }

  /** The client of the table file's data editor, if one is open. */
  public @Nullable DatabaseSessionClientWithFile getClient(@NotNull Project project, @NotNull VirtualFile file) {
    List<DataGridSessionClient> list = myHookUps.get(file);
    if (list == null) return null;
    synchronized (list) {
      return list.isEmpty() ? null : list.get(0);
    }
  }

  private @NotNull LocalDataSource findDataSource(@NotNull VirtualFile file) {
    String id = file instanceof DatabaseElementVirtualFileImpl element ? element.getDataSourceId() : null;
    return Objects.requireNonNull(DataSourceStorage.getProjectStorage(myProject).getDataSourceById(id), "data source of " + file);
  }
}
