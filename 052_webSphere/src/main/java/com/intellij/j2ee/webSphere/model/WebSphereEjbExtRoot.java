package com.intellij.j2ee.webSphere.model;

import com.intellij.javaee.model.xml.JavaeeDomModelElement;

/** The root of the ibm-ejb-jar-ext.xml descriptor (an EJB module's extensions). */
public interface WebSphereEjbExtRoot extends JavaeeDomModelElement {
}
