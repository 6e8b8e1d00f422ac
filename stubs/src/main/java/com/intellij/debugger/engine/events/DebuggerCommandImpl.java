// Stand-in for the host platform: only what the parts call.
package com.intellij.debugger.engine.events;

/** A command that the debugger's manager thread runs. */
public class DebuggerCommandImpl implements com.intellij.debugger.impl.PrioritizedTask {
  protected void action() throws Exception {
  }

  protected void commandCancelled() {
  }

  /** Runs the command, as the manager thread does. */
  public void run() throws Exception {
    action();
  }
}
