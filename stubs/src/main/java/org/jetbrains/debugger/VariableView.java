// Stand-in for the host platform: only what the parts call.
package org.jetbrains.debugger;

import com.intellij.xdebugger.frame.XValueNode;
import org.jetbrains.debugger.values.ObjectValue;
import org.jetbrains.debugger.values.Value;

import javax.swing.Icon;

/** A variable in the debugger's tree. */
public class VariableView {
  /** Shows an object by its text, expandable where it may have properties. */
  public static void setObjectPresentation(ObjectValue value, Icon icon, XValueNode node) {
    node.setPresentation(icon, null, value.getValueString(), value.hasProperties() != com.intellij.util.ThreeState.NO);
  }

  /** Shows an array by its text, expandable. */
  public static void setArrayPresentation(Value value, VariableContext context, Icon icon, XValueNode node) {
    node.setPresentation(icon, null, value.getValueString(), true);
  }
}
