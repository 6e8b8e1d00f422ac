// Stand-in for the host platform: only what the parts call.
package com.intellij.xdebugger;

import java.util.EventListener;

public interface XDebugSessionListener extends EventListener {
  default void sessionPaused() {
  }

  default void sessionResumed() {
  }

  default void sessionStopped() {
  }
}
