package com.jetbrains.nodejs.remote.dockerCompose;

import com.intellij.docker.DockerCloudConfiguration;
import com.intellij.docker.remote.DockerComposeContainerUtil;
import com.intellij.docker.remote.DockerComposeCredentialsHolder;
import com.intellij.remote.RemoteSdkAdditionalData;
import com.intellij.remote.RemoteSdkException;
import com.jetbrains.nodejs.remote.docker.NodeJSDockerUtil;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * What a Compose run of a remote interpreter connects with: the Docker server, the Compose files and service, the variables
 * docker-compose runs with and the project's path in the service.
 */
public final class NodeDockerComposeProcessConnectionData {
  private final RemoteSdkAdditionalData myCommonCredentials;
  private final DockerComposeCredentialsHolder myCredentials;

  public NodeDockerComposeProcessConnectionData(@NotNull RemoteSdkAdditionalData commonCredentials,
                                                @NotNull DockerComposeCredentialsHolder credentials) {
    myCommonCredentials = commonCredentials;
    myCredentials = credentials;
  }

  /** The Docker server the interpreter's account names. */
  @NotNull
  public DockerCloudConfiguration getAccount() throws RemoteSdkException {
    return NodeJSDockerUtil.getAccount(myCredentials);
  }

  @NotNull
  public List<String> getComposeFilePaths() {
    return myCredentials.getComposeFilePaths();
  }

  /** The variables docker-compose runs with (this machine's too, where the interpreter passes them on). */
  @NotNull
  public Map<String, String> getEnvs() {
    return DockerComposeContainerUtil.getEnvs(myCredentials);
  }

  public String getComposeServiceName() {
    return myCredentials.getComposeServiceName();
  }

  public String getRemoteProjectPath() {
    return myCredentials.getRemoteProjectPath();
  }

  /** The interpreter's path in the service. */
  public String getInterpreterPath() {
    return myCommonCredentials.getInterpreterPath();
  }
}
