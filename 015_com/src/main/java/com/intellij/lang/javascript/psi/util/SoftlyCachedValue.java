/*
 * Keeps a value behind a soft reference together with the tracker's modification count taken at
 * construction. A read returns the value only while the referent is still reachable and the
 * tracker's current count equals that stamp and is not -1. Once a read finds the value stale, the
 * reference is cleared, so every later read returns null.
 */
package com.intellij.lang.javascript.psi.util;

import com.intellij.openapi.util.ModificationTracker;
import com.intellij.reference.SoftReference;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Holds the value through a soft reference.
 * Also automatically validates the value after change based on provided modification tracker
 */
public class SoftlyCachedValue<T> {
  private static final class Data<T> {
    final T myValue;

    final ModificationTracker myModificationTracker;
    final long myInitialStamp;

    private Data(@NotNull T value, @NotNull ModificationTracker modificationTracker) {
      myValue = value;
      myModificationTracker = modificationTracker;
      myInitialStamp = modificationTracker.getModificationCount();
    }

    /**
     * For example, with a stamp of 5, a current count of 5 yields the value and a count of 6
     * yields null.
     */
    public @Nullable T getUpToDateOrNull() {
      final long currentStamp = myModificationTracker.getModificationCount();
      return
        currentStamp != -1L && // valid stamp && unchanged
        currentStamp == myInitialStamp
        ? myValue : null;
    }
  }

  private final @NotNull SoftReference<Data<T>> myData;

  public SoftlyCachedValue(@NotNull T value, @NotNull ModificationTracker tracker) {
    final Data<T> referenceData = new Data<>(value, tracker);
    myData = new SoftReference<>(referenceData);
  }

  public @Nullable T getUpToDateOrNull() {
    Data<T> data = myData.get();
    if (data == null) return null;
    T value = data.getUpToDateOrNull();
    if (value == null) {
      // Clearing lets the value be reclaimed, and it stays gone even if the count later matches
      // the stamp again.
      myData.clear();
    }
    return value;
  }
}
