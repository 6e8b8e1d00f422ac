/*
 * Copies the agent's registry credentials into the client library's AuthConfig: the server address
 * becomes the registry address, followed by user name, password and email.
 */
package com.intellij.docker.agent;

import com.github.dockerjava.api.model.AuthConfig;

/**
 * Registry credentials in the client library's form.
 */
public class AuthConfigEx extends AuthConfig {
  public AuthConfigEx(DockerAuthConfig config) {
    withRegistryAddress(config.getServerAddress());
    withUsername(config.getUsername());
    withPassword(config.getPassword());
    withEmail(config.getEmail());
  }
}
