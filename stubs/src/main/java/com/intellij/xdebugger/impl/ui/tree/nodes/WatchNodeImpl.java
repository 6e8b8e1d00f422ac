// Stand-in for the host platform: only what the parts call.
package com.intellij.xdebugger.impl.ui.tree.nodes;

import com.intellij.xdebugger.XExpression;

/** A node of a watched expression. */
public class WatchNodeImpl extends XValueNodeImpl {
  private final XExpression myExpression;

  public WatchNodeImpl(XExpression expression) {
    super(expression == null ? "" : expression.getExpression(), null);
    myExpression = expression;
  }

  public XExpression getExpression() {
    return myExpression;
  }
}
