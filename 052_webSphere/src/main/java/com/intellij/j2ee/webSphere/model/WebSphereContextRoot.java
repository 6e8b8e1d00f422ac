package com.intellij.j2ee.webSphere.model;

import com.intellij.javaee.model.xml.JavaeeDomModelElement;
import com.intellij.util.xml.GenericAttributeValue;

/** The context-root element of a web module's extensions: its uri attribute. */
public interface WebSphereContextRoot extends JavaeeDomModelElement {
  GenericAttributeValue<String> getUri();
}
