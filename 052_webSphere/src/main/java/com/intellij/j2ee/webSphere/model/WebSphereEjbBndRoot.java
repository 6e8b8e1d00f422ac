package com.intellij.j2ee.webSphere.model;

import com.intellij.javaee.model.xml.JavaeeDomModelElement;

/** The root of the ibm-ejb-jar-bnd.xml descriptor (an EJB module's bindings). */
public interface WebSphereEjbBndRoot extends JavaeeDomModelElement {
}
