/*
 * Pairs a group title with its properties for display. The array passed in is stored and returned
 * as the same array, not a copy.
 */
package com.intellij.javaee.openshift.agent.cloud;

import com.intellij.javaee.openshift.agent.cloud.os3.OS3ApplicationProperty;
import com.intellij.javaee.openshift.agent.cloud.os3.OS3ApplicationPropertyGroup;

public class OS3ApplicationPropertyGroupImpl implements OS3ApplicationPropertyGroup {
  private final String myName;
  private final OS3ApplicationProperty[] myProperties;

  public OS3ApplicationPropertyGroupImpl(String name, OS3ApplicationProperty[] properties) {
    myName = name;
    myProperties = properties;
  }

  @Override
  public String getName() {
    return myName;
  }

  @Override
  public OS3ApplicationProperty[] getProperties() {
    return myProperties;
  }
}
