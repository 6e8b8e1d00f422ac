// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.configurations;

import com.intellij.execution.ExecutionException;

/** A run state that runs a Java program from its parameters. */
public interface JavaCommandLine {
  JavaParameters getJavaParameters() throws ExecutionException;
}
