// Stand-in for the host platform: only what the parts call.
package com.intellij.javascript.debugger;

import com.intellij.xdebugger.evaluation.XDebuggerEvaluator;
import org.jetbrains.debugger.frame.CallFrameView;

/** Evaluates JavaScript expressions in a frame of the stopped program. */
public class JavaScriptDebuggerEvaluator extends XDebuggerEvaluator {
  private final CallFrameView myFrame;

  public JavaScriptDebuggerEvaluator(CallFrameView frame) {
    myFrame = frame;
  }

  public CallFrameView getFrame() {
    return myFrame;
  }
}
