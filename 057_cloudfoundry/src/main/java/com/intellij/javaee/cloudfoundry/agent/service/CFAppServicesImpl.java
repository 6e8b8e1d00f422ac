/*
 * Mutable holder of an application's service names that defaults to an empty list.
 */
package com.intellij.javaee.cloudfoundry.agent.service;

import java.util.ArrayList;
import java.util.List;

public class CFAppServicesImpl implements CFAppServices {

  private List<String> myServiceNames;

  public CFAppServicesImpl() {
    setServiceNames(new ArrayList<String>());
  }

  /**
   * Keeps whatever list the other object's getter returns; no copy is made here.
   */
  public CFAppServicesImpl(CFAppServices services) {
    setServiceNames(services.getServiceNames());
  }

  public List<String> getServiceNames() {
    return myServiceNames;
  }

  public void setServiceNames(List<String> serviceNames) {
    myServiceNames = serviceNames;
  }
}
