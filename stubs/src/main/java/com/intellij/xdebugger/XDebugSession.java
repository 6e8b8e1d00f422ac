// Stand-in for the host platform: only what the parts call.
package com.intellij.xdebugger;

import com.intellij.execution.configurations.RunProfile;

public interface XDebugSession {
  default RunProfile getRunProfile() {
    return null;
  }
}
