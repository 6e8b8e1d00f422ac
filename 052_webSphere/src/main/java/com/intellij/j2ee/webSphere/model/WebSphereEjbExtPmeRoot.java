package com.intellij.j2ee.webSphere.model;

import com.intellij.javaee.model.xml.JavaeeDomModelElement;

/** The root of the ibm-ejb-jar-ext-pme.xml descriptor (an EJB module's programming model extensions). */
public interface WebSphereEjbExtPmeRoot extends JavaeeDomModelElement {
}
