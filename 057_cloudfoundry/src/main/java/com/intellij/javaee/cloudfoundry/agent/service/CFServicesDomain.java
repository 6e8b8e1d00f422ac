/*
 * Read-only view over the available service configurations.
 */
package com.intellij.javaee.cloudfoundry.agent.service;

public interface CFServicesDomain {

  CFServiceConfigWrapper[] getAvailableServiceConfigs();
}
