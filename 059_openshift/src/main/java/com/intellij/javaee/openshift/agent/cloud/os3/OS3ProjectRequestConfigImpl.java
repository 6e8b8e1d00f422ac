/*
 * Mutable bean implementing the project request config; every field stays null until its setter is
 * called.
 */
package com.intellij.javaee.openshift.agent.cloud.os3;

public class OS3ProjectRequestConfigImpl implements OS3ProjectRequestConfig {
  private String myName;
  private String myDisplayName;
  private String myDescription;

  @Override
  public String getName() {
    return myName;
  }

  public void setName(String name) {
    myName = name;
  }

  @Override
  public String getDisplayName() {
    return myDisplayName;
  }

  public void setDisplayName(String displayName) {
    myDisplayName = displayName;
  }

  /**
   * Returns the value stored by setDescription, even though the getter's name is the plural
   * getDescriptions.
   */
  @Override
  public String getDescriptions() {
    return myDescription;
  }

  public void setDescription(String description) {
    myDescription = description;
  }
}
