/*
 * A plain bean holding the container type that the deployment model serializes; the value stays
 * null until it is set.
 */
package com.intellij.javaee.cloudbees;

public class CBDeploymentModelDataImpl
  implements CBDeploymentModelData {

  private CBContainerType myContainerType;

  public CBContainerType getContainerType() {
    return myContainerType;
  }

  public void setContainerType (final CBContainerType containerType) {
    myContainerType = containerType;
  }
}
