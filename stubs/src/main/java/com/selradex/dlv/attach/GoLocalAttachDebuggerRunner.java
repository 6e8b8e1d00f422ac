// Stand-in for the host platform: only what the parts call.
package com.selradex.dlv.attach;

import com.intellij.xdebugger.attach.XAttachDebugger;

/** Attaches delve to a running local Go process; the stand-in host attaches to none. */
public class GoLocalAttachDebuggerRunner implements XAttachDebugger {
  public static boolean isAttachedToLocalProcess(com.intellij.execution.ExecutionResult executionResult) {
    return false;
  }
}
