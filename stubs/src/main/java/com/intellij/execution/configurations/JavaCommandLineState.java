// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.configurations;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.process.OSProcessHandler;
import com.intellij.execution.runners.ExecutionEnvironment;

/** A run that starts a Java process of the parameters it makes. */
public abstract class JavaCommandLineState extends CommandLineState implements JavaCommandLine {
  private JavaParameters myParams;

  protected JavaCommandLineState(ExecutionEnvironment environment) {
    super(environment);
  }

  protected abstract JavaParameters createJavaParameters() throws ExecutionException;

  /** The parameters, made once. */
  @Override
  public JavaParameters getJavaParameters() throws ExecutionException {
    if (myParams == null) myParams = createJavaParameters();
    return myParams;
  }

  /** Starts the process of the parameters' command line. */
  @Override
  protected OSProcessHandler startProcess() throws ExecutionException {
    return new OSProcessHandler(getJavaParameters().toCommandLine());
  }
}
