// Stand-in for the host platform: only what the parts call.
package com.selradex.dlv;

import com.intellij.xdebugger.XDebugProcess;

/** Steps into a chosen call of the line. */
public class DlvSmartStepInto {
  public DlvSmartStepInto(XDebugProcess process) {
  }
}
