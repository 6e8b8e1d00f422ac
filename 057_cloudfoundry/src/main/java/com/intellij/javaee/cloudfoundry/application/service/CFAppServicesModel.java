/*
 * Carries two independent references that AppServicesEditor reads on reset and replaces on apply.
 * The first is the domain of available services, and the second is the application's chosen
 * services. Both start null, and the setters accept any value, null included.
 */
package com.intellij.javaee.cloudfoundry.application.service;

import com.intellij.javaee.cloudfoundry.agent.service.CFAppServices;
import com.intellij.javaee.cloudfoundry.agent.service.CFAppServicesDomain;

public class CFAppServicesModel {
  private CFAppServicesDomain myServicesDomain;
  private CFAppServices myServices;

  public CFAppServicesDomain getAppServicesDomain() {
    return myServicesDomain;
  }

  public CFAppServices getAppServices() {
    return myServices;
  }

  public void setAppServicesDomain(CFAppServicesDomain servicesDomain) {
    myServicesDomain = servicesDomain;
  }

  public void setAppServices(CFAppServices servics) {
    myServices = servics;
  }
}
