package com.intellij.j2ee.webSphere.model;

import com.intellij.javaee.model.xml.JavaeeDomModelElement;

/** The root of the ibm-web-ext-pme.xml descriptor (a web module's programming model extensions). */
public interface WebSphereWebExtPmeRoot extends JavaeeDomModelElement {
}
