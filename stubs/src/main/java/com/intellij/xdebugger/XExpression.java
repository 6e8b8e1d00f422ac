// Stand-in for the host platform: only what the parts call.
package com.intellij.xdebugger;

public interface XExpression {
  default String getExpression() {
    return "";
  }
}
