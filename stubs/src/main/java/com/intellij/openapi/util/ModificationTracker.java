// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.util;

public interface ModificationTracker {
  long getModificationCount();

  ModificationTracker NEVER_CHANGED = () -> 0;

  /** A tracker whose count changes at every read. */
  ModificationTracker EVER_CHANGED = new ModificationTracker() {
    private final java.util.concurrent.atomic.AtomicLong myCount = new java.util.concurrent.atomic.AtomicLong();

    @Override
    public long getModificationCount() {
      return myCount.incrementAndGet();
    }
  };
}
