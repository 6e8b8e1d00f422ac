/*
 * A Tomcat-based deployment model that adds a container type. The type is kept in a separate data
 * bean, which XmlSerializer reads and writes next to the base class's own settings. The context
 * path is fixed at the root, and an unset container type reads back as TOMCAT.
 */
package com.intellij.javaee.cloudbees;

import com.intellij.javaee.deployment.DeploymentSource;
import com.intellij.javaee.run.configuration.CommonModel;
import com.intellij.openapi.util.InvalidDataException;
import com.intellij.openapi.util.WriteExternalException;
import com.intellij.util.xmlb.SkipDefaultValuesSerializationFilters;
import com.intellij.util.xmlb.XmlSerializer;

import org.jdom.Element;
import org.jetbrains.idea.tomcat.TomcatDeploymentModelBase;

public class CBDeploymentModel
  extends TomcatDeploymentModelBase
  implements CBDeploymentModelData {

  private CBDeploymentModelDataImpl myData = new CBDeploymentModelDataImpl();

  protected CBDeploymentModel (final CommonModel parentConfiguration, final DeploymentSource deploymentSource) {
    super(parentConfiguration, deploymentSource);
  }

  @Override
  public CBContainerType getContainerType() {
    final CBContainerType containerType = myData.getContainerType();
    // Null means the type was never set, as in a fresh model or XML without the field, so TOMCAT
    // is used as the default.
    return containerType != null ? containerType : CBContainerType.TOMCAT;
  }

  @Override
  public void setContainerType (final CBContainerType containerType) {
    myData.setContainerType(containerType);
  }

  public String getContextPath() {
    return "/";
  }

  public void readExternal (final Element element) throws InvalidDataException {
    super.readExternal(element);
    // A fresh bean is created before deserializing, so fields absent from the element fall back to
    // their defaults instead of keeping values from an earlier read.
    myData = new CBDeploymentModelDataImpl();
    XmlSerializer.deserializeInto(myData, element);
  }

  public void writeExternal (final Element element) throws WriteExternalException {
    super.writeExternal(element);
    // Default values are skipped, so a null container type writes nothing; it reads back as null,
    // which the getter maps to TOMCAT.
    XmlSerializer.serializeInto(myData, element, new SkipDefaultValuesSerializationFilters());
  }

}
