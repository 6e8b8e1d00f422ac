/*
 * Holds the project and the request listeners, and passes each request's error, update count and
 * finish to every listener; subclasses call the notify methods. With no mutator or filtering model
 * by default, a subclass stays read-only until it overrides getMutator.
 */
package com.intellij.database.datagrid;

import com.intellij.database.dialects.DatabaseErrorHandler;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Keeps the project and the request listeners, and tells them each request's outcome. */
public abstract class GridDataHookUpBase<Row, Column> implements GridDataHookUp<Row, Column> {
  private final Project myProject;
  /**
   * A copy-on-write list lets a listener be removed on dispose while a notify loop walks it; each
   * loop sees the listeners present when it began.
   */
  private final List<RequestListener<Row, Column>> myListeners = new CopyOnWriteArrayList<>();

  protected GridDataHookUpBase(@NotNull Project project) {
    myProject = project;
  }

  @Override
  public @NotNull Project getProject() {
    return myProject;
  }

  @Override
  public @Nullable GridFilteringModel getFilteringModel() {
    return null;
  }

  @Override
  public @Nullable GridMutator<Row, Column> getMutator() {
    return null;
  }

  /** Nothing can be edited without a mutator. */
  @Override
  public boolean isReadOnly() {
    return getMutator() == null;
  }

  @Override
  public void addRequestListener(@NotNull RequestListener<Row, Column> listener, @NotNull Disposable disposable) {
    myListeners.add(listener);
    // The listener is removed when the given disposable is disposed, so it never outlives its
    // owner.
    Disposer.register(disposable, () -> myListeners.remove(listener));
  }

  public void notifyRequestError(@NotNull GridRequestSource<Row, Column> source,
                                 @Nullable String message,
                                 @Nullable List<DatabaseErrorHandler.Fix> fixes,
                                 @Nullable Throwable th) {
    // Listeners are called in the order they were added.
    for (RequestListener<Row, Column> l : myListeners) l.error(source, message, fixes, th);
  }

  public void notifyUpdateCountReceived(@NotNull GridRequestSource<Row, Column> source, int updateCount) {
    for (RequestListener<Row, Column> l : myListeners) l.updateCountReceived(source, updateCount);
  }

  public void notifyRequestFinished(@NotNull GridRequestSource<Row, Column> source, boolean success) {
    for (RequestListener<Row, Column> l : myListeners) l.requestFinished(source, success);
  }
}
