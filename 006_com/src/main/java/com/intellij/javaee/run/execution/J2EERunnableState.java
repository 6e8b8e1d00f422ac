package com.intellij.javaee.run.execution;

import com.intellij.execution.ExecutionException;

import org.jetbrains.annotations.NotNull;

/** A run state that starts the server's process once the wrapper around it starts. */
public interface J2EERunnableState {
  @NotNull
  J2EEProcess startJ2EEProcess(J2EEProcessHandlerWrapper processHandlerWrapper) throws ExecutionException;
}
