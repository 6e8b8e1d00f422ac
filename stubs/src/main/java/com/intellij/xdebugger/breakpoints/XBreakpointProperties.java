// Stand-in for the host platform: only what the parts call.
package com.intellij.xdebugger.breakpoints;

public abstract class XBreakpointProperties<T> {
  public T getState() {
    return null;
  }

  public void loadState(T state) {
  }
}
