package com.intellij.database.psi;

import com.intellij.database.model.DasDataSource;
import com.intellij.database.model.DasObject;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.ModificationTracker;
import com.intellij.openapi.util.ModificationTrackerListener;
import com.intellij.util.messages.Topic;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

/**
 * The project's data sources as the code model shows them (a project service). Its modification count moves when
 * a data source or its model changes, so cached values that rest on the data sources depend on it.
 */
public abstract class DbPsiFacade implements ModificationTracker {
  /** The data sources or their models changed. */
  public static final Topic<Listener> TOPIC = Topic.create("database model changes", Listener.class);

  public interface Listener {
    void modelChanged(@NotNull DbPsiFacade facade);
  }

  public static DbPsiFacade getInstance(@NotNull Project project) {
    return project.getService(DbPsiFacade.class);
  }

  public abstract @NotNull Project getProject();

  /** Tells the listener each time the data sources or their models change, until the parent is disposed. */
  public void addModificationTrackerListener(@NotNull ModificationTrackerListener<DbPsiFacade> listener, @NotNull Disposable parent) {
    getProject().getMessageBus().connect(parent).subscribe(TOPIC, listener::modificationCountChanged);
  }

  /** Every manager's data sources, each wrapped as a code-model element. */
  public abstract @NotNull List<DbDataSource> getDataSources();

  public abstract @Nullable DbDataSource findDataSource(@Nullable String dataSourceId);

  /** The data source that holds the object (the data source itself for one). */
  public abstract @Nullable DbDataSource findDataSource(@Nullable DasObject element);

  /** The manager that keeps the data source. */
  public abstract @NotNull DataSourceManager<DasDataSource> getDataSourceManager(@NotNull DbDataSource element);
}
