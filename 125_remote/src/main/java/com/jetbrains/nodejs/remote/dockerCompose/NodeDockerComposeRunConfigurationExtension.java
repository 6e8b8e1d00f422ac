/*
 * Hooks Docker Compose execution into Node.js run configurations. It reports itself applicable and
 * enabled for every configuration and never creates a local session. The remote session and file
 * transfer are created only when NodeDockerComposeUtil.isMatchingConfiguration accepts the
 * configuration; otherwise null is returned. The runtime session builds the process from the
 * configuration's compose credentials each time a command line is run.
 */
package com.jetbrains.nodejs.remote.dockerCompose;

import com.intellij.docker.remote.DockerComposeCredentialsHolder;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.Executor;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.configurations.RunnerSettings;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.javascript.debugger.CommandLineDebugConfigurator;
import com.intellij.javascript.nodejs.NodeFileTransfer;
import com.intellij.remote.RemoteSdkAdditionalData;
import com.jetbrains.nodejs.run.NodeJSRunConfigurationExtension;
import com.jetbrains.nodejs.run.NodeJSRuntimeSession;
import com.jetbrains.nodejs.run.NodeJsRunConfiguration;

import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class NodeDockerComposeRunConfigurationExtension extends NodeJSRunConfigurationExtension {
  @Nullable
  @Override
  protected NodeJSRuntimeSession createLocalRuntimeSession(@NotNull NodeJsRunConfiguration runConfiguration, @NotNull ExecutionEnvironment environment) {
    // Returns null for every configuration, so this extension provides no local session.
    return null;
  }

  @Nullable
  @Override
  protected NodeJSRuntimeSession createRemoteRuntimeSession(@NotNull NodeJsRunConfiguration configuration,
                                                            @NotNull ExecutionEnvironment environment, @NotNull NodeFileTransfer fileTransfer) {
    if (!NodeDockerComposeUtil.isMatchingConfiguration(configuration)) {
      return null;
    }
    return new NodeDockerComposeRuntimeSession(configuration, environment.getExecutor());
  }

  @Override
  public boolean isApplicableFor(@NotNull NodeJsRunConfiguration configuration) {
    // True for all configurations; the Docker Compose check is made in the session and file
    // transfer factories instead.
    return true;
  }

  @Override
  public boolean isEnabledFor(@NotNull NodeJsRunConfiguration applicableConfiguration, @Nullable RunnerSettings runnerSettings) {
    return true;
  }

  @Nullable
  @Override
  public NodeFileTransfer overrideFileTransfer(@NotNull NodeJsRunConfiguration configuration) {
    if (NodeDockerComposeUtil.isMatchingConfiguration(configuration)) {
      // A new transfer object is created on each call for matching configurations; any other
      // configuration gets null.
      return new DockerComposeFileTransfer();
    }
    return null;
  }

  /**
   * Holds the configuration and executor of one launch; the credentials are looked up again for
   * each process handler.
   */
  private static final class NodeDockerComposeRuntimeSession implements NodeJSRuntimeSession {
    private final NodeJsRunConfiguration myConfiguration;
    private final Executor myExecutor;

    private NodeDockerComposeRuntimeSession(@NotNull NodeJsRunConfiguration configuration, @NotNull Executor executor) {
      myConfiguration = configuration;
      myExecutor = executor;
    }

    @Override
    public ProcessHandler createProcessHandler(GeneralCommandLine commandLine,
                                               @Nullable CommandLineDebugConfigurator debugConfigurator,
                                               List<Integer> openPorts) throws ExecutionException {
      // Both lookups must return a value; requireNonNull throws NullPointerException if either
      // returns null.
      DockerComposeCredentialsHolder credentialsHolder = Objects.requireNonNull(NodeDockerComposeUtil.getDockerComposeCredentialsHolder(myConfiguration));
      RemoteSdkAdditionalData commonCredentials = Objects.requireNonNull(NodeDockerComposeUtil.getCredentials(myConfiguration));
      NodeDockerComposeProcessConnectionData data = new NodeDockerComposeProcessConnectionData(commonCredentials, credentialsHolder);
      // The executable becomes the interpreter path from the credentials, replacing the one the
      // command line held.
      commandLine.setExePath(commonCredentials.getInterpreterPath());
      // The debug flag is true only when the executor id is exactly Debug; openPorts and the
      // configurator are passed on unchanged.
      return NodeDockerComposeUtil.createDockerComposeProcess(myConfiguration.getProject(), myConfiguration, data, commandLine, commonCredentials.getPathMappings(),
                                        openPorts, "Debug".equals(myExecutor.getId()), debugConfigurator);
    }
  }
}
