// Stand-in for the host platform: only what the parts call.
package com.intellij.xdebugger.breakpoints;

/** Sets and clears the breakpoints of one type in the debugged process. */
public abstract class XBreakpointHandler<B extends XBreakpoint<?>> {
  public static final XBreakpointHandler<?>[] EMPTY_ARRAY = new XBreakpointHandler[0];

  private final Class<?> myBreakpointTypeClass;

  protected XBreakpointHandler(Class<?> breakpointTypeClass) {
    myBreakpointTypeClass = breakpointTypeClass;
  }

  public Class<?> getBreakpointTypeClass() {
    return myBreakpointTypeClass;
  }

  public void registerBreakpoint(B breakpoint) {
  }

  public void unregisterBreakpoint(B breakpoint, boolean temporary) {
  }
}
