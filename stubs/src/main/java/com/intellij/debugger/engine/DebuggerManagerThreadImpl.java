// Stand-in for the host platform: only what the parts call.
package com.intellij.debugger.engine;

import com.intellij.debugger.engine.events.DebuggerCommandImpl;

public class DebuggerManagerThreadImpl {
  public void schedule(DebuggerCommandImpl command) {
  }
}
