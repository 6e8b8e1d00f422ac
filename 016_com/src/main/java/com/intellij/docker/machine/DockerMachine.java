package com.intellij.docker.machine;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.process.CapturingProcessHandler;
import com.intellij.execution.process.ProcessOutput;
import com.intellij.openapi.util.text.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The docker-machine program: its machines, their states and the engine each one runs. */
public class DockerMachine {
  private static final String DEFAULT_EXECUTABLE = "docker-machine";
  private static final Pattern ENV_LINE = Pattern.compile("(?:export |SET |\\$Env:)?(DOCKER_HOST|DOCKER_CERT_PATH)\\s*=\\s*\"?([^\"]*)\"?");

  private final String myDockerMachinePath;

  private DockerMachine(@Nullable String dockerMachinePath) {
    myDockerMachinePath = dockerMachinePath;
  }

  /** The program at the given path; docker-machine on the PATH when none is given. */
  @NotNull
  public static DockerMachine getDockerMachine(@Nullable String executable) {
    return new DockerMachine(executable);
  }

  @Nullable
  public String getDockerMachinePath() {
    return myDockerMachinePath;
  }

  /** The names of the machines. */
  @NotNull
  public List<String> ls() {
    List<String> result = new ArrayList<>();
    for (String line : run("ls", "-q").getStdoutLines()) {
      if (!line.trim().isEmpty()) result.add(line.trim());
    }
    return result;
  }

  /** The machine's state (such as Running or Stopped); null when docker-machine gives none. */
  @Nullable
  public String statusFor(@NotNull String machineName) {
    ProcessOutput output = run("status", machineName);
    String status = output.getStdout().trim();
    return output.getExitCode() != 0 || status.isEmpty() ? null : status;
  }

  /** The engine URL and certificates folder of the machine, from the variables that "docker-machine env" sets. */
  @NotNull
  public DockerConnectionInfo getDockerConnectionInfo(@NotNull String machineName) {
    ProcessOutput output = run("env", machineName);
    if (output.getExitCode() != 0) {
      throw new DockerMachineException((output.getStderr().isEmpty() ? output.getStdout() : output.getStderr()).trim());
    }
    String apiUrl = null;
    String certificatesPath = null;
    for (String line : output.getStdoutLines()) {
      Matcher matcher = ENV_LINE.matcher(line.trim());
      if (!matcher.matches()) continue;
      if (matcher.group(1).equals("DOCKER_HOST")) {
        apiUrl = matcher.group(2);
      }
      else {
        certificatesPath = matcher.group(2);
      }
    }
    return new DockerConnectionInfo(apiUrl, certificatesPath);
  }

  @NotNull
  private ProcessOutput run(String... parameters) {
    GeneralCommandLine commandLine =
      new GeneralCommandLine(StringUtil.isEmptyOrSpaces(myDockerMachinePath) ? DEFAULT_EXECUTABLE : myDockerMachinePath)
        .withParameters(parameters);
    try {
      return new CapturingProcessHandler(commandLine).runProcess();
    }
    catch (ExecutionException e) {
      throw new DockerMachineException(e.getMessage(), e);
    }
  }
}
