// Stand-in for the host platform: only what the parts call.
package com.intellij.xdebugger.frame;

import com.intellij.ui.ColoredTextContainer;
import com.intellij.xdebugger.evaluation.XDebuggerEvaluator;

public abstract class XStackFrame {
  public XDebuggerEvaluator getEvaluator() {
    return null;
  }

  /** What identifies this frame across stacks and pauses; null where the frame has none. */
  public Object getEqualityObject() {
    return null;
  }

  public void customizePresentation(ColoredTextContainer component) {
  }
}
