// Stand-in for the host platform: only what the parts call.
package com.intellij.debugger.impl;

import com.intellij.xdebugger.XDebugSession;

public class DebuggerSession {
  public XDebugSession getXDebugSession() {
    return null;
  }
}
