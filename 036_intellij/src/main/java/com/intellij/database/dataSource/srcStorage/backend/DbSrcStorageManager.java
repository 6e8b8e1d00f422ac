package com.intellij.database.dataSource.srcStorage.backend;

import com.intellij.database.dataSource.srcStorage.DbSrcUtils;
import com.intellij.openapi.application.PathManager;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The stored sources of a project's data sources (or of the global ones, for no project): one storage a data source,
 * in a folder of the data source's id under the project's folder in the system folder.
 */
public final class DbSrcStorageManager {
  private static final Map<String, DbSrcStorageManager> ourManagers = new ConcurrentHashMap<>();

  private final Project myProject;
  private final String myRoot;
  private final Map<String, DbSrcStorage> myStorages = new ConcurrentHashMap<>();

  private DbSrcStorageManager(@Nullable Project project, @NotNull String root) {
    myProject = project;
    myRoot = root;
  }

  public static @NotNull DbSrcStorageManager getInstance(@Nullable Project project) {
    String id = DbSrcUtils.getProjectId(project);
    return ourManagers.computeIfAbsent(id, key -> new DbSrcStorageManager(
      project, PathManager.getSystemPath() + File.separator + "dataSources" + File.separator + key));
  }

  /** The data source's storage; made when {@code create} is set, else only one already open or on disk. */
  public @Nullable DbSrcStorage getStorage(@NotNull String dataSourceId, boolean create) {
    DbSrcStorage storage = myStorages.get(dataSourceId);
    if (storage != null || !create && !isStored(dataSourceId)) return storage;
    return myStorages.computeIfAbsent(dataSourceId, id -> new DbSrcStorage(myProject, myRoot, id));
  }

  /** Whether the data source has stored sources: an open storage or a folder on disk. */
  public boolean isStored(@NotNull String dataSourceId) {
    return myStorages.containsKey(dataSourceId) ||
           new File(myRoot, dataSourceId + File.separator + DbSrcStorage.STORAGE_SUBDIR).isDirectory();
  }

  /** The ids of the data sources with stored sources. */
  public @NotNull Collection<String> getStoredDataSources() {
    Set<String> result = new LinkedHashSet<>(myStorages.keySet());
    String[] folders = new File(myRoot).list();
    if (folders != null) {
      for (String folder : folders) {
        if (isStored(folder)) result.add(folder);
      }
    }
    return result;
  }

  /** The storages open now. */
  public @NotNull Collection<DbSrcStorage> getActiveStorages() {
    return new ArrayList<>(myStorages.values());
  }
}
