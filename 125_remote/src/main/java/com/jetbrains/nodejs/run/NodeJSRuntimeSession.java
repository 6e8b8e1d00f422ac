// Stand-in for the host platform: only what the parts call. It sits in 125_remote, not in stubs/, as it builds on
// 015_com's Node.js interpreters, which stubs/ cannot see.
package com.jetbrains.nodejs.run;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.javascript.debugger.CommandLineDebugConfigurator;

import java.util.List;

/** Where a Node.js run configuration's process runs: it starts the command line there. */
public interface NodeJSRuntimeSession {
  ProcessHandler createProcessHandler(GeneralCommandLine commandLine, CommandLineDebugConfigurator debugConfigurator,
                                      List<Integer> openPorts) throws ExecutionException;

  /** The host the debugger connects to. */
  default String getDebugHost() {
    return "127.0.0.1";
  }
}
