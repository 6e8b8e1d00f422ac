// Stand-in for the host platform: only what the parts call.
package com.intellij.xdebugger.frame;

import java.util.ArrayList;
import java.util.List;

/** The children of a node in the debugger tree. */
public class XValueChildrenList {
  private final List<XValue> myValues = new ArrayList<>();

  public int size() {
    return myValues.size();
  }

  public void add(XValue value) {
    myValues.add(value);
  }
}
