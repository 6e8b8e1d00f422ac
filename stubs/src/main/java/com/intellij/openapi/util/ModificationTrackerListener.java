// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.util;

import java.util.EventListener;

/** Hears that a tracker's modification count moved on. */
public interface ModificationTrackerListener<T> extends EventListener {
  void modificationCountChanged(T modificationTracker);
}
