package com.intellij.javaee.run.configuration;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.JavaParameters;

import org.jetbrains.annotations.NotNull;

/** A local server started as a Java program: the parameters of its Java command line. */
public interface JavaCommandLineStartupPolicy {
  JavaParameters createCommandLine(@NotNull CommonStrategy commonStrategy) throws ExecutionException;
}
