// Stand-in for the host platform: only what the parts call.
package com.intellij.debugger.engine;

import com.intellij.debugger.ui.impl.watch.NodeManagerImpl;

public class JavaDebugProcess {
  private final NodeManagerImpl myNodeManager = new NodeManagerImpl();

  public com.intellij.xdebugger.XDebugSession getSession() {
    return null;
  }

  public NodeManagerImpl getNodeManager() {
    return myNodeManager;
  }
}
