// Stand-in for the host platform: only what the parts call.
package com.intellij.xdebugger.impl.ui.tree.nodes;

import com.intellij.xdebugger.frame.XValue;
import com.intellij.xdebugger.frame.XValueNode;

/** A node of the variables tree that shows one value. */
public class XValueNodeImpl implements XValueNode {
  private final XValue myValueContainer;
  private final String myName;

  public XValueNodeImpl(String name, XValue valueContainer) {
    myName = name;
    myValueContainer = valueContainer;
  }

  public XValue getValueContainer() {
    return myValueContainer;
  }

  public String getName() {
    return myName;
  }
}
