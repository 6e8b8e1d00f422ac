/*
 * Wrappers are made lazily in getDataSources and cached per data source, while manager events on
 * the project message bus keep that cache in step: a removal drops the wrapper, a change clears
 * derived caches, and every event bumps the count and publishes modelChanged. Lookups by id or by
 * object go through getDataSources, so they first create any missing wrappers.
 */
package com.intellij.database.psi;

import com.intellij.database.model.DasDataSource;
import com.intellij.database.model.DasObject;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The project's data sources as code-model elements: each manager's data sources, each wrapped once and kept while its
 * manager keeps it. Any add, remove or change that a manager reports moves the modification count and is told on
 * {@link DbPsiFacade#TOPIC}.
 */
public final class DbPsiFacadeImpl extends DbPsiFacade implements Disposable {
  private final Project myProject;
  private final AtomicLong myModificationCount = new AtomicLong();
  /**
   * Keyed by the manager's data source object; entries appear in getDataSources and leave on a
   * removal event or dispose.
   */
  private final Map<DasDataSource, DbDataSourceImpl> myWrappers = new ConcurrentHashMap<>();

  public DbPsiFacadeImpl(@NotNull Project project) {
    myProject = project;
    // The connection is tied to this facade, so events stop reaching it once it is disposed.
    project.getMessageBus().connect(this).subscribe(DataSourceManager.TOPIC, new DataSourceManager.Listener() {
      @Override
      public <T extends DasDataSource> void dataSourceAdded(@NotNull DataSourceManager<T> manager, @NotNull T dataSource) {
        // No wrapper is made yet; the next getDataSources call creates it.
        changed();
      }

      @Override
      public <T extends DasDataSource> void dataSourceRemoved(@NotNull DataSourceManager<T> manager, @NotNull T dataSource) {
        // Dropping the wrapper means a data source added again later gets a fresh wrapper.
        myWrappers.remove(dataSource);
        changed();
      }

      @Override
      public <T extends DasDataSource> void dataSourceChanged(@NotNull DataSourceManager<T> manager, @Nullable T dataSource) {
        DbDataSourceImpl wrapper = dataSource == null ? null : myWrappers.get(dataSource);
        // A known data source clears only its own wrapper's caches; a null one stands for no
        // single source, so every wrapper is cleared; a named source with no wrapper has nothing
        // cached.
        if (wrapper != null) wrapper.clearCaches();
        else if (dataSource == null) clearCaches();
        changed();
      }
    });
  }

  private void changed() {
    // The count rises before publishing, so listeners that read getModificationCount see the new
    // value.
    myModificationCount.incrementAndGet();
    myProject.getMessageBus().syncPublisher(TOPIC).modelChanged(this);
  }

  @Override
  public long getModificationCount() {
    return myModificationCount.get();
  }

  @Override
  public @NotNull Project getProject() {
    return myProject;
  }

  @Override
  @SuppressWarnings("unchecked")
  public @NotNull List<DbDataSource> getDataSources() {
    List<DbDataSource> result = new ArrayList<>();
    for (DataSourceManager<?> manager : DataSourceManager.getManagers(myProject)) {
      for (DasDataSource dataSource : manager.getDataSources()) {
        // computeIfAbsent keeps one wrapper per data source, so repeated calls return the same
        // element; the cast is unchecked because the manager's type argument is unknown here.
        result.add(myWrappers.computeIfAbsent(dataSource, ds -> createDataSourceWrapperElement(ds, (DataSourceManager<DasDataSource>)manager)));
      }
    }
    return result;
  }

  @Override
  public @Nullable DbDataSource findDataSource(@Nullable String dataSourceId) {
    if (dataSourceId == null) return null;
    for (DbDataSource dataSource : getDataSources()) {
      // Linear search over every manager's data sources; the first with an equal unique id wins.
      if (dataSourceId.equals(dataSource.getUniqueId())) return dataSource;
    }
    return null;
  }

  @Override
  public @Nullable DbDataSource findDataSource(@Nullable DasObject element) {
    if (element == null) return null;
    // A code-model element already knows its data source, so no model is scanned.
    if (element instanceof DbElement) return ((DbElement)element).getDataSource();
    for (DbDataSource dataSource : getDataSources()) {
      // For a raw model object, the first data source whose model contains it is taken.
      if (dataSource.getModel().contains(element)) return dataSource;
    }
    return null;
  }

  @Override
  public @NotNull DataSourceManager<DasDataSource> getDataSourceManager(@NotNull DbDataSource element) {
    // The cast expects an element made by this facade.
    return ((DbDataSourceImpl)element).getDbManager();
  }

  /** A new wrapper of the data source that the manager keeps (or is to keep); not one of the facade's own. */
  public @NotNull DbDataSourceImpl createDataSourceWrapperElement(@NotNull DasDataSource dataSource,
                                                                  @NotNull DataSourceManager<? extends DasDataSource> manager) {
    //noinspection unchecked
    return new DbDataSourceImpl(myProject, dataSource, (DataSourceManager<DasDataSource>)manager);
  }

  /** Drops what each wrapper derived from its model. */
  public void clearCaches() {
    // Only wrappers made so far are cleared; data sources not yet wrapped have no caches.
    for (DbDataSourceImpl wrapper : myWrappers.values()) wrapper.clearCaches();
  }

  @Override
  public void dispose() {
    // Clears the wrapper cache; the message bus connection ends with this facade's disposal.
    myWrappers.clear();
  }
}
