// Stand-in for the host platform: only what the parts call.
package com.intellij.xdebugger.frame;

import com.intellij.xdebugger.evaluation.XDebuggerEvaluator;

public abstract class XStackFrame {
  public XDebuggerEvaluator getEvaluator() {
    return null;
  }
}
