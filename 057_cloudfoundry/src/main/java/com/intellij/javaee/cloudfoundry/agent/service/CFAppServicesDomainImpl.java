/*
 * Mutable holder of the services available to an application, stored as an array of
 * CFServiceWrapperImpl. Each constructor funnels its input through init, which copies every
 * element into a new wrapper. The typed getter and setter then expose that array directly.
 */
package com.intellij.javaee.cloudfoundry.agent.service;

import java.util.List;

public class CFAppServicesDomainImpl implements CFAppServicesDomain {

  private CFServiceWrapperImpl[] myAvailableServices;

  /**
   * Starts with an empty array rather than null, so a fresh instance reports zero services.
   */
  public CFAppServicesDomainImpl() {
    init(new CFServiceWrapperImpl[0]);
  }

  public CFAppServicesDomainImpl(List<CFServiceWrapper> services) {
    init(services.toArray(new CFServiceWrapper[0]));
  }

  public CFAppServicesDomainImpl(CFAppServicesDomain domain) {
    init(domain.getAvailableServices());
  }

  public CFServiceWrapper[] getAvailableServices() {
    return getAvailableServiceImpls();
  }

  /**
   * Builds a new array of the same length, wrapping each element with the copy constructor, so the
   * held wrappers are not the caller's objects; for example, two inputs yield two new wrappers,
   * and an empty input yields an empty array.
   */
  private void init(CFServiceWrapper[] services) {
    myAvailableServices = new CFServiceWrapperImpl[services.length];
    for (int i = 0; i < services.length; i++) {
      myAvailableServices[i] = new CFServiceWrapperImpl(services[i]);
    }
  }

  public CFServiceWrapperImpl[] getAvailableServiceImpls() {
    return myAvailableServices;
  }

  /**
   * Stores the given array as is, with no copying, so later changes made to it show through both
   * getters.
   */
  public void setAvailableServiceImpls(CFServiceWrapperImpl[] availableServices) {
    myAvailableServices = availableServices;
  }
}
