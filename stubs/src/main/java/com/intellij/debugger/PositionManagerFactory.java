// Stand-in for the host platform: only what the parts call.
package com.intellij.debugger;

import com.intellij.debugger.engine.DebugProcess;

public abstract class PositionManagerFactory {
  public PositionManager createPositionManager(DebugProcess process) {
    return null;
  }
}
