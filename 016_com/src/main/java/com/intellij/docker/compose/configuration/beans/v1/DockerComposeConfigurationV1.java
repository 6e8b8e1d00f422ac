/*
 * Holds a first-format Compose configuration as a map from service name to service bean, reusing
 * the second format's service type because both formats share the same service keys. Visitors
 * dispatch on it through accept, and equality and hashing depend on the services map alone.
 */
package com.intellij.docker.compose.configuration.beans.v1;

import com.intellij.docker.compose.configuration.beans.common.DockerComposeConfiguration;
import com.intellij.docker.compose.configuration.beans.v2.DockerComposeServiceV2;

import java.util.Map;

/**
 * A Docker Compose configuration of the first file format: the file's top level is the map of services.
 */
public class DockerComposeConfigurationV1 implements DockerComposeConfiguration {
  private final Map<String, DockerComposeServiceV2> myServices;

  public DockerComposeConfigurationV1(Map<String, DockerComposeServiceV2> services) {
    myServices = services;
  }

  public Map<String, DockerComposeServiceV2> getServices() {
    return myServices;
  }

  @Override
  public <T> T accept(Visitor<T> visitor) {
    // The visitor's overload is picked from the static type of this, so a visitor handles this
    // format in its own visit method.
    return visitor.visit(this);
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof DockerComposeConfigurationV1 that && myServices.equals(that.myServices);
  }

  @Override
  public int hashCode() {
    return myServices.hashCode();
  }

  @Override
  public String toString() {
    return "DockerComposeConfigurationV1{myServices=" + myServices + '}';
  }
}
