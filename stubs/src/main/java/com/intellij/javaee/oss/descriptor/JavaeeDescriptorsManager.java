// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.oss.descriptor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The server-specific deployment descriptors an integration declares: descriptor kind, DOM root type and file name. */
public class JavaeeDescriptorsManager {
  private final List<Object[]> myItems = new ArrayList<>();
  private final List<JavaeeDescriptor> myDescriptors = new ArrayList<>();

  public void addItem(Class<?> descriptorClass, Class<?> rootClass, String name) {
    myItems.add(new Object[]{descriptorClass, rootClass, name});
    myDescriptors.add(JavaeeWebDescriptor.class.isAssignableFrom(descriptorClass) ? new JavaeeWebDescriptor(rootClass, name)
                                                                                  : new JavaeeDescriptor(rootClass, name));
  }

  /** The descriptor whose root type is the class, or null. */
  public JavaeeDescriptor getItem(Class<?> rootClass) {
    for (JavaeeDescriptor descriptor : myDescriptors) {
      if (descriptor.getRootClass() == rootClass) return descriptor;
    }
    return null;
  }

  /** The root element of the facet's descriptor of the root type (its file read into the DOM model), or null. */
  public <T extends com.intellij.util.xml.DomElement> T getRootElement(Class<T> rootClass, com.intellij.javaee.facet.JavaeeFacet facet) {
    JavaeeDescriptor descriptor = getItem(rootClass);
    if (descriptor == null || facet == null || facet.getDescriptorsContainer() == null) return null;
    com.intellij.util.descriptors.ConfigFile configFile = facet.getDescriptorsContainer().getConfigFile(descriptor.getMetaData());
    com.intellij.psi.xml.XmlFile xmlFile = configFile == null ? null : configFile.getXmlFile();
    if (xmlFile == null) return null;
    com.intellij.util.xml.DomFileElement<T> fileElement =
      com.intellij.util.xml.DomManager.getDomManager(facet.getModule().getProject()).getFileElement(xmlFile, rootClass);
    return fileElement == null ? null : fileElement.getRootElement();
  }

  /** The items added, each {descriptor class, root class, name}. */
  public List<Object[]> getItems() {
    return Collections.unmodifiableList(myItems);
  }
}
