package com.intellij.docker.remote;

import com.intellij.remote.CredentialsType;
import com.intellij.remote.ext.CredentialsCase;

/**
 * The case of a switch over connection types that handles Docker image credentials.
 */
public interface DockerCredentialsCase extends CredentialsCase<DockerCredentialsHolder> {
  @Override
  default CredentialsType<DockerCredentialsHolder> getType() {
    return DockerCredentialsType.getInstance();
  }
}
