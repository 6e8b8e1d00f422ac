// Stand-in for the host platform: only what the parts call.
package com.intellij.debugger.engine;

/** Makes a breakpoint handler for each debugged process. */
public interface JavaBreakpointHandlerFactory {
  default JavaBreakpointHandler createHandler(DebugProcessImpl process) {
    return null;
  }
}
