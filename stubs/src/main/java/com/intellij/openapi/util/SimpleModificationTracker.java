// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.util;

public class SimpleModificationTracker implements ModificationTracker {
  private volatile long count;

  @Override
  public long getModificationCount() {
    return count;
  }

  public void incModificationCount() {
    count++;
  }
}
