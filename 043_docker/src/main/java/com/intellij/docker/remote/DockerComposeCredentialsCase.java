package com.intellij.docker.remote;

import com.intellij.remote.CredentialsType;
import com.intellij.remote.ext.CredentialsCase;

/**
 * The case of a switch over connection types that handles docker-compose credentials.
 */
public interface DockerComposeCredentialsCase extends CredentialsCase<DockerComposeCredentialsHolder> {
  @Override
  default CredentialsType<DockerComposeCredentialsHolder> getType() {
    return DockerComposeCredentialsType.getInstance();
  }
}
