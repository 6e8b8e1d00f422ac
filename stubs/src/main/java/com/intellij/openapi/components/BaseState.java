// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.components;

public class BaseState {
  private long modificationCount;

  public void intIncrementModificationCount() {
    modificationCount++;
  }

  public long getModificationCount() {
    return modificationCount;
  }
}
