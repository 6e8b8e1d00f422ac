package com.intellij.database.dataSource;

import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.psi.BasicDataSourceManager;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.DbSqlUtil;
import com.intellij.lang.Language;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.project.DumbAwareAction;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/** The manager of the data sources set up in the IDE: the project's own and the global ones, kept in their storages. */
public class LocalDataSourceManager extends BasicDataSourceManager<LocalDataSource> {
  public LocalDataSourceManager(@NotNull Project project) {
    super(project, DataSourceStorage.getProjectStorage(project).getDataSources());
    // A data source added to or removed from a storage by other means is taken up or dropped too.
    project.getMessageBus().connect().subscribe(DataSourceStorage.TOPIC, new DataSourceStorage.Listener() {
      @Override
      public void dataSourceAdded(@NotNull LocalDataSource dataSource) {
        if (!containsDataSource(dataSource)) attachDataSource(dataSource);
      }

      @Override
      public void dataSourceRemoved(@NotNull LocalDataSource dataSource) {
        detachDataSource(dataSource);
      }

      @Override
      public void dataSourceChanged(@NotNull LocalDataSource dataSource) {
        if (containsDataSource(dataSource)) updateDataSource(dataSource);
      }
    });
  }

  /** The project's registered manager of local data sources. */
  public static @NotNull LocalDataSourceManager getInstance(@NotNull Project project) {
    for (com.intellij.database.psi.DataSourceManager<?> manager : getManagers(project)) {
      if (manager instanceof LocalDataSourceManager local) return local;
    }
    return new LocalDataSourceManager(project);
  }

  public @NotNull Project getProject() {
    return myProject;
  }

  private @NotNull DataSourceStorage storageOf(@NotNull LocalDataSource dataSource) {
    return DataSourceStorage.getProjectStorage(dataSource.isGlobal() ? null : myProject);
  }

  @Override
  public void addDataSource(@NotNull LocalDataSource dataSource) {
    storageOf(dataSource).addDataSource(dataSource);
    if (!containsDataSource(dataSource)) attachDataSource(dataSource);
  }

  @Override
  public void removeDataSource(@NotNull LocalDataSource dataSource) {
    storageOf(dataSource).removeDataSource(dataSource);
    detachDataSource(dataSource);
  }

  /** A copy with its own id under the new name; it is not added. */
  @Override
  public @NotNull LocalDataSource copyDataSource(@NotNull String newName, @NotNull LocalDataSource copyFrom) {
    LocalDataSource copy = copyFrom.copy(false);
    copy.setName(newName);
    copy.setUniqueId(null);
    return copy;
  }

  @Override
  public @Nullable DatabaseDialectEx getDatabaseDialect(@NotNull LocalDataSource dataSource) {
    return DbImplUtil.getDatabaseDialect(dataSource.getDbms());
  }

  @Override
  public @Nullable Language getQueryLanguage(@NotNull LocalDataSource dataSource) {
    return DbSqlUtil.getLanguage(dataSource);
  }

  @Override
  public void renameDataSource(@NotNull LocalDataSource dataSource, @NotNull String name) {
    dataSource.setName(name);
    fireDataSourceUpdated(dataSource);
  }

  /** The data source's settings changed: its listeners hear of it. */
  public void fireDataSourceUpdated(@Nullable LocalDataSource dataSource) {
    if (dataSource != null) storageOf(dataSource).incModificationCount();
    updateDataSource(dataSource);
  }

  /** For each driver, the action that makes a new data source of it and hands it to the consumer. */
  public @NotNull List<AnAction> getCreateDataSourceActions(@NotNull List<? extends DatabaseDriver> drivers,
                                                            @NotNull Consumer<? super LocalDataSource> consumer) {
    List<AnAction> actions = new ArrayList<>();
    for (DatabaseDriver driver : drivers) {
      actions.add(new DumbAwareAction(driver.getName(), null, driver.getIcon(0)) {
        @Override
        public void actionPerformed(@NotNull AnActionEvent e) {
          consumer.accept(driver.createDataSource(null));
        }
      });
    }
    return actions;
  }
}
