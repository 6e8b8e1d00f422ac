package com.intellij.docker.remote;

import com.intellij.execution.configuration.EnvironmentVariablesData;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * A remote interpreter in a docker-compose service: the Docker server it runs on (by its account name), the Compose files,
 * the service, the variables docker-compose runs with.
 */
public class DockerComposeCredentialsHolder extends DockerCredentialsHolder {
  private List<String> myComposeFilePaths = new ArrayList<>();
  private String myComposeServiceName;
  private EnvironmentVariablesData myEnvs = EnvironmentVariablesData.DEFAULT;
  private String myRemoteProjectPath;

  @NotNull
  public List<String> getComposeFilePaths() {
    return myComposeFilePaths;
  }

  public void setComposeFilePaths(@NotNull List<String> composeFilePaths) {
    myComposeFilePaths = new ArrayList<>(composeFilePaths);
  }

  public String getComposeServiceName() {
    return myComposeServiceName;
  }

  public void setComposeServiceName(String composeServiceName) {
    myComposeServiceName = composeServiceName;
  }

  @NotNull
  public EnvironmentVariablesData getEnvs() {
    return myEnvs;
  }

  public void setEnvs(@NotNull EnvironmentVariablesData envs) {
    myEnvs = envs;
  }

  public String getRemoteProjectPath() {
    return myRemoteProjectPath;
  }

  public void setRemoteProjectPath(String remoteProjectPath) {
    myRemoteProjectPath = remoteProjectPath;
  }
}
