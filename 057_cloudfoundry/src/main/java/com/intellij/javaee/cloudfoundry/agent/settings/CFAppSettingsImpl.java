/*
 * Holds memory and instance count in two mutable fields, both null until set.
 */
package com.intellij.javaee.cloudfoundry.agent.settings;

public class CFAppSettingsImpl implements CFAppSettings {
  private Integer myMemory;
  private Integer myInstances;

  public CFAppSettingsImpl() {
  }

  /**
   * Copies both values through the setters; a null source throws NullPointerException before any
   * field is set.
   */
  public CFAppSettingsImpl(CFAppSettings source) {
    setMemory(source.getMemory());
    setInstances(source.getInstances());
  }

  @Override
  public Integer getMemory() {
    return myMemory;
  }

  @Override
  public void setMemory(Integer memory) {
    myMemory = memory;
  }

  @Override
  public Integer getInstances() {
    return myInstances;
  }

  @Override
  public void setInstances(Integer instances) {
    myInstances = instances;
  }
}
