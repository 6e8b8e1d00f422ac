/*
 * Runs `docker compose exec` for one service, using the options collected by AbstractServiceCmd.
 * buildExecCommand checks the required fields, saves open documents, resolves the configuration
 * files and fills a DockerComposeExecCliBuilder. From that builder, buildCommandLine only renders
 * the command line, execute starts the process attached, and execDetached starts it detached and
 * waits for its output. Only some inherited fields are forwarded to the builder; ports, volumes,
 * user, restart policy, entrypoint and shared volume are not used here.
 */
package com.intellij.docker.compose.service.commands;

import com.intellij.docker.compose.cli.DockerComposeCliUtil;
import com.intellij.docker.compose.cli.DockerComposeExecCliBuilder;
import com.intellij.docker.compose.configuration.util.DockerComposeConfigurationUtil;
import com.intellij.docker.i18n.DockerBundle;
import com.intellij.docker.remote.run.runtime.RemoteDockerRuntime;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.process.CapturingProcessRunner;
import com.intellij.execution.process.KillableColoredProcessHandler;
import com.intellij.execution.process.ProcessOutput;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.ContainerUtil;

import java.io.IOException;
import java.nio.file.Path;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ComposeServiceExecCmd extends AbstractServiceCmd<ComposeServiceExecCmd> {
  private static final Logger LOG = Logger.getInstance(ComposeServiceExecCmd.class);
  /**
   * Boxed on purpose: it may stay null and is forwarded unchanged to the CLI builder's withNoPty,
   * so null, true and false can each mean something different there.
   */
  private Boolean myNoPty;
  /**
   * The inherited working directory is forwarded only while this is true; otherwise getWorkingDir
   * is ignored even when set.
   */
  private boolean mySetupWorkingDirectory;

  public ComposeServiceExecCmd(@NotNull RemoteDockerRuntime dockerRuntime) {
    super(dockerRuntime);
  }

  @Override
  public @NotNull KillableColoredProcessHandler execute() throws IOException, ExecutionException {
    return execute(false);
  }

  @Override
  public @NotNull GeneralCommandLine buildCommandLine() throws IOException {
    // Uses detached=false, so the line matches what execute() would run.
    return buildExecCommand(this,
                            false).buildCommandLine();
  }

  public @NotNull String execDetached() throws IOException, ExecutionException {
    KillableColoredProcessHandler processHandler = execute(true);
    // runProcess blocks until the process ends and collects its output, so this call waits, unlike
    // execute().
    ProcessOutput processOutput = new CapturingProcessRunner(processHandler).runProcess();
    // checkSuccess logs through LOG when the run fails; in that case the captured stderr becomes
    // the exception message.
    if (processOutput.checkSuccess(LOG)) {
      return processOutput.getStdout().trim();
    }
    else {
      throw new ExecutionException(processOutput.getStderr());
    }
  }

  @Override
  protected @NotNull ComposeServiceExecCmd getThis() {
    return this;
  }

  public Boolean isNoPty() {
    return myNoPty;
  }

  public @NotNull ComposeServiceExecCmd withNoPty(Boolean value) {
    myNoPty = value;
    return this;
  }

  public boolean isSetupWorkingDirectory() {
    return mySetupWorkingDirectory;
  }

  public @NotNull ComposeServiceExecCmd withSetupWorkingDirectory(boolean setupWorkingDirectory) {
    mySetupWorkingDirectory = setupWorkingDirectory;
    return this;
  }

  private @NotNull KillableColoredProcessHandler execute(boolean detached) throws IOException, ExecutionException {
    return buildExecCommand(this, detached)
      .run();
  }

  private static @NotNull DockerComposeExecCliBuilder buildExecCommand(@NotNull ComposeServiceExecCmd cmd, boolean detached)
    throws IOException {
    // A null or empty list is rejected here, before any documents are saved or processes started.
    if (ContainerUtil.isEmpty(cmd.getConfigurationPaths())) {
      throw new IllegalArgumentException(DockerBundle.message("ComposeServiceExecCmd.error.path.required"));
    }

    if (StringUtil.isEmpty(cmd.getServiceName())) {
      throw new IllegalArgumentException(DockerBundle.message("ComposeServiceExecCmd.error.service.name.required"));
    }

    // Only null is rejected; an empty array from withCommand() passes this check.
    if (cmd.getCommand() == null) {
      throw new IllegalArgumentException(DockerBundle.message("ComposeServiceExecCmd.error.command.required"));
    }

    // invokeAndWait runs the save on the application's dispatch thread and blocks until it
    // finishes, so it completes before the configuration files are looked up below.
    ApplicationManager.getApplication().invokeAndWait(ServiceCmdExecUtils::saveAllDocumentsAsIs);

    List<Path> configurationPaths =
      DockerComposeConfigurationUtil.findConfigurationFiles(cmd.getConfigurationPaths());

    DockerComposeExecCliBuilder result = DockerComposeCliUtil
      .buildExecCommand(cmd.getDockerRuntime())
      .withRuntimeEnvironment(cmd.getEnvironment())
      .withEnvironment(cmd.getEnvs())
      .withFiles(configurationPaths)
      .withDetached(detached)
      .withNoPty(cmd.isNoPty())
      .withSubcommandOptions(cmd.getSubcommandOptions())
      .withCmd(cmd.getCommand())
      .withService(cmd.getServiceName());

    // Here the working directory can still be null when the flag is set; it is passed to
    // withWorkingDir unchanged.
    if (cmd.isSetupWorkingDirectory()) {
      result.withWorkingDir(cmd.getWorkingDir());
    }

    return result;
  }
}
