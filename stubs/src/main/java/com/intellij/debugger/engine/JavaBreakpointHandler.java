// Stand-in for the host platform: only what the parts call.
package com.intellij.debugger.engine;

import com.intellij.debugger.ui.breakpoints.Breakpoint;
import com.intellij.xdebugger.breakpoints.XBreakpoint;
import com.intellij.xdebugger.breakpoints.XBreakpointProperties;

/** Turns the breakpoints of one type into breakpoints of the debugged process. */
public class JavaBreakpointHandler {
  protected final DebugProcessImpl myProcess;
  private final Class<?> myBreakpointTypeClass;

  public JavaBreakpointHandler(Class<?> breakpointTypeClass, DebugProcessImpl process) {
    myBreakpointTypeClass = breakpointTypeClass;
    myProcess = process;
  }

  public Class<?> getBreakpointTypeClass() {
    return myBreakpointTypeClass;
  }

  protected Breakpoint<?> createJavaBreakpoint(XBreakpoint<? extends XBreakpointProperties> xBreakpoint) {
    return null;
  }
}
