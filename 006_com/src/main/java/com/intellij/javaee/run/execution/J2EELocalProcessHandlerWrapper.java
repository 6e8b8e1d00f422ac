/*
 * Wraps the process of a local server run: the constructor passes the server instance, executor,
 * strategy and run state to J2EEProcessHandlerWrapper unchanged and fixes its last flag to false.
 */
package com.intellij.javaee.run.execution;

import com.intellij.execution.Executor;
import com.intellij.javaee.run.configuration.CommonStrategy;
import com.intellij.javaee.serverInstances.J2EEServerInstance;

import org.jetbrains.annotations.NotNull;

/** The process of a local server run. */
public class J2EELocalProcessHandlerWrapper extends J2EEProcessHandlerWrapper {
  public J2EELocalProcessHandlerWrapper(J2EEServerInstance serverInstance, Executor executor, @NotNull CommonStrategy configuration,
                                        @NotNull J2EERunnableState runnableState) {
    super(serverInstance, executor, configuration, runnableState, false);
  }
}
