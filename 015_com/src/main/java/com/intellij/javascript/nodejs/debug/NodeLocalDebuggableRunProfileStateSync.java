/*
 * Adapts a run state that starts its process at once to both the platform's run call and the
 * promise-based debug call. Both calls go through executeSync, which gets null for a plain run.
 */
package com.intellij.javascript.nodejs.debug;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.ExecutionResult;
import com.intellij.execution.Executor;
import com.intellij.execution.configurations.RunProfileState;
import com.intellij.execution.runners.ProgramRunner;
import com.intellij.javascript.debugger.CommandLineDebugConfigurator;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.concurrency.Promise;
import org.jetbrains.concurrency.Promises;

/** A debuggable Node.js run state that starts its process at once: a plain run is a run without a debug configurator. */
public abstract class NodeLocalDebuggableRunProfileStateSync implements RunProfileState, NodeLocalDebuggableRunProfileState {
  protected abstract @NotNull ExecutionResult executeSync(@Nullable CommandLineDebugConfigurator configurator) throws ExecutionException;

  @Override
  public @Nullable ExecutionResult execute(Executor executor, @NotNull ProgramRunner<?> runner) throws ExecutionException {
    // The platform's own run path always starts without the debugger.
    return executeSync(null);
  }

  @Override
  public @NotNull Promise<ExecutionResult> execute(@Nullable CommandLineDebugConfigurator configurator) {
    try {
      // The promise is settled before it is returned, and an ExecutionException becomes a
      // rejection rather than being thrown to promise callers.
      return Promises.resolvedPromise(executeSync(configurator));
    }
    catch (ExecutionException e) {
      return Promises.rejectedPromise(e);
    }
  }
}
