// Stand-in for the host platform: only what the parts call.
package com.intellij.javascript.debugger.execution;

import com.intellij.execution.configurations.RunProfileState;
import com.intellij.execution.configurations.RunnerSettings;
import com.intellij.execution.runners.AsyncProgramRunner;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.execution.runners.RunContentBuilder;
import com.intellij.execution.ui.RunContentDescriptor;
import org.jetbrains.concurrency.Promise;
import org.jetbrains.concurrency.Promises;

/** The JavaScript debugger's runner of debuggable run profiles; the stand-in runs the state and shows its content. */
public class DebuggableProgramRunner extends AsyncProgramRunner<RunnerSettings> {
  @Override
  protected Promise<RunContentDescriptor> execute(ExecutionEnvironment environment, RunProfileState state)
    throws com.intellij.execution.ExecutionException {
    com.intellij.execution.ExecutionResult result = state.execute(environment.getExecutor(), this);
    return Promises.resolvedPromise(result == null ? null : new RunContentBuilder(result, environment).showRunContent(environment.getContentToReuse()));
  }
}
