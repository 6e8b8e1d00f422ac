/*
 * Turns a project's SSH run target configuration into run environments. createRequest describes
 * the target as Unix on x64. prepareRemoteEnvironment looks up the login of the target's SSH
 * configuration, builds one connection from it, and returns an environment whose createProcess
 * starts each command line over that connection. The credentials are read when the environment is
 * prepared, not when the factory is made, so configuration changes made before then still take
 * effect.
 */
package com.jetbrains.plugins.remotesdk.target.ssh.target;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.Platform;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.target.TargetEnvironment;
import com.intellij.execution.target.TargetEnvironmentAwareRunProfileState;
import com.intellij.execution.target.TargetEnvironmentConfiguration;
import com.intellij.execution.target.TargetEnvironmentFactory;
import com.intellij.execution.target.TargetEnvironmentRequest;
import com.intellij.execution.target.TargetPlatform;
import com.intellij.execution.target.TargetedCommandLine;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.Project;
import com.intellij.remote.RemoteCredentials;
import com.intellij.ssh.ConnectionBuilder;
import com.intellij.ssh.RemoteCredentialsUtil;
import com.intellij.ssh.SshException;

import org.jetbrains.annotations.NotNull;

/** Makes the environments of an SSH run target for a project. */
public class SshEnvironmentFactory implements TargetEnvironmentFactory {
  private final Project myProject;
  private final SshTargetEnvironmentConfiguration myConfig;

  public SshEnvironmentFactory(@NotNull Project project, @NotNull SshTargetEnvironmentConfiguration config) {
    myProject = project;
    myConfig = config;
  }

  @Override
  public TargetEnvironmentConfiguration getTargetConfiguration() {
    return myConfig;
  }

  /** A request for a Unix machine; its paths are taken as they are on the target. */
  @Override
  public TargetEnvironmentRequest createRequest() {
    return new TargetEnvironmentRequest() {
      @Override
      public TargetPlatform getTargetPlatform() {
        // This is fixed: nothing here asks the server what it runs, so every target is treated as
        // Unix on x64.
        return new TargetPlatform(Platform.UNIX, TargetPlatform.Arch.x64bit);
      }
    };
  }

  /** An environment that runs each command line on the server of the target's SSH configuration. */
  @Override
  public TargetEnvironment prepareRemoteEnvironment(TargetEnvironmentRequest request,
                                                    TargetEnvironmentAwareRunProfileState.TargetProgressIndicator indicator)
    throws ExecutionException {
    RemoteCredentials credentials = myConfig.findRemoteCredentials(myProject);
    // A target whose SSH configuration was cleared gets null here, as the type's test checks, so
    // the run fails before any connection is attempted.
    if (credentials == null) throw new ExecutionException("No SSH configuration for the target");
    // One builder serves every process of this environment; each createProcess call starts its own
    // remote process through it.
    ConnectionBuilder connection = RemoteCredentialsUtil.connectionBuilder(credentials, myProject);
    return new TargetEnvironment(request) {
      @Override
      public Process createProcess(TargetedCommandLine commandLine, ProgressIndicator progress) throws ExecutionException {
        // The executable and its parameters are resolved into plain strings before anything is
        // sent; collectCommandsSynchronously waits for any value still being computed.
        GeneralCommandLine command = new GeneralCommandLine(commandLine.collectCommandsSynchronously());
        String workingDirectory = commandLine.getWorkingDirectory();
        // If no working directory is given, none is set, and the remote command starts wherever
        // the SSH server puts it.
        if (workingDirectory != null) command.setWorkDirectory(workingDirectory);
        command.getEnvironment().putAll(commandLine.getEnvironmentVariables());
        try {
          // No pseudo-terminal is allocated, so the remote output keeps plain newline endings; the
          // factory test expects exactly "hello\n".
          return RemoteCredentialsUtil.processBuilder(connection, command).withAllocatePty(false).start();
        }
        catch (SshException e) {
          // SshException is wrapped so that callers only ever see the ExecutionException that
          // createProcess declares.
          throw new ExecutionException(e);
        }
      }
    };
  }
}
