// Stand-in for the host platform: only what the parts call.
package com.selradex.dlv.attach;

import com.intellij.execution.DefaultExecutionResult;
import com.intellij.execution.ExecutionResult;
import com.intellij.execution.Executor;
import com.intellij.execution.configurations.RunProfileState;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.execution.runners.ProgramRunner;
import com.intellij.xdebugger.DefaultDebugProcessHandler;
import com.selradex.execution.GoRunConfigurationBase;

import java.net.InetSocketAddress;

/** Runs delve attached to a process, listening on the address; the stand-in host has no delve, so its handler runs nothing. */
public class GoAttachToProcessState implements RunProfileState {
  private final int myPid;
  private final InetSocketAddress myAddress;

  public GoAttachToProcessState(int pid, InetSocketAddress address, ExecutionEnvironment environment, GoRunConfigurationBase<?> configuration) {
    myPid = pid;
    myAddress = address;
  }

  @Override
  public ExecutionResult execute(Executor executor, ProgramRunner<?> runner) {
    return new DefaultExecutionResult(null, new DefaultDebugProcessHandler());
  }
}
