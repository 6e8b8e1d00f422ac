// Stand-in for the host platform: only what the parts call.
package com.intellij.xdebugger.breakpoints;

public interface XLineBreakpoint<P> extends XBreakpoint<P> {
  default int getLine() {
    return 0;
  }

  default String getFileUrl() {
    return "";
  }
}
