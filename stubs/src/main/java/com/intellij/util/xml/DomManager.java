// Stand-in for the host platform: only what the parts call.
package com.intellij.util.xml;

import com.intellij.openapi.project.Project;
import com.intellij.psi.xml.XmlFile;

public class DomManager {
  private static final DomManager instance = new DomManager();

  public static DomManager getDomManager(Project project) {
    return host.Registry.service(DomManager.class);
  }

  public <T extends DomElement> DomFileElement<T> getFileElement(XmlFile file, Class<T> domClass) {
    return null;
  }

  public com.intellij.util.xml.reflect.DomCollectionChildDescription findChildrenDescription(com.intellij.psi.xml.XmlTag tag, DomElement parent) {
    return null;
  }
}
