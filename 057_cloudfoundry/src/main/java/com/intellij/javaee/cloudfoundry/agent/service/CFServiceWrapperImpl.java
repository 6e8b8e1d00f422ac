/*
 * Mutable service instance holding a new flag and five string fields. A copy constructor reads all
 * six values from any CFServiceWrapper, and the identifier is derived from the name.
 */
package com.intellij.javaee.cloudfoundry.agent.service;

public class CFServiceWrapperImpl implements CFServiceWrapper {

  /**
   * Set from the constructor, copied from the source's isNew, or changed through setNew.
   */
  private boolean myNew;
  private String myName;
  private String myTier;
  private String myType;
  private String myVendor;
  private String myVersion;

  public CFServiceWrapperImpl() {
  }

  public CFServiceWrapperImpl(boolean isNew, String name, String tier, String type, String vendor, String version) {
    myNew = isNew;
    myName = name;
    myTier = tier;
    myType = type;
    myVendor = vendor;
    myVersion = version;
  }

  public CFServiceWrapperImpl(CFServiceWrapper service) {
    // Reads isNew from the list item contract and the five strings from this interface's getters,
    // in the same order the main constructor expects.
    this(service.isNew(), service.getName(), service.getTier(), service.getType(), service.getVendor(), service.getVersion());
  }

  public boolean isNew() {
    return myNew;
  }

  /**
   * Uses the name as the identifier, so services with equal names have equal ids, and a null name
   * gives a null id.
   */
  public String getId() {
    return getName();
  }

  public String getName() {
    return myName;
  }

  public String getTier() {
    return myTier;
  }

  public String getType() {
    return myType;
  }

  public String getVersion() {
    return myVersion;
  }

  public String getVendor() {
    return myVendor;
  }

  public void setNew(boolean aNew) {
    myNew = aNew;
  }

  public void setName(String name) {
    myName = name;
  }

  public void setTier(String tier) {
    myTier = tier;
  }

  public void setType(String type) {
    myType = type;
  }

  public void setVendor(String vendor) {
    myVendor = vendor;
  }

  public void setVersion(String version) {
    myVersion = version;
  }
}
