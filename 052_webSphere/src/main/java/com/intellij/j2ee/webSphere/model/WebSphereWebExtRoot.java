package com.intellij.j2ee.webSphere.model;

import com.intellij.javaee.model.xml.JavaeeDomModelElement;

/** The root of the ibm-web-ext.xml descriptor (a web module's extensions): its context root. */
public interface WebSphereWebExtRoot extends JavaeeDomModelElement {
  WebSphereContextRoot getContextRoot();
}
