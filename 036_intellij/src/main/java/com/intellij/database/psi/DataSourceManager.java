package com.intellij.database.psi;

import com.intellij.database.model.DasDataSource;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.extensions.ProjectExtensionPointName;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.messages.Topic;
import com.intellij.ide.dnd.DnDTarget;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

/** Keeps one kind of a project's data sources (local ones, SQL files' ones, ...); the code model shows them all. */
public abstract class DataSourceManager<T extends DasDataSource> {
  /** The project's managers, registered under {@code com.intellij.database.dataSourceManager}. */
  public static final ProjectExtensionPointName<DataSourceManager<?>> EP_NAME =
    new ProjectExtensionPointName<>("com.intellij.database.dataSourceManager");

  /** Each data source a manager adds, removes or changes. */
  public static final Topic<Listener> TOPIC = Topic.create("data source manager events", Listener.class);

  public interface Listener {
    default <T extends DasDataSource> void dataSourceAdded(@NotNull DataSourceManager<T> manager, @NotNull T dataSource) {
    }

    default <T extends DasDataSource> void dataSourceRemoved(@NotNull DataSourceManager<T> manager, @NotNull T dataSource) {
    }

    default <T extends DasDataSource> void dataSourceChanged(@NotNull DataSourceManager<T> manager, @Nullable T dataSource) {
    }
  }

  /** The manager's own drop target on one of its data sources in the database view; none for the generic one. */
  public @Nullable DnDTarget createDnDTarget(@NotNull T dataSource) {
    return null;
  }

  public static @NotNull List<DataSourceManager<?>> getManagers(@NotNull Project project) {
    return EP_NAME.getExtensions(project);
  }

  public abstract @NotNull List<T> getDataSources();

  public abstract void addDataSource(@NotNull T dataSource);

  public abstract void removeDataSource(@NotNull T dataSource);

  /** A copy of the data source under the new name (not added yet). */
  public abstract @NotNull T copyDataSource(@NotNull String newName, @NotNull T copyFrom);

  /** The action that makes a new data source of this kind and hands it to the consumer; none when it makes none. */
  public @Nullable AnAction getCreateDataSourceAction(@NotNull Consumer<? super T> consumer) {
    return null;
  }

  public boolean canCreateDataSourceByFiles(@NotNull Collection<? extends VirtualFile> files) {
    return false;
  }

  /** The data sources made from the dropped files, added to the manager. */
  public @NotNull Collection<T> createDataSourceByFiles(@NotNull Collection<? extends VirtualFile> files) {
    return Collections.emptyList();
  }
}
