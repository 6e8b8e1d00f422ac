// Stand-in for the host platform: only what the parts call.
package com.intellij.debugger.engine.evaluation;

public interface EvaluationContext {
  default com.intellij.debugger.engine.DebugProcess getDebugProcess() {
    return null;
  }

  default com.intellij.debugger.engine.SuspendContextImpl getSuspendContext() {
    return null;
  }
}
