// Stand-in for the host platform: only what the parts call.
package com.intellij.spring.dom;

import com.intellij.psi.xml.XmlFile;

public class SpringDomUtils {
  /** Opens the element in the editor (the stand-in host has no editor: nothing happens). */
  public static void navigate(com.intellij.util.xml.DomElement element) {
  }

  /** Whether the file is a Spring XML configuration: its root tag is the beans tag of Spring's beans namespace. */
  public static boolean isSpringXml(XmlFile file) {
    com.intellij.psi.xml.XmlTag root = file == null ? null : file.getRootTag();
    return root != null && "beans".equals(root.getLocalName()) && "http://www.springframework.org/schema/beans".equals(root.getNamespace());
  }

  public static boolean hasElement(com.intellij.util.xml.DomFileElement<?> fileElement, Class<? extends com.intellij.util.xml.DomElement> elementClass) {
    return false;
  }

  public static com.intellij.util.xml.DomFileElement<com.intellij.spring.model.xml.beans.Beans> getSpringDomFileElement(XmlFile file) {
    return null;
  }
}
