// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.process.impl;

import com.intellij.execution.process.ProcessInfo;

import java.io.File;

/** The processes of this machine, as the JDK's process handles list them. */
public final class ProcessListUtil {
  private ProcessListUtil() {
  }

  public static ProcessInfo[] getProcessList() {
    return ProcessHandle.allProcesses().map(handle -> {
      ProcessHandle.Info info = handle.info();
      String command = info.command().orElse("");
      String args = info.arguments().map(a -> String.join(" ", a)).orElse("");
      return new ProcessInfo((int)handle.pid(), command.isEmpty() ? "" : new File(command).getName(), args);
    }).toArray(ProcessInfo[]::new);
  }
}
