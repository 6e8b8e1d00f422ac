// Stand-in for the host platform: only what the parts call.
package com.intellij.debugger.impl;

import com.intellij.xdebugger.XDebugSession;

public class DebuggerSession {
  /** The JRE the debugged program runs on; none known to the stand-in. */
  public com.intellij.openapi.projectRoots.Sdk getRunJre() {
    return null;
  }

  public XDebugSession getXDebugSession() {
    return null;
  }

  /** Whether the debugged program is stopped (at a breakpoint or paused); the stand-in's never is. */
  public boolean isPaused() {
    return false;
  }

  /** The session's debugged process; none on the stand-in host. */
  public com.intellij.debugger.engine.DebugProcessImpl getProcess() {
    return null;
  }
}
