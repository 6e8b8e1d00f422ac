/*
 * Exposes an application's memory and instance count as nullable, writable Integer values.
 */
package com.intellij.javaee.cloudfoundry.agent.settings;

public interface CFAppSettings {
  Integer getMemory();

  Integer getInstances();

  void setMemory(Integer memory);

  void setInstances(Integer instances);
}
