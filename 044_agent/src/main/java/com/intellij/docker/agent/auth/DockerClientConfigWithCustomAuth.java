/*
 * Wraps a docker-java client configuration and passes every setting through to it, except that the
 * effective auth config for an image is always null. A command that sets no credentials of its own
 * therefore sends none, instead of credentials looked up by the delegate. The delegate's registry
 * fields and its auth configurations are still returned as they are.
 */
package com.intellij.docker.agent.auth;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.github.dockerjava.api.model.AuthConfig;
import com.github.dockerjava.api.model.AuthConfigurations;
import com.github.dockerjava.core.DockerClientConfig;
import com.github.dockerjava.core.RemoteApiVersion;
import com.github.dockerjava.core.SSLConfig;

import java.net.URI;

/**
 * The client configuration as given, except for registry credentials: a command that names none
 * sends none, instead of those the local docker configuration holds for its registry.
 */
public class DockerClientConfigWithCustomAuth implements DockerClientConfig {
  private final DockerClientConfig myDelegate;

  public DockerClientConfigWithCustomAuth(DockerClientConfig delegate) {
    myDelegate = delegate;
  }

  @Override
  public URI getDockerHost() {
    return myDelegate.getDockerHost();
  }

  @Override
  public RemoteApiVersion getApiVersion() {
    return myDelegate.getApiVersion();
  }

  @Override
  public String getRegistryUsername() {
    return myDelegate.getRegistryUsername();
  }

  @Override
  public String getRegistryPassword() {
    return myDelegate.getRegistryPassword();
  }

  @Override
  public String getRegistryEmail() {
    return myDelegate.getRegistryEmail();
  }

  @Override
  public String getRegistryUrl() {
    return myDelegate.getRegistryUrl();
  }

  @Override
  public AuthConfig effectiveAuthConfig(String imageName) {
    // Null for every image name; the delegate's lookup is not called.
    return null;
  }

  @Override
  public AuthConfigurations getAuthConfigurations() {
    return myDelegate.getAuthConfigurations();
  }

  @Override
  public SSLConfig getSSLConfig() {
    return myDelegate.getSSLConfig();
  }

  @Override
  public ObjectMapper getObjectMapper() {
    return myDelegate.getObjectMapper();
  }
}
