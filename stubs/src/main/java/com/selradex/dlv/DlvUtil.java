// Stand-in for the host platform: only what the parts call.
package com.selradex.dlv;

import com.intellij.openapi.module.Module;
import com.intellij.xdebugger.XDebugSession;
import com.selradex.dlv.protocol.DlvApi;
import com.selradex.execution.GoRunConfigurationBase;

public class DlvUtil {
  /** The module of the session's Go run configuration, if any. */
  public static Module getModule(XDebugSession session) {
    return session != null && session.getRunProfile() instanceof GoRunConfigurationBase<?> configuration
           ? configuration.getConfigurationModule().getModule() : null;
  }

  public static DlvApi.Variable getByName(DlvApi.Variable[] variables, String name) {
    if (variables == null) return null;
    for (DlvApi.Variable variable : variables) {
      if (name.equals(variable.name)) return variable;
    }
    return null;
  }

  /** The bytes of a byte slice or array variable, from its children's values; null where one is not a number. */
  public static byte[] readBytes(DlvApi.Variable variable) {
    byte[] result = new byte[variable.children.length];
    try {
      for (int i = 0; i < result.length; i++) result[i] = (byte)Integer.parseInt(variable.children[i].value);
    }
    catch (NumberFormatException e) {
      return null;
    }
    return result;
  }

  /** Where the state's current thread stands. */
  public static DlvApi.Location getCurrentLocation(DlvApi.DebuggerState state) {
    DlvApi.Thread thread = state.currentThread;
    return thread == null ? null : new DlvApi.Location(thread.pc, thread.file, thread.line, thread.function);
  }
}
