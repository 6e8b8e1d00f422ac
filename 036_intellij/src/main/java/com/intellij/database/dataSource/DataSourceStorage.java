package com.intellij.database.dataSource;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.ModificationTracker;
import com.intellij.util.messages.Topic;
import java.util.ArrayList;
import java.util.EventListener;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Where the user's data sources are kept: one storage for those every project sees (global) and one for each
 * project. A project's storage lists its own data sources and then the global ones. Adding and removing
 * are told on {@link #TOPIC}, on the application's bus for the global storage and on the project's for a
 * project's.
 */
public abstract class DataSourceStorage implements ModificationTracker {
  public static final Topic<Listener> TOPIC = Topic.create("data source storage", Listener.class);

  private final List<LocalDataSource> myDataSources = new CopyOnWriteArrayList<>();
  private final AtomicLong myModificationCount = new AtomicLong();

  public static @NotNull DataSourceStorage getStorage() {
    return ApplicationManager.getApplication().getService(App.class);
  }

  public static @NotNull DataSourceStorage getProjectStorage(@Nullable Project project) {
    return project == null ? getStorage() : project.getService(Prj.class);
  }

  /** Writes the model to the file as a data source of the name holding it (with the scope it was read for). */
  public static void writeModel(@NotNull java.io.File file, @NotNull com.intellij.database.model.DasModel model, @Nullable String name,
                                @Nullable com.intellij.database.util.TreePattern scope) throws java.io.IOException {
    try (java.io.Writer writer = new java.io.OutputStreamWriter(new java.io.FileOutputStream(file), java.nio.charset.StandardCharsets.UTF_8)) {
      com.thoughtworks.xstream.io.xml.PrettyPrintWriter xml = new com.thoughtworks.xstream.io.xml.PrettyPrintWriter(writer);
      xml.startNode(LocalDataSource.ELEMENT_NAME);
      xml.addAttribute("name", name == null ? "" : name);
      com.intellij.database.model.serialization.ModelSerializerKt.serialize(model, xml, scope);
      xml.endNode();
      xml.flush();
    }
  }

  protected abstract boolean isGlobal();

  /** The data sources this storage keeps itself. */
  public @NotNull List<LocalDataSource> getOwnDataSources() {
    return new ArrayList<>(myDataSources);
  }

  /** The data sources seen here: a project's own and then the global ones. */
  public @NotNull List<LocalDataSource> getDataSources() {
    List<LocalDataSource> result = getOwnDataSources();
    if (!isGlobal()) result.addAll(getStorage().getOwnDataSources());
    return result;
  }

  public @Nullable LocalDataSource getDataSourceById(@Nullable String id) {
    if (id == null) return null;
    for (LocalDataSource dataSource : getDataSources()) {
      if (id.equals(dataSource.getUniqueId())) return dataSource;
    }
    return null;
  }

  public void addDataSource(@NotNull LocalDataSource dataSource) {
    if (myDataSources.contains(dataSource)) return;
    dataSource.setGlobal(isGlobal());
    myDataSources.add(dataSource);
    incModificationCount();
    publisher().dataSourceAdded(dataSource);
  }

  public void removeDataSource(@NotNull LocalDataSource dataSource) {
    if (!myDataSources.remove(dataSource)) return;
    incModificationCount();
    publisher().dataSourceRemoved(dataSource);
  }

  /** A kept data source's settings changed: its listeners hear of it. */
  public void updateDataSource(@NotNull LocalDataSource dataSource) {
    incModificationCount();
    publisher().dataSourceChanged(dataSource);
  }

  protected abstract @NotNull Listener publisher();

  /** Runs the task once the stored data sources are read; they are read when the storage is made. */
  public void doWhenInitialized(@NotNull Runnable task) {
    task.run();
  }

  @Override
  public long getModificationCount() {
    return myModificationCount.get();
  }

  public void incModificationCount() {
    myModificationCount.incrementAndGet();
  }

  public interface Listener extends EventListener {
    default void dataSourceAdded(@NotNull LocalDataSource dataSource) {
    }

    default void dataSourceRemoved(@NotNull LocalDataSource dataSource) {
    }

    default void dataSourceChanged(@NotNull LocalDataSource dataSource) {
    }
  }

  /** The global data sources (application service). */
  public static final class App extends DataSourceStorage {
    @Override
    protected boolean isGlobal() {
      return true;
    }

    @Override
    protected @NotNull Listener publisher() {
      return ApplicationManager.getApplication().getMessageBus().syncPublisher(TOPIC);
    }
  }

  /** A project's data sources (project service). */
  public static final class Prj extends DataSourceStorage {
    private final Project myProject;

    public Prj(@NotNull Project project) {
      myProject = project;
    }

    @Override
    protected boolean isGlobal() {
      return false;
    }

    @Override
    protected @NotNull Listener publisher() {
      return myProject.getMessageBus().syncPublisher(TOPIC);
    }
  }
}
