// Stand-in for the host platform: only what the parts call.
package org.jetbrains.debugger;

import com.intellij.xdebugger.frame.XValueNode;
import org.jetbrains.debugger.values.ObjectValue;
import org.jetbrains.debugger.values.Value;

import javax.swing.Icon;

/** How the debugger shows values. */
public class BasicDebuggerViewSupport {
  public void computeObjectPresentation(ObjectValue value, Variable variable, VariableContext context, XValueNode node, Icon icon) {
  }

  public com.intellij.xdebugger.evaluation.XDebuggerEvaluator createFrameEvaluator(org.jetbrains.debugger.frame.CallFrameView frame) {
    return null;
  }

  public void computeArrayPresentation(Value value, Variable variable, VariableContext context, XValueNode node, Icon icon) {
  }
}
