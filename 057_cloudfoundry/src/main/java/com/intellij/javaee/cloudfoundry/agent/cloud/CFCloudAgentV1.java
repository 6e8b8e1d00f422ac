/*
 * Agent variant that exposes the catalog of service configurations and an application services
 * domain that can be read and replaced.
 */
package com.intellij.javaee.cloudfoundry.agent.cloud;

import com.intellij.javaee.cloudfoundry.agent.service.CFAppServicesDomain;
import com.intellij.javaee.cloudfoundry.agent.service.CFServicesDomain;

public interface CFCloudAgentV1 extends CFCloudAgent {

  CFServicesDomain getServicesDomain();

  CFAppServicesDomain getAppServicesDomain();

  void setAppServicesDomain(CFAppServicesDomain appServicesDomain);
}
