// Stand-in for the host platform: only what the parts call.
package com.intellij.debugger.engine;

import com.intellij.debugger.PositionManager;
import com.intellij.debugger.engine.evaluation.EvaluationContext;
import com.intellij.debugger.jdi.StackFrameProxyImpl;
import com.intellij.util.ThreeState;
import com.intellij.xdebugger.frame.XStackFrame;
import com.sun.jdi.Location;

public abstract class PositionManagerEx implements PositionManager {
  public XStackFrame createStackFrame(StackFrameProxyImpl frame, DebugProcessImpl debugProcess, Location location) {
    return null;
  }

  public ThreeState evaluateCondition(EvaluationContext context, StackFrameProxyImpl frame, Location location, String expression) {
    return ThreeState.UNSURE;
  }
}
