// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.target.local;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.target.TargetEnvironment;
import com.intellij.execution.target.TargetEnvironmentAwareRunProfileState;
import com.intellij.execution.target.TargetEnvironmentFactory;
import com.intellij.execution.target.TargetEnvironmentRequest;
import com.intellij.execution.target.TargetPlatform;
import com.intellij.execution.target.TargetedCommandLine;
import com.intellij.execution.target.value.TargetValue;
import com.intellij.openapi.progress.ProgressIndicator;

import java.io.File;
import java.io.IOException;
import java.util.List;

/** This machine as a run target: paths and ports are the same on both sides, processes start here. */
public class LocalTargetEnvironmentFactory implements TargetEnvironmentFactory {
  @Override
  public TargetPlatform getTargetPlatform() {
    return TargetPlatform.CURRENT;
  }

  @Override
  public TargetEnvironmentRequest createRequest() {
    return new LocalTargetEnvironmentRequest();
  }

  @Override
  public TargetEnvironment prepareRemoteEnvironment(TargetEnvironmentRequest request,
                                                    TargetEnvironmentAwareRunProfileState.TargetProgressIndicator indicator) {
    return new LocalTargetEnvironment(request);
  }

  /** Uploads and downloads are the local paths, and a bound port is the port itself. */
  public static class LocalTargetEnvironmentRequest implements TargetEnvironmentRequest {
  }

  public static class LocalTargetEnvironment extends TargetEnvironment {
    public LocalTargetEnvironment(TargetEnvironmentRequest request) {
      super(request);
    }

    @Override
    public Process createProcess(TargetedCommandLine commandLine, ProgressIndicator indicator) throws ExecutionException {
      List<String> commands = commandLine.collectCommandsSynchronously();
      ProcessBuilder builder = new ProcessBuilder(commands);
      String workingDirectory = commandLine.getWorkingDirectory();
      if (workingDirectory != null) builder.directory(new File(workingDirectory));
      builder.environment().clear();
      builder.environment().putAll(commandLine.getEnvironmentVariables());
      if (commandLine.getInputFilePath() != null) builder.redirectInput(new File(commandLine.getInputFilePath()));
      try {
        return builder.start();
      }
      catch (IOException e) {
        throw new ExecutionException(e);
      }
    }
  }
}
