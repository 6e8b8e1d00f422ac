/*
 * Mutable catalog of service configurations stored as CFServiceConfigWrapperImpl. The list and
 * domain constructors copy through init, while the no-argument constructor starts empty. Both
 * getters return the stored array itself.
 */
package com.intellij.javaee.cloudfoundry.agent.service;

import java.util.List;

public class CFServicesDomainImpl implements CFServicesDomain {

  private CFServiceConfigWrapperImpl[] myAvailableServiceConfigs;

  /**
   * Starts with an empty array rather than null, so a fresh catalog reports zero configurations.
   */
  public CFServicesDomainImpl() {
    setAvailableServiceConfigImpls(new CFServiceConfigWrapperImpl[0]);
  }

  public CFServicesDomainImpl(List<CFServiceConfigWrapper> configs) {
    init(configs.toArray(new CFServiceConfigWrapper[0]));
  }

  public CFServicesDomainImpl(CFServicesDomain domain) {
    init(domain.getAvailableServiceConfigs());
  }

  /**
   * Wraps each config with its copy constructor, which also copies the tiers, so the catalog
   * shares no wrapper objects with its source; an empty input leaves an empty array.
   */
  private void init(CFServiceConfigWrapper[] configs) {
    myAvailableServiceConfigs = new CFServiceConfigWrapperImpl[configs.length];
    for (int i = 0; i < configs.length; i++) {
      myAvailableServiceConfigs[i] = new CFServiceConfigWrapperImpl(configs[i]);
    }
  }

  public CFServiceConfigWrapper[] getAvailableServiceConfigs() {
    return myAvailableServiceConfigs;
  }

  public CFServiceConfigWrapperImpl[] getAvailableServiceConfigImpls() {
    return myAvailableServiceConfigs;
  }

  /**
   * Stores the given array as is, with no copying, unlike the constructors.
   */
  public void setAvailableServiceConfigImpls(CFServiceConfigWrapperImpl[] configs) {
    myAvailableServiceConfigs = configs;
  }
}
