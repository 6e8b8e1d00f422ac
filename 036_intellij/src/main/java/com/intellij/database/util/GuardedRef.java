package com.intellij.database.util;

import org.jetbrains.annotations.NotNull;

/**
 * A resource handed out to one user: {@link #get()} gives it, and closing the reference (once, in try-with-resources)
 * gives it back through {@link #close(Object)}.
 */
public abstract class GuardedRef<T> implements AutoCloseable {
  private final T myResource;
  private boolean myClosed;

  protected GuardedRef(@NotNull T resource) {
    myResource = resource;
  }

  public @NotNull T get() {
    return myResource;
  }

  /** Gives the resource back. */
  protected abstract void close(@NotNull T resource);

  @Override
  public void close() {
    synchronized (this) {
      if (myClosed) return;
      myClosed = true;
    }
    close(myResource);
  }
}
