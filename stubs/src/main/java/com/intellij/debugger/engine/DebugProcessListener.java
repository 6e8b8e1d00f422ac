// Stand-in for the host platform: only what the parts call.
package com.intellij.debugger.engine;

public interface DebugProcessListener {
  default void paused(SuspendContext suspendContext) {
  }

  default void processDetached(DebugProcess process, boolean closedByUser) {
  }

  default void resumed(SuspendContext suspendContext) {
  }

  default void processAttached(DebugProcess process) {
  }
}
