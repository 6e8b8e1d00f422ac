/*
 * Holds the ordering as a volatile immutable copy, with a volatile enabled flag. getOrdering hides
 * the stored ordering while sorting is off. Listeners hear only of changes made while sorting is
 * on, and each listener is removed when its parent is disposed.
 */
package com.intellij.database.datagrid;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Disposer;
import org.jetbrains.annotations.NotNull;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The sort orders kept as set; a change tells the listeners, while sorting is on. */
public class GridSortingModelImpl<Row, Column> implements GridSortingModel<Row, Column> {
  private final List<Listener> myListeners = new CopyOnWriteArrayList<>();
  private volatile List<RowSortOrder<ModelIndex<Column>>> myOrdering = List.of();
  private volatile boolean mySortingEnabled;

  @Override
  public boolean isSortingEnabled() {
    return mySortingEnabled;
  }

  @Override
  public void setSortingEnabled(boolean enabled) {
    mySortingEnabled = enabled;
  }

  @Override
  public @NotNull List<RowSortOrder<ModelIndex<Column>>> getOrdering() {
    // The ordering is kept while sorting is off and shows again once sorting is turned back on.
    return mySortingEnabled ? myOrdering : List.of();
  }

  @Override
  public void setOrdering(@NotNull List<RowSortOrder<ModelIndex<Column>>> ordering) {
    // The copy is immutable, so later changes to the caller's list do not reach here, and the list
    // getOrdering returns cannot be changed.
    myOrdering = List.copyOf(ordering);
    // The ordering is stored even while sorting is off, but no listener hears of it then. Turning
    // sorting on does not notify them either.
    if (!mySortingEnabled) return;
    for (Listener listener : myListeners) listener.orderingChanged();
  }

  @Override
  public void addListener(@NotNull Listener listener, @NotNull Disposable parent) {
    myListeners.add(listener);
    Disposer.register(parent, () -> myListeners.remove(listener));
  }
}
