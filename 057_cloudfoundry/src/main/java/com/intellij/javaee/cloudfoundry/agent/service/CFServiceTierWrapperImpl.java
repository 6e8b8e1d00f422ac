/*
 * Mutable tier holder whose copy constructor takes only the type of another tier.
 */
package com.intellij.javaee.cloudfoundry.agent.service;

public class CFServiceTierWrapperImpl implements CFServiceTierWrapper {

  private String myType;

  /**
   * Leaves the type null until setType is called.
   */
  public CFServiceTierWrapperImpl() {
  }

  public CFServiceTierWrapperImpl(String type) {
    myType = type;
  }

  public CFServiceTierWrapperImpl(CFServiceTierWrapper service) {
    this(service.getType());
  }

  public String getType() {
    return myType;
  }

  public void setType(String type) {
    myType = type;
  }
}
