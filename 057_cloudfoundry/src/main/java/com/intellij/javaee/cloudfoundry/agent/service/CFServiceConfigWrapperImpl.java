/*
 * Mutable service configuration that keeps its tiers as CFServiceTierWrapperImpl copies. The main
 * constructor wraps each incoming tier, and the copy constructor delegates to it. The typed tier
 * getter and setter expose the stored array directly.
 */
package com.intellij.javaee.cloudfoundry.agent.service;

public class CFServiceConfigWrapperImpl implements CFServiceConfigWrapper {

  private String myVendor;
  private String myType;
  private String myVersion;
  private String myDescription;
  /**
   * Defaults to an empty array, so an instance built with no arguments reports no tiers instead of
   * null.
   */
  private CFServiceTierWrapperImpl[] myTiers = new CFServiceTierWrapperImpl[0];

  public CFServiceConfigWrapperImpl() {
  }

  public CFServiceConfigWrapperImpl(String vendor, String type, String version, String description, CFServiceTierWrapper[] tiers) {
    myVendor = vendor;
    myType = type;
    myVersion = version;
    myDescription = description;
    // Gives this object its own tier array, rebuilding each tier as a new wrapper; a null tiers
    // argument throws NullPointerException here.
    myTiers = new CFServiceTierWrapperImpl[tiers.length];
    for (int i = 0; i < tiers.length; i++) {
      myTiers[i] = new CFServiceTierWrapperImpl(tiers[i]);
    }
  }

  public CFServiceConfigWrapperImpl(CFServiceConfigWrapper config) {
    // Delegates to the main constructor, so the source's tiers are copied one by one while its
    // strings are shared.
    this(config.getVendor(), config.getType(), config.getVersion(), config.getDescription(), config.getTiers());
  }

  public String getVendor() {
    return myVendor;
  }

  public String getType() {
    return myType;
  }

  public String getVersion() {
    return myVersion;
  }

  public String getDescription() {
    return myDescription;
  }

  public CFServiceTierWrapper[] getTiers() {
    return myTiers;
  }

  public void setVendor(String vendor) {
    myVendor = vendor;
  }

  public void setType(String type) {
    myType = type;
  }

  public void setVersion(String version) {
    myVersion = version;
  }

  public void setDescription(String description) {
    myDescription = description;
  }

  /**
   * Returns the same array as getTiers, typed as the implementation class.
   */
  public CFServiceTierWrapperImpl[] getTierImpls() {
    return myTiers;
  }

  /**
   * Replaces the tier array as given, without the per-tier copying the constructor does.
   */
  public void setTierImpls(CFServiceTierWrapperImpl[] tiers) {
    myTiers = tiers;
  }
}
