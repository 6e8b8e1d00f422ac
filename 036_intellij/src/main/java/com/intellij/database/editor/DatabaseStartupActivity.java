package com.intellij.database.editor;

import com.intellij.database.datagrid.DataGrid;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.startup.StartupActivity;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.Key;
import org.jetbrains.annotations.NotNull;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/** Runs when a project opens: from then on the table editors that open load their data at once. */
public class DatabaseStartupActivity implements StartupActivity {
  @Override
  public void runActivity(@NotNull Project project) {
    DataEditorConfigurator.ourStarted.put(project, UUID.randomUUID().toString());
    Disposer.register(project, () -> DataEditorConfigurator.ourStarted.remove(project));
  }

  /**
   * Whether a table editor may load its data on opening (not while the project is still opening: editors restored
   * then wait until asked), and the id of this opening of the project, that a saved filter is restored within.
   */
  public static final class DataEditorConfigurator {
    private static final Map<Project, String> ourStarted = new ConcurrentHashMap<>();
    private static final Key<Boolean> LOADING_DELAYED = Key.create("DatabaseStartupActivity.LOADING_DELAYED");

    private DataEditorConfigurator() {
    }

    public static boolean isSafeToLoadData(@NotNull Project project) {
      return ourStarted.containsKey(project);
    }

    /** The id of this opening of the project; none before it has opened. */
    public static @NotNull String getLaunchId(@NotNull Project project) {
      return ourStarted.getOrDefault(project, "");
    }

    public static void delayLoading(@NotNull DataGrid grid) {
      LOADING_DELAYED.set(grid, true);
    }

    public static void disableLoadingDelay(@NotNull DataGrid grid) {
      LOADING_DELAYED.set(grid, null);
    }
  }
}
