// Stand-in for the host platform: only what the parts call.
package com.intellij.debugger.engine;

import com.intellij.debugger.SourcePosition;

/** A method filter that stops by a breakpoint at a position. */
public interface BreakpointStepMethodFilter extends MethodFilter {
  default SourcePosition getBreakpointPosition() {
    return null;
  }

  default int getLastStatementLine() {
    return -1;
  }
}
