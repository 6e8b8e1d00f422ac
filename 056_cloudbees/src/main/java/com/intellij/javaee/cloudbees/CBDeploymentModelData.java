/*
 * Declares the container-type accessor pair shared by the deployment model and its serialized data
 * bean.
 */
package com.intellij.javaee.cloudbees;

public interface CBDeploymentModelData {

  CBContainerType getContainerType();

  void setContainerType (CBContainerType containerType);
}
