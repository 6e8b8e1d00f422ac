// Stand-in for the host platform: only what the parts call.
package com.intellij.debugger.engine;

import com.intellij.debugger.engine.events.DebuggerCommandImpl;

/** The debugger's command thread; the stand-in runs each command at once, on the caller's thread. */
public class DebuggerManagerThreadImpl {
  public void schedule(DebuggerCommandImpl command) {
    try {
      command.run();
    }
    catch (Exception e) {
      com.intellij.openapi.diagnostic.Logger.getInstance(DebuggerManagerThreadImpl.class).warn(e.getMessage(), e);
    }
  }

  public static void assertIsManagerThread() {
  }
}
