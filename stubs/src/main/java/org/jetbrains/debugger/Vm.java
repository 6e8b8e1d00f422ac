// Stand-in for the host platform: only what the parts call.
package org.jetbrains.debugger;

/** A debugged virtual machine. */
public interface Vm {
  default ScriptManager getScriptManager() {
    return new ScriptManager() {
    };
  }

  default SuspendContextManager<?> getSuspendContextManager() {
    return new SuspendContextManager<>();
  }
}
