/*
 * Read-only view over the services an application can choose from.
 */
package com.intellij.javaee.cloudfoundry.agent.service;

public interface CFAppServicesDomain {

  CFServiceWrapper[] getAvailableServices();
}
