// Stand-in for the host platform: only what the parts call.
package com.intellij.xdebugger.breakpoints;

import com.intellij.xdebugger.XExpression;
import com.intellij.xdebugger.XSourcePosition;

public interface XBreakpoint<P> {
  default P getProperties() {
    return null;
  }

  default XSourcePosition getSourcePosition() {
    return null;
  }

  default XExpression getConditionExpression() {
    return null;
  }

  default XExpression getLogExpressionObject() {
    return null;
  }

  /**
   * This stub always answers true, where the platform gives the breakpoint's own setting.
   */
  default boolean isEnabled() {
    return true;
  }

  default boolean isTemporary() {
    return false;
  }
}
