package com.intellij.j2ee.webSphere.model;

import com.intellij.javaee.model.xml.JavaeeDomModelElement;

/** The root of the ibm-application-ext-pme.xml descriptor (an application's programming model extensions). */
public interface WebSphereAppExtPmeRoot extends JavaeeDomModelElement {
}
