/*
 * Exposes a single environment variable as a name and value.
 */
package com.intellij.javaee.cloudfoundry.agent.wrappers;

public interface CFEnvVar {
  String getName();

  String getValue();
}
